package com.jrwd.okhttputils;

import com.jrwd.okhttputils.model.HttpHeaders;
import com.jrwd.okhttputils.request.BaseRequest;
import com.jrwd.okhttputils.request.OkHttpRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the okhttputils library, on real OkHttp: builds requests, adds the common headers
 * and sends them asynchronously. When the system property okhttputils.server holds a base URL,
 * every request goes there, keeping its path and query.
 */
public class OkHttpUtils {
    public static final String SERVER_PROPERTY = "okhttputils.server";
    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static BaseRequest get(String url) {
        return new OkHttpRequest("GET", url);
    }

    public static BaseRequest post(String url) {
        return new OkHttpRequest("POST", url);
    }

    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
