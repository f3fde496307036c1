/*
 * Replacement of the ksoap2 library, which no registry here serves: writes the request object as
 * a SOAP 1.1 envelope and reads the reply into SoapObject (complex element), SoapPrimitive (text
 * element) and Vector (several rows).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Nothing in this stub reads this flag, so it changes no output, while ksoap2 changes how it
     * writes namespaces for .NET services when it is set.
     */
    public boolean dotNet;
    /** Leaves the i:type attributes off the written elements. */
    public boolean implicitTypes;
    boolean base64;

    /**
     * The version is ignored and the SOAP 1.1 namespaces are always written, while ksoap2 takes
     * its envelope namespaces from the version given.
     */
    public SoapSerializationEnvelope(int version) {
    }

    /**
     * The reply's result: null with no row, the row itself with one, a Vector of the rows with
     * several. A row is a SoapObject when it has children, else a SoapPrimitive.
     */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        return new Vector<Object>(body.values);
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header/><v:Body>");
        xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(request.namespace).append("\">");
        writeChildren(xml, request);
        xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private void writeChildren(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            writeElement(xml, object.names.get(i), object.getProperty(i));
        }
    }

    private void writeElement(StringBuilder xml, String name, Object value) {
        if (value == null) {
            xml.append('<').append(name).append(" i:null=\"true\"/>");
            return;
        }
        xml.append('<').append(name);
        if (value instanceof SoapObject) {
            xml.append('>');
            writeChildren(xml, (SoapObject) value);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            type(xml, "n0:" + value.getClass().getSimpleName());
            xml.append('>');
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, null, info);
                writeElement(xml, info.name, object.getProperty(i));
            }
        } else if (value instanceof byte[] && base64) {
            type(xml, "d:base64Binary");
            xml.append('>').append(Base64.getEncoder().encodeToString((byte[]) value));
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            type(xml, value instanceof String ? "d:string" : value instanceof Integer ? "d:int"
                    : value instanceof Long ? "d:long" : value instanceof Boolean ? "d:boolean" : "d:double");
            xml.append('>').append(escape(value.toString()));
        } else {
            throw new RuntimeException("Cannot serialize: " + value);
        }
        xml.append("</").append(name).append('>');
    }

    private void type(StringBuilder xml, String type) {
        if (!implicitTypes) {
            xml.append(" i:type=\"").append(type).append('"');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope; a SOAP Fault throws with its faultstring. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement());
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply", e);
        }
        Element result = body == null ? null : firstChild(body);
        // A Fault throws here from parse as a plain IOException, while ksoap2 keeps it in bodyIn
        // as a SoapFault that getResponse then throws.
        if (result != null && "Fault".equals(result.getLocalName())) {
            throw new IOException("SOAP fault: " + result.getTextContent());
        }
        bodyIn = result == null ? null : read(result);
    }

    private static Element firstChild(Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static Object read(Element element) {
        Element child = firstChild(element);
        if (child == null) {
            return new SoapPrimitive(element.getLocalName(), element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (; child != null; child = nextSibling(child)) {
            object.addProperty(child.getLocalName(), read(child));
        }
        return object;
    }

    private static Element nextSibling(Element element) {
        for (Node node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }
}
