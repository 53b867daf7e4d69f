/*
 * Collects key-value pairs into a JSON object and turns them into request-body text, either plain
 * or encrypted with an iv the caller supplies. getIV makes a random iv of letters and digits. The
 * caller must keep that exact string, because the same iv that encrypted the text is needed again.
 */
package com.syredor.gratise.manager;

import com.alibaba.fastjson.JSONObject;
import com.wdjk.jrweidlib.utils.CryptoUtils;

import java.security.SecureRandom;

/**
 * Builds the JSON body of a request. Built with an iv, the JSON is encrypted with it, and the iv
 * goes beside it under KEY_IV.
 */
public class RequestParams {
    public static final String KEY_PARAMS = "params";
    public static final String KEY_IV = "iv";
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JSONObject json = new JSONObject();
    private final String iv;

    private RequestParams(String iv) {
        this.iv = iv;
    }

    public static RequestParams getParams() {
        return new RequestParams(null);
    }

    public static RequestParams getParams(String iv) {
        return new RequestParams(iv);
    }

    public static String getIV() {
        StringBuilder iv = new StringBuilder();
        // Each of the 16 characters is drawn on its own from the 62 in IV_CHARS, so there are
        // 62^16 possible ivs.
        for (int i = 0; i < 16; i++) {
            iv.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));
        }
        return iv.toString();
    }

    public RequestParams setParams(String key, Object value) {
        json.put(key, value);
        return this;
    }

    public String build() {
        // A null iv, as from getParams(), gives unencrypted JSON text. Calls to setParams made
        // after build still change the object, so a second build includes them.
        return iv == null ? json.toJSONString() : CryptoUtils.encrypt(json.toJSONString(), iv);
    }
}
