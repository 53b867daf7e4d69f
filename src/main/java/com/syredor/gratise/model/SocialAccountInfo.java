/*
 * Holds three social account names and checks the social form's inputs for blanks.
 */
package com.syredor.gratise.model;

import com.syredor.gratise.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class SocialAccountInfo {
    private String whatsapp;
    private String facebook;
    /**
     * The key is instgram exactly as spelled here; fastjson reads and writes that exact name.
     */
    private String instgram;

    /**
     * 0 when every field of the form is filled, else the id of the message that asks for the rest.
     */
    public static int checkData(String... fields) {
        // Static and independent of these fields. It returns at the first empty argument, or 0
        // when every argument is filled or none is given.
        for (String field : fields) {
            if (StringUtils.isEmpty(field)) {
                return R.string.complete_social_account;
            }
        }
        return 0;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstgram() {
        return instgram;
    }

    public void setInstgram(String instgram) {
        this.instgram = instgram;
    }
}
