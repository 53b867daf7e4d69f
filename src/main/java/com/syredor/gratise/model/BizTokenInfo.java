/*
 * Holds the biz_token value of a reply's data, which fastjson maps through the accessors.
 */
package com.syredor.gratise.model;

public class BizTokenInfo {
    private String biz_token;

    public String getBiz_token() {
        return biz_token;
    }

    public void setBiz_token(String biz_token) {
        this.biz_token = biz_token;
    }
}
