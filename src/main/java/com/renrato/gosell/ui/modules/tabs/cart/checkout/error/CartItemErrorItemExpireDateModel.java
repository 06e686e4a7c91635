package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/**
 * A cart item that is no longer on sale (error.item.expired): its sale period and the server's
 * time, as sent.
 */
public class CartItemErrorItemExpireDateModel extends CartItemErrorModel {
    private final String startDate;
    private final String endDate;
    private final String now;

    public CartItemErrorItemExpireDateModel(long branchId, long itemId, long modelId, String startDate, String endDate, String now) {
        super(branchId, itemId, modelId);
        this.startDate = startDate;
        this.endDate = endDate;
        this.now = now;
    }
}
