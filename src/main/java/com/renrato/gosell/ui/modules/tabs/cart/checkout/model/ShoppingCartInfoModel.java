package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Gson model of a cart's summary (product or booking cart): how many items it holds.
 */
public class ShoppingCartInfoModel {

    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }
}
