package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault answered by the server; HttpTransportSE.call throws it and getResponse rethrows it. */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** Text of the fault's detail element, or null. */
    public String detail;

    @Override
    public String getMessage() {
        return faultstring;
    }
}
