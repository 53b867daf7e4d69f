/*
 * Holds the personal form as strings: name and card number, gender and birthday, a four-level
 * region with an address, and the marital, fertility, education and faith answers. fastjson reads
 * and writes each value under its field name through the accessors. checkData checks the form's
 * raw inputs for blanks before they are stored.
 */
package com.syredor.gratise.model;

import com.syredor.gratise.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class PersonInfo {
    private String real_name;
    /**
     * Kept as a string, so leading zeros and long runs of digits stay exact.
     */
    private String card_no;
    private String gender;
    /**
     * Kept as whatever text the form or server gives; nothing here parses it as a date.
     */
    private String birthday;
    /**
     * The same four region levels as in ContactInfo and WorkInfo.
     */
    private String province;
    private String city;
    private String district;
    private String small_district;
    private String address;
    private String marital;
    private String fertility;
    private String education;
    private String faith;

    /**
     * 0 when every field of the form is filled, else the id of the message that asks for the rest.
     */
    public static int checkData(String... fields) {
        // Static, so it checks its arguments, not these fields. It returns the message id at the
        // first empty argument, or 0 when all are filled or none are given.
        for (String field : fields) {
            if (StringUtils.isEmpty(field)) {
                // Always a nonzero resource id, so callers can test the result against 0.
                return R.string.complete_person_info;
            }
        }
        return 0;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getFertility() {
        return fertility;
    }

    public void setFertility(String fertility) {
        this.fertility = fertility;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getFaith() {
        return faith;
    }

    public void setFaith(String faith) {
        this.faith = faith;
    }
}
