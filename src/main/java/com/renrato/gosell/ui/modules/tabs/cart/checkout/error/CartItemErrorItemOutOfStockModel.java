/*
 * Cart-item error model that carries two counts beside the base ids: the remaining quantity and
 * the quantity. Both stay mutable through setters.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorItemOutOfStockModel extends CartItemErrorModel {
    /**
     * Both counts are package-private and are set from the constructor. They can be replaced later
     * with the setters.
     */
    long remainingQuantity;
    long quantity;

    public CartItemErrorItemOutOfStockModel(long cartItemId, long storeId, long product, long remainingQuantity, long quantity) {
        super(cartItemId, storeId, product);
        this.remainingQuantity = remainingQuantity;
        this.quantity = quantity;
    }

    /**
     * Returns the value last given to the constructor or to `setRemainingQuantity`.
     */
    public long getRemainingQuantity() {
        return remainingQuantity;
    }

    public void setRemainingQuantity(long remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    /**
     * Returns the value last given to the constructor or to `setQuantity`.
     */
    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

}
