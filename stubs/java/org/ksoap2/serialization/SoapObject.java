package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ksoap2-android's SoapObject: a method call, its namespace and its text properties
 * in the order they were added.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name replaces the earlier value here; ksoap2 keeps both properties.
        properties.put(name, value);
        return this;
    }
}
