package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Body of the wholesale check of a cart: its checked lines.
 */
public class GetProductWholeSaleRequestModel {

    private List<EditShoppingCartItemModel> cartItemVMs;

    public void setCartItemVMs(List<EditShoppingCartItemModel> cartItemVMs) {
        this.cartItemVMs = cartItemVMs;
    }
}
