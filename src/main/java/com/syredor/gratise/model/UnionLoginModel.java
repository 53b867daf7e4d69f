/*
 * Holds user_id and session_id from a reply's data, the two values AccountTest expects to find
 * saved after a login.
 */
package com.syredor.gratise.model;

public class UnionLoginModel {
    private String user_id;
    private String session_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
