/*
 * Groups one branch's cart lines with the branch, its seller and its free-shipping rule, read only
 * through getters, so its values come only from filling the fields directly.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.ui.modules.tabs.home.model.FreeShippingModel;

import java.util.List;

/**
 * The cart items of one branch, with the branch, its seller and its free-shipping rule.
 */
public class ShoppingCartItemGroup {

    private Long branchId;
    private String branchName;
    private SellerModel shoppingCartSeller;
    private FreeShippingModel freeShippingModel;
    /**
     * Null, not empty, when the data leaves it out.
     */
    private List<ShoppingCartItem> shopCartItems;

    public Long getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public SellerModel getShoppingCartSeller() {
        return shoppingCartSeller;
    }

    public FreeShippingModel getFreeShippingModel() {
        return freeShippingModel;
    }

    public List<ShoppingCartItem> getShopCartItems() {
        return shopCartItems;
    }
}
