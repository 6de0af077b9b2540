/*
 * Collects a request's query parameters, and HttpRequest.GET appends them in insertion order.
 */
package com.misarel.hei.android.okhttp.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request, in the order they are added.
 */
public class Parameter {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        // A repeated key replaces the value but keeps the position where the key was first added.
        params.put(key, value);
    }

    /**
     * Returns the live map itself, so any change to it changes this Parameter.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
