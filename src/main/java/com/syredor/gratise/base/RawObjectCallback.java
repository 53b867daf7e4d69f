/*
 * Passes the body through unchanged, so parsing, toasts and the null result on a refusal all
 * behave exactly as in ObjectCallback.
 */
package com.syredor.gratise.base;

/**
 * Reads the same envelope as ObjectCallback from the partner gateway, whose replies are not
 * encrypted.
 */
public abstract class RawObjectCallback<T> extends ObjectCallback<T> {

    public RawObjectCallback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected String decode(String body) {
        return body;
    }
}
