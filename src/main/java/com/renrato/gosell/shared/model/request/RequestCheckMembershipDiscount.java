package com.renrato.gosell.shared.model.request;

import java.util.List;

/**
 * Body of the membership-discount check: the checked cart items (shop cart item ids), the store
 * and the buyer.
 */
public class RequestCheckMembershipDiscount {

    private List<Long> items;
    private String storeId;
    private long userId;

    public void setItems(List<Long> items) {
        this.items = items;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
