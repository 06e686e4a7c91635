package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/**
 * A cart item whose quantity is outside what the store allows
 * (error.shopCartItem.quantity.invalid): the quantity asked and the allowed minimum and maximum.
 */
public class CartItemErrorItemQuantityInvalidModel extends CartItemErrorModel {
    private final long quantity;
    private final long minQuantity;
    private final long maxQuantity;

    public CartItemErrorItemQuantityInvalidModel(long branchId, long itemId, long modelId, long quantity, long minQuantity, long maxQuantity) {
        super(branchId, itemId, modelId);
        this.quantity = quantity;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
    }

    public long getQuantity() {
        return quantity;
    }

    public long getMinQuantity() {
        return minQuantity;
    }

    public long getMaxQuantity() {
        return maxQuantity;
    }
}
