package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/**
 * A cart item the store has deleted (error.item.deleted), with the server's deleted flag.
 */
public class CartItemErrorItemDeletedModel extends CartItemErrorModel {
    private final boolean deleted;

    public CartItemErrorItemDeletedModel(long branchId, long itemId, long modelId, boolean deleted) {
        super(branchId, itemId, modelId);
        this.deleted = deleted;
    }
}
