package com.jrwd.okhttputils.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for the okhttputils library: the headers of a request, by name.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void putAll(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
