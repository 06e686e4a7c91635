/*
 * Cart-item error model that adds a purchase limit count to the base ids.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel extends CartItemErrorModel {
    /**
     * The 0 initializer is always replaced by the constructor argument. The field is public and
     * can be changed afterwards.
     */
    public long purchaseLimitStock = 0;

    public CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel(long cartItemId, long storeId, long product, long purchaseLimitStock) {
        super(cartItemId, storeId, product);
        this.purchaseLimitStock = purchaseLimitStock;
    }
}
