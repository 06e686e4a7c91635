package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Answer of a coupon check: the code and its type (FREE_SHIPPING, PERCENTAGE, AMOUNT), the
 * discount of each cart item it applies to, and for a free-shipping code its providers and its
 * maximum fee (feeShippingType FIXED_AMOUNT with feeShippingValue).
 */
public class CheckCouponResponseModel {

    private String couponCode;
    private String couponType;
    private List<DiscountItem> couponItems;
    private boolean freeShipping;
    private List<String> freeShippingProvider;
    private String feeShippingType;
    private String feeShippingValue;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public List<DiscountItem> getCouponItems() {
        return couponItems;
    }

    public boolean getFreeShipping() {
        return freeShipping;
    }

    public List<String> getFreeShippingProvider() {
        return freeShippingProvider;
    }

    public String getFeeShippingType() {
        return feeShippingType;
    }

    public String getFeeShippingValue() {
        return feeShippingValue;
    }
}
