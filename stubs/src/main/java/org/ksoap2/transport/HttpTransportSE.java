package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** Posts a SOAP envelope over HTTP and parses the reply into the envelope. */
public class HttpTransportSE {
    public String url;
    /** Connect and read timeout in ms; 0 leaves HttpURLConnection's default (none). */
    public int timeout;
    /** When set, the last request and reply are kept in requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Text written before the envelope, e.g. an XML declaration. */
    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /**
     * Sends the envelope's bodyOut and parses the reply into its bodyIn. Throws the SoapFault the
     * server answers, or an IOException when the server cannot be reached or answers no SOAP.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        StringBuilder request = new StringBuilder(xmlVersionTag);
        envelope.write(request);
        byte[] data = request.toString().getBytes(StandardCharsets.UTF_8);
        requestDump = debug ? request.toString() : null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setFixedLengthStreamingMode(data.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null || status != 200 && status != 500) {
            connection.disconnect();
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        byte[] reply;
        try (InputStream stream = in) {
            reply = stream.readAllBytes();
        }
        responseDump = debug ? new String(reply, StandardCharsets.UTF_8) : null;
        envelope.parse(new ByteArrayInputStream(reply));
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
    }
}
