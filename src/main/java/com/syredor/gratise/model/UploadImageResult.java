/*
 * Holds the url that a reply's data returns for an uploaded image.
 */
package com.syredor.gratise.model;

public class UploadImageResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
