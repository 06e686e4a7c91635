package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Answer of an online-payment confirm: the payment gateway's page to open.
 */
public class ConfirmOnlineResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
