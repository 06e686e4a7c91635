package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * The orders of a confirmed checkout: each order with its items, discounts and shipping, the
 * payment method, whether it is paid, and the totals.
 */
public class ConfirmOrderCompletedResponseModel {

    private List<OrderGroupInfoModel> orders;
    private String paymentMethod;
    private boolean paid;
    private double totalPrice;
    private Double totalVATAmount;
    private String currency;

    public List<OrderGroupInfoModel> getOrders() {
        return orders;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public boolean getPaid() {
        return paid;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public Double getTotalVATAmount() {
        return totalVATAmount;
    }

    public String getCurrency() {
        return currency;
    }
}
