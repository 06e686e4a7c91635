package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The wholesale tier the wholesale check applies to a cart line: the line's branch, item and
 * variation, the tier (type PERCENTAGE or FIXED_AMOUNT, and its value as text) and what it takes
 * off the line.
 */
public class WholesaleItem {

    private Long branchId;
    private long itemId;
    private long variationId;
    private String type;
    private String wholesaleValue;
    private double discountAmount;

    public Long getBranchId() {
        return branchId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getVariationId() {
        return variationId;
    }

    public String getType() {
        return type;
    }

    public String getWholesaleValue() {
        return wholesaleValue;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
