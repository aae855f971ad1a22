/*
 * Holds SOAP settings: a version number, the XML Schema and SOAP namespace URIs, attributes, a
 * value and a body. It also has a loose boolean parser for text values.
 */
package soap.model;

import xml.Attribute;

public class SoapBase {
    public final int version = 110;
    public final String xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
    public String xsdNamespace = "http://www.w3.org/2001/XMLSchema";
    public String encodingNamespace = "http://schemas.xmlsoap.org/soap/encoding/";
    public final String envelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";

    public Attribute[] attributes;
    public Object value;
    public Object body;

    // Accepts "1" or "true", ignoring case and surrounding whitespace.
    public static boolean parseBoolean(String str) {
        // Null gives false. Any other text, such as "yes" or "0", also gives false.
        if (str == null) {
            return false;
        }
        String trim = str.trim().toLowerCase();
        return "1".equals(trim) || "true".equals(trim);
    }
}
