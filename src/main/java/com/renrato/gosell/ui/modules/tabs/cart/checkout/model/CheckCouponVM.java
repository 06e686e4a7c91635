package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Body of the coupon checks (product and service carts): the cart items the code is tried on, the
 * code, the platform, the language and the store.
 */
public class CheckCouponVM {

    private List<Long> shopCartItemIdList;
    private String coupon;
    private String platform;
    private String langKey;
    private long storeId;

    public List<Long> getShopCartItemIdList() {
        return shopCartItemIdList;
    }

    public void setShopCartItemIdList(List<Long> shopCartItemIdList) {
        this.shopCartItemIdList = shopCartItemIdList;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
