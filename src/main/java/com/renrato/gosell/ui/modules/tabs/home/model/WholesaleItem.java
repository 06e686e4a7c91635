package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of the wholesale price that applies to one checked cart item: the item (branch,
 * item, variation), the tier's kind (PERCENTAGE or FIXED_AMOUNT) and value, and the amount it
 * takes off the item's price times quantity.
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

    /**
     * -1 for an item without variations.
     */
    public long getVariationId() {
        return variationId;
    }

    public String getType() {
        return type;
    }

    /**
     * The percentage or the amount off one unit, as text (e.g. "10").
     */
    public String getWholesaleValue() {
        return wholesaleValue;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
