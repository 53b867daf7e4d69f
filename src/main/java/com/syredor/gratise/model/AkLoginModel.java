/*
 * Holds the token from a reply's data; fastjson reads and writes it through the getter and setter.
 */
package com.syredor.gratise.model;

public class AkLoginModel {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
