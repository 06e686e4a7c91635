/*
 * Cart-item error model for an expired booking. It stores the booking date through the base class
 * and adds a deleted flag.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorItemBookingExpiredModel extends CartItemErrorModel {
    /**
     * Starts false and changes only through `setDeleted`.
     */
    private boolean isDeleted;

    public CartItemErrorItemBookingExpiredModel(long cartItemId, long storeId, long product, String date) {
        super(cartItemId, storeId, product);
        // The date is stored through the base class setter rather than a field here.
        setDate(date);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
