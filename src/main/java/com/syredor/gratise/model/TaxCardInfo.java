/*
 * Holds the account and password of the tax-card form and checks its inputs for blanks.
 */
package com.syredor.gratise.model;

import com.syredor.gratise.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class TaxCardInfo {
    private String account;
    private String password;

    /**
     * 0 when every field of the form is filled, else the id of the message that asks for the rest.
     */
    public static int checkData(String... fields) {
        // Reads the arguments, not the fields. The first empty argument ends the loop with the
        // tax-card message id, and no arguments give 0.
        for (String field : fields) {
            if (StringUtils.isEmpty(field)) {
                return R.string.complete_tax_card;
            }
        }
        return 0;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
