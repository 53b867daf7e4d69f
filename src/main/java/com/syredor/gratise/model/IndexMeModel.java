/*
 * Holds the mobile value of a reply's data as text.
 */
package com.syredor.gratise.model;

public class IndexMeModel {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
