/*
 * Holds two image URLs, certificate_url and staff_card_url, from a reply's data. certificate_url
 * is the same key that WorkInfo carries.
 */
package com.syredor.gratise.model;

public class WorkProofInfo {
    private String certificate_url;
    private String staff_card_url;

    public String getCertificate_url() {
        return certificate_url;
    }

    public void setCertificate_url(String certificate_url) {
        this.certificate_url = certificate_url;
    }

    public String getStaff_card_url() {
        return staff_card_url;
    }

    public void setStaff_card_url(String staff_card_url) {
        this.staff_card_url = staff_card_url;
    }
}
