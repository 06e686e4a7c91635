package com.renrato.gosell.shared.model;

/**
 * A discount applied to an order: a wholesale tier (its type, PERCENTAGE or FIXED_AMOUNT, and
 * value) or a coupon (its code).
 */
public class DiscountModel {

    private String wholesaleType;
    private String wholesaleValue;
    private String couponCode;

    public String getWholesaleType() {
        return wholesaleType;
    }

    public String getWholesaleValue() {
        return wholesaleValue;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
