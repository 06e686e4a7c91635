package com.renrato.gosell.ui.modules.booking.model;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;

import java.util.List;

/**
 * Checks out the chosen lines of the booking cart: the lines, the buyer, the coupon (at most one
 * code) and the points spent.
 */
public class ServiceBookingCheckoutRequestModel {

    private List<ServiceBookingRequestModel> bookingCartItems;
    private long buyerId;
    private String langKey;
    private String platform;
    private List<String> coupons;
    private long storeId;
    private long usePoint;

    public void setBookingCartItems(List<ServiceBookingRequestModel> bookingCartItems) {
        this.bookingCartItems = bookingCartItems;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setUsePoint(long usePoint) {
        this.usePoint = usePoint;
    }
}
