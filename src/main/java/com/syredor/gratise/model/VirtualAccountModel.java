/*
 * Holds payType, bankType, amount and va_number from a reply's data. Two of these keys are
 * camelCase, and fastjson matches each one to the accessor of the same name.
 */
package com.syredor.gratise.model;

public class VirtualAccountModel {
    private String payType;
    private String bankType;
    /**
     * Kept as text, unlike the int amount in ProductDetail, so it keeps whatever format the server
     * sends.
     */
    private String amount;
    private String va_number;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVa_number() {
        return va_number;
    }

    public void setVa_number(String va_number) {
        this.va_number = va_number;
    }
}
