package com.renrato.gosell.shared.model.request;

import java.util.List;

/**
 * Body of the VAT check of a cart: the checked cart items (shop cart item ids).
 */
public class CheckVatRequestModel {

    private List<Long> items;

    public void setItems(List<Long> items) {
        this.items = items;
    }
}
