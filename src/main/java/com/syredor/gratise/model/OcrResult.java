/*
 * Holds the integer result of a reply's data; if the key is missing, it stays 0.
 */
package com.syredor.gratise.model;

public class OcrResult {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
