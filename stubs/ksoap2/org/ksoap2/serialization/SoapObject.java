/*
 * Replacement of the ksoap2 library, which no registry here serves: a complex element, the
 * request that is sent or a row of a reply. Its properties keep the order they were added in.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        return addProperty(propertyInfo.name, propertyInfo.value);
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    /** The first property of that name; a name that is not there throws. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append("{");
        for (int i = 0; i < names.size(); i++) {
            text.append(names.get(i)).append("=").append(values.get(i)).append("; ");
        }
        return text.append("}").toString();
    }
}
