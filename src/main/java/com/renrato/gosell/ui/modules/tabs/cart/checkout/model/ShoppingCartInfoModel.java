package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Answer of add-to-cart and of the cart-info calls (how many items a cart holds).
 */
public class ShoppingCartInfoModel {

    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }
}
