/*
 * Holds the contact form as plain strings: the household fields, three contacts each with name,
 * relation and phone, and the region from province down to small_district. fastjson maps each
 * field to a JSON key of the same underscore name through its getter and setter, so renaming an
 * accessor changes the key that is sent or read. chechData checks the form's raw inputs for blanks
 * before they are copied in.
 */
package com.syredor.gratise.model;

import com.syredor.gratise.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class ContactInfo {
    private String families_number;
    /**
     * Stored as a string, so a leading 0 in a phone number survives parsing and serializing.
     */
    private String home_phone;
    private String home_address;
    /**
     * The three contacts share one layout of name, relation and phone. The number word in each
     * field name is part of its JSON key.
     */
    private String contact_one_name;
    private String contact_one_relation;
    private String contact_one_phone;
    private String contact_two_name;
    private String contact_two_relation;
    private String contact_two_phone;
    private String contact_three_name;
    private String contact_three_relation;
    private String contact_three_phone;
    /**
     * The four region levels use the same names as in PersonInfo and WorkInfo.
     */
    private String province;
    private String city;
    private String district;
    private String small_district;

    /**
     * 0 when every field of the form is filled, else the id of the message that asks for the rest.
     */
    public static int chechData(String... fields) {
        // Reads none of this object's fields; callers pass in the values to check. It stops at the
        // first empty one, so the message id is the same whichever field is missing, and an empty
        // argument list gives 0.
        for (String field : fields) {
            if (StringUtils.isEmpty(field)) {
                // Resource ids are never 0, so a caller can tell this result apart from success.
                return R.string.complete_contact_info;
            }
        }
        return 0;
    }

    public String getFamilies_number() {
        return families_number;
    }

    public void setFamilies_number(String families_number) {
        this.families_number = families_number;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getContact_one_name() {
        return contact_one_name;
    }

    public void setContact_one_name(String contact_one_name) {
        this.contact_one_name = contact_one_name;
    }

    public String getContact_one_relation() {
        return contact_one_relation;
    }

    public void setContact_one_relation(String contact_one_relation) {
        this.contact_one_relation = contact_one_relation;
    }

    public String getContact_one_phone() {
        return contact_one_phone;
    }

    public void setContact_one_phone(String contact_one_phone) {
        this.contact_one_phone = contact_one_phone;
    }

    public String getContact_two_name() {
        return contact_two_name;
    }

    public void setContact_two_name(String contact_two_name) {
        this.contact_two_name = contact_two_name;
    }

    public String getContact_two_relation() {
        return contact_two_relation;
    }

    public void setContact_two_relation(String contact_two_relation) {
        this.contact_two_relation = contact_two_relation;
    }

    public String getContact_two_phone() {
        return contact_two_phone;
    }

    public void setContact_two_phone(String contact_two_phone) {
        this.contact_two_phone = contact_two_phone;
    }

    public String getContact_three_name() {
        return contact_three_name;
    }

    public void setContact_three_name(String contact_three_name) {
        this.contact_three_name = contact_three_name;
    }

    public String getContact_three_relation() {
        return contact_three_relation;
    }

    public void setContact_three_relation(String contact_three_relation) {
        this.contact_three_relation = contact_three_relation;
    }

    public String getContact_three_phone() {
        return contact_three_phone;
    }

    public void setContact_three_phone(String contact_three_phone) {
        this.contact_three_phone = contact_three_phone;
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
}
