/*
 * Marks a cart item with this error kind by its type alone, storing only the base ids.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorItemNotFoundModel extends CartItemErrorModel {
    public CartItemErrorItemNotFoundModel(long cartItemId, long storeId, long product) {
        super(cartItemId, storeId, product);
    }
}
