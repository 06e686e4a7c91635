package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * The user's cart (product or service booking) in a store: its id, how many items, their total,
 * and the items grouped by branch.
 */
public class MyShoppingCartModel {

    private Long id;
    private int itemCount;
    private double totalPrice;
    private List<ShoppingCartItemGroup> shopCartItemGroups;

    public Long getId() {
        return id;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ShoppingCartItemGroup> getShopCartItemGroups() {
        return shopCartItemGroups;
    }
}
