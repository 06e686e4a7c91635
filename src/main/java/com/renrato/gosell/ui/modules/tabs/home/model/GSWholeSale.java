package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * One wholesale tier of an item: from minQuantity units on, the unit price drops by
 * wholesaleValue, a percentage (type PERCENTAGE) or an amount (type FIXED_AMOUNT).
 */
public class GSWholeSale {

    private Integer minQuantity;
    private String type;
    private Double wholesaleValue;

    public Integer getMinQuantity() {
        return minQuantity;
    }

    public String getType() {
        return type;
    }

    public Double getWholesaleValue() {
        return wholesaleValue;
    }
}
