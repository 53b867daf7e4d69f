/*
 * Holds the token field of a reply's data as text.
 */
package com.syredor.gratise.model;

public class UserModel {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
