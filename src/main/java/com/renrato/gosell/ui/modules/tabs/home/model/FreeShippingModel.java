package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The shop's free-shipping offer: orders from totalAmount get up to maxDiscount off shipping
 * (0 meaning no limit), in the given currency, while enable is on.
 */
public class FreeShippingModel {
    private boolean enable;
    private String currency;
    private int totalAmount;
    private int maxDiscount;
    private boolean productDeal;

    public boolean getEnable() {
        return enable;
    }

    public String getCurrency() {
        return currency;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getMaxDiscount() {
        return maxDiscount;
    }

    public boolean hasProductDeal() {
        return productDeal;
    }
}
