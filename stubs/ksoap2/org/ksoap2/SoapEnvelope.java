/*
 * Replacement of the ksoap2 library, which no registry here serves: only the members that
 * SmartShop calls, written from its callers. A SOAP 1.1 envelope: the request object it writes and
 * the reply body it reads.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public String encodingStyle;
    /** The request object, written into the Body. */
    public Object bodyOut;
    /** The reply's first Body child, as read by the transport. */
    public Object bodyIn;

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
