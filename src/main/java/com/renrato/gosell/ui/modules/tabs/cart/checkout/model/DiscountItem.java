package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * A discount on one item of an order or cart (coupon, wholesale, membership or points): the item
 * it is on and the amount taken off, with the coupon's code and type or the wholesale rule.
 */
public class DiscountItem {

    private long branchId;
    private long itemId;
    private long modelId;
    private double promoAmount;
    private String couponCode;
    private String couponType;
    private String wholesaleType;
    private Long wholesaleValue;

    public long getBranchId() {
        return branchId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public double getPromoAmount() {
        return promoAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * PERCENTAGE, or an amount off.
     */
    public String getWholesaleType() {
        return wholesaleType;
    }

    public Long getWholesaleValue() {
        return wholesaleValue;
    }
}
