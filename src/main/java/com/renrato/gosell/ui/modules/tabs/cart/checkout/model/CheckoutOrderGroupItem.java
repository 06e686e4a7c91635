package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * An item of a checkout order: the order it belongs to and its currency.
 */
public class CheckoutOrderGroupItem {

    private long bcOrderId;
    private String currency;

    public long getBcOrderId() {
        return bcOrderId;
    }

    public String getCurrency() {
        return currency;
    }
}
