/*
 * toXml builds a SOAP 1.1 request from the SoapObject, and parse reads the reply's first value,
 * which getResponse then returns.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request for its
 * SoapObject and reads the first value of the answer's response element.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    private SoapObject bodyOut;
    private Object response;

    /**
     * This stub ignores the version argument, unlike ksoap2, whose envelope keeps it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        return response;
    }

    /** The request document. */
    public byte[] toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Body><n0:").append(bodyOut.name)
                .append(" xmlns:n0=\"").append(bodyOut.namespace).append("\">");
        for (Map.Entry<String, Object> property : bodyOut.properties.entrySet()) {
            xml.append('<').append(property.getKey()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        xml.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads an answer; a SOAP Fault becomes an IOException with its faultstring. */
    public void parse(byte[] answer) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer))
                    .getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Not a SOAP answer: " + e.getMessage(), e);
        }
        Element result = body == null ? null : firstElement(body);
        if (result == null) {
            throw new IOException("Empty SOAP answer");
        }
        if ("Fault".equals(result.getLocalName())) {
            Node reason = result.getElementsByTagName("faultstring").item(0);
            throw new IOException("SOAP Fault: " + (reason == null ? "" : reason.getTextContent()));
        }
        Element value = firstElement(result);
        // The response is stored as a String here, where ksoap2 gives a SoapPrimitive or
        // SoapObject.
        response = (value == null ? result : value).getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
