/*
 * Wraps the list key of a reply's data; it is null when the key is absent.
 */
package com.syredor.gratise.model;

import java.util.List;

public class ProductList {
    private List<ProductDetail> list;

    public List<ProductDetail> getList() {
        return list;
    }

    public void setList(List<ProductDetail> list) {
        this.list = list;
    }
}
