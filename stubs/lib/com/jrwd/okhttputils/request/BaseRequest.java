package com.jrwd.okhttputils.request;

import com.jrwd.okhttputils.callback.AbsCallback;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Stand-in for the okhttputils library: what a request carries before it is sent.
 */
public abstract class BaseRequest {
    protected final String method;
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();
    protected String json;
    protected Object tag;

    protected BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    public BaseRequest postJson(String json) {
        this.json = json;
        return this;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public abstract <T> void execute(AbsCallback<T> callback);
}
