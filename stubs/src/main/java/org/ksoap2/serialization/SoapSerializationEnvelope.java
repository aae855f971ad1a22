package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** Writes a SoapObject as an rpc call, each property typed by its value's class, and reads the result. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True writes the call and its properties in the call's namespace, unprefixed. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply's result element (the text of its return child). */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject result = (SoapObject) bodyIn;
        return result == null || result.getPropertyCount() == 0 ? null : result.getProperty(0);
    }

    @Override
    protected void writeBody(StringBuilder out) {
        SoapObject call = (SoapObject) bodyOut;
        String tag = dotNet ? call.getName() : "n0:" + call.getName();
        out.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(call.getNamespace())).append('"');
        if (encodingStyle != null) {
            out.append(" v:encodingStyle=\"").append(escape(encodingStyle)).append('"');
        }
        out.append('>');
        for (int i = 0; i < call.getPropertyCount(); i++) {
            PropertyInfo property = call.getPropertyInfo(i);
            Object value = property.value;
            out.append('<').append(property.name);
            if (value == null) {
                out.append(" i:nil=\"true\" />");
                continue;
            }
            String type = value instanceof Integer ? "int" : value.getClass().getSimpleName().toLowerCase();
            out.append(" i:type=\"d:").append(type).append("\">").append(escape(value.toString()))
                    .append("</").append(property.name).append('>');
        }
        out.append("</").append(tag).append('>');
    }
}
