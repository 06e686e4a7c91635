package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * One of the store's menus (e.g. "Top Menu"); its entries are CollapsibleMenuItems.
 */
public class SellerMenuModel {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
