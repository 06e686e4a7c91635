/*
 * Marks a cart item with this error kind by its type alone, storing only the base ids.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorItemFlashSaleBranchInactiveModel extends CartItemErrorModel {
    public CartItemErrorItemFlashSaleBranchInactiveModel(long cartItemId, long storeId, long product) {
        super(cartItemId, storeId, product);
    }
}
