/*
 * Holds the bank name and number from a reply's data, and checks a bank form for blank inputs
 * before it is sent.
 */
package com.syredor.gratise.model;

import com.syredor.gratise.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class BankInfo {
    private String bank_name;
    private String bank_number;

    /**
     * 0 when every field of the form is filled, else the id of the message that asks for the rest.
     */
    public static int checkData(String... fields) {
        // Static, and reads no field of this class. It returns at the first empty argument, and
        // with no arguments the loop never runs, so the result is 0.
        for (String field : fields) {
            if (StringUtils.isEmpty(field)) {
                return R.string.complete_bank_info;
            }
        }
        return 0;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }
}
