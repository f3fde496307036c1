/*
 * Replacement of the ksoap2 library, which no registry here serves: a text element of a reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String name;
    private final String value;

    public SoapPrimitive(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
