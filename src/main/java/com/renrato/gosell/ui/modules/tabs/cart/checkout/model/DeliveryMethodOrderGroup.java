package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * The shipping plans one provider offers for an order.
 */
public class DeliveryMethodOrderGroup {

    private List<DeliveryMethodOrder> deliveryOrders;

    public List<DeliveryMethodOrder> getDeliveryOrders() {
        return deliveryOrders;
    }
}
