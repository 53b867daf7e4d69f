/*
 * Holds the work form as strings: identity, company name, phone and address, entry_time,
 * month_income, payday, a four-level region and certificate_url. fastjson maps each field to a key
 * of the same name through its accessors. checkData checks the form's raw inputs for blanks before
 * they are stored.
 */
package com.syredor.gratise.model;

import com.syredor.gratise.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class WorkInfo {
    private String identity;
    private String company_name;
    private String company_tel;
    private String company_address;
    private String entry_time;
    /**
     * Kept as text, so this class does no rounding or number parsing on it.
     */
    private String month_income;
    private String payday;
    /**
     * The same four region levels as in ContactInfo and PersonInfo.
     */
    private String province;
    private String city;
    private String district;
    private String small_district;
    /**
     * WorkProofInfo also carries certificate_url under the same key.
     */
    private String certificate_url;

    /**
     * 0 when every field of the form is filled, else the id of the message that asks for the rest.
     */
    public static int checkData(String... fields) {
        // Static and ignores these fields; the caller passes in the values. The first empty one
        // returns the work-info message id, and with no arguments the loop never runs, so 0 comes
        // back.
        for (String field : fields) {
            if (StringUtils.isEmpty(field)) {
                // Nonzero like every resource id, which leaves 0 free to mean the form is
                // complete.
                return R.string.complete_work_info;
            }
        }
        return 0;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public void setEntry_time(String entry_time) {
        this.entry_time = entry_time;
    }

    public String getMonth_income() {
        return month_income;
    }

    public void setMonth_income(String month_income) {
        this.month_income = month_income;
    }

    public String getPayday() {
        return payday;
    }

    public void setPayday(String payday) {
        this.payday = payday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSmall_district() {
        return small_district;
    }

    public void setSmall_district(String small_district) {
        this.small_district = small_district;
    }

    public String getCertificate_url() {
        return certificate_url;
    }

    public void setCertificate_url(String certificate_url) {
        this.certificate_url = certificate_url;
    }
}
