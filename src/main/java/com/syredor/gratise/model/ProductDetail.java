/*
 * Holds one product from a reply. id and name are text; amount and days are ints that fastjson
 * leaves at 0 when their keys are missing.
 */
package com.syredor.gratise.model;

public class ProductDetail {
    private String id;
    private String name;
    private int amount;
    private int days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
