/*
 * Cart-item error model that adds a remaining stock count to the base ids.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorItemFlashSaleExceedStockModel extends CartItemErrorModel {
    /**
     * The constructor always overwrites the default 0. The field stays public and mutable.
     */
    public long remainingStock = 0;

    public CartItemErrorItemFlashSaleExceedStockModel(long cartItemId, long storeId, long product, long remainingStock) {
        super(cartItemId, storeId, product);
        this.remainingStock = remainingStock;
    }
}
