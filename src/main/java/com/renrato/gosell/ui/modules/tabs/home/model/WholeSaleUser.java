package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of whether a user gets the store's wholesale prices.
 */
public class WholeSaleUser {

    private boolean wholeSale;

    public boolean isWholeSale() {
        return wholeSale;
    }
}
