package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;

import java.util.List;

/**
 * Gson model of one order in the user's order list: its id, type (PRODUCT, BOOKING), status, the
 * delivery's state, its products, and the discounts the order got.
 */
public class OrderHistoryModel {

    private long id;
    private String type;
    private String status;
    private DeliveryOrder deliveryOrder;
    private List<OrderItem> orderItems;
    private DiscountItem couponDiscountInfo;
    private DiscountItem wholesaleDiscountInfo;
    private DiscountItem membershipDiscountInfo;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public DeliveryOrder getDeliveryOrder() {
        return deliveryOrder;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public DiscountItem getCouponDiscountInfo() {
        return couponDiscountInfo;
    }

    public DiscountItem getWholesaleDiscountInfo() {
        return wholesaleDiscountInfo;
    }

    public DiscountItem getMembershipDiscountInfo() {
        return membershipDiscountInfo;
    }
}
