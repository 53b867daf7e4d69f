/*
 * Holds the pass flag of a reply's data; if the key is missing, the flag stays false.
 */
package com.syredor.gratise.model;

public class FaceVerifyResult {
    private boolean pass;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
