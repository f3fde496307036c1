/*
 * Replacement of the ksoap2 library, which no registry here serves: once registered on an
 * envelope, byte[] values are written as base64 text.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {
    public static Class BYTE_ARRAY_CLASS = byte[].class;

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
