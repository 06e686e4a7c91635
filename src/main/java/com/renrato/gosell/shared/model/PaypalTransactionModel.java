package com.renrato.gosell.shared.model;

/**
 * A PayPal payment of an order as the payment service keeps it: its transaction id and the amount
 * paid (in US dollars).
 */
public class PaypalTransactionModel {

    private String transactionId;
    private double amount;

    public String getTransactionId() {
        return transactionId;
    }

    public double getAmount() {
        return amount;
    }
}
