package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the confirm calls (COD, bank transfer, online): the session and, per order, the chosen
 * shipping plan and note, or delete for an order that cannot be shipped.
 */
public class CheckoutConfirmModel {

    private long bcOrderGroupId;
    private final List<CheckoutConfirmDeliverOrderModel> deliverOrders = new ArrayList<>();

    public void setBcOrderGroupId(long bcOrderGroupId) {
        this.bcOrderGroupId = bcOrderGroupId;
    }

    public List<CheckoutConfirmDeliverOrderModel> getDeliverOrders() {
        return deliverOrders;
    }
}
