package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * One order of a checkout session (the items of one branch): the session's order group id, its
 * items, and the loyalty points it uses and earns.
 */
public class CheckoutOrderGroup {

    private long bcOrderGroupId;
    private List<CheckoutOrderGroupItem> checkoutOrderGroupItems;
    private double usePoint;
    private double earnPoint;

    public long getBcOrderGroupId() {
        return bcOrderGroupId;
    }

    public List<CheckoutOrderGroupItem> getCheckoutOrderGroupItems() {
        return checkoutOrderGroupItems;
    }

    public double getUsePoint() {
        return usePoint;
    }

    public double getEarnPoint() {
        return earnPoint;
    }
}
