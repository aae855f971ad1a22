package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 envelope: bodyOut is written as the request body, and the reply's body element is
 * parsed into bodyIn (a SoapObject, or a SoapFault).
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public int version;
    public Object bodyIn;
    public Object bodyOut;
    /** Written as the body element's encodingStyle attribute when set. */
    public String encodingStyle;
    public String enc = "http://schemas.xmlsoap.org/soap/encoding/";
    public String env = "http://schemas.xmlsoap.org/soap/envelope/";
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    public String xsi = "http://www.w3.org/2001/XMLSchema-instance";

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(StringBuilder out) {
        out.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(env)
                .append("\"><v:Header /><v:Body>");
        writeBody(out);
        out.append("</v:Body></v:Envelope>");
    }

    protected void writeBody(StringBuilder out) {
    }

    /** Reads a reply: the first element in Body becomes bodyIn, a SoapFault for a Fault. */
    public void parse(InputStream in) throws IOException {
        Node body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        if (body == null) {
            throw new IOException("SOAP reply has no Body");
        }
        Element element = firstElement(body);
        if (element == null) {
            bodyIn = null;
        } else if ("Fault".equals(element.getLocalName())) {
            SoapFault fault = new SoapFault();
            fault.faultcode = childText(element, "faultcode");
            fault.faultstring = childText(element, "faultstring");
            fault.faultactor = childText(element, "faultactor");
            fault.detail = childText(element, "detail");
            bodyIn = fault;
        } else {
            SoapObject result = new SoapObject(element.getNamespaceURI(), element.getLocalName());
            for (Element child = firstElement(element); child != null; child = nextElement(child)) {
                boolean nil = "true".equals(child.getAttributeNS(xsi, "nil"));
                result.addProperty(child.getLocalName(), nil ? null : child.getTextContent());
            }
            bodyIn = result;
        }
    }

    private static String childText(Element parent, String name) {
        for (Element child = firstElement(parent); child != null; child = nextElement(child)) {
            if (name.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    private static Element firstElement(Node parent) {
        Node node = parent.getFirstChild();
        return node == null || node instanceof Element ? (Element) node : nextElement(node);
    }

    private static Element nextElement(Node node) {
        do {
            node = node.getNextSibling();
        } while (node != null && !(node instanceof Element));
        return (Element) node;
    }

    /** Escapes text for XML content and attribute values. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
