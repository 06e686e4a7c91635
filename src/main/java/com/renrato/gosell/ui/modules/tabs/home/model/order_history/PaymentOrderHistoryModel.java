/*
 * Holds the payment details of one order-history entry for display: amounts, shipping and payment
 * choices, paid and self-delivery flags, branch name, points, and an optional PayPal transaction.
 * The id and order status go to BaseOrderHistoryModel, and everything else lives here as plain
 * fields with getters and setters. No amount is computed or checked against another, so callers
 * must keep subtotal, discount, VAT, shipping and total consistent themselves.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

import com.renrato.gosell.shared.model.PaypalTransactionModel;

public class PaymentOrderHistoryModel extends BaseOrderHistoryModel {

    /**
     * Not a constructor parameter, so it stays null until setTransactionId is called.
     */
    private String transactionId;

    /**
     * Amounts are boxed Doubles, so any of them may be null when a caller passes null, and readers
     * must check before unboxing.
     */
    private Double subtotal;

    private Double totalPrice;

    private Double discountAmount;

    private Double totalVATAmount;

    private Double shippingFee;

    /**
     * Stored apart from shippingFee, and nothing here makes one depend on the other.
     */
    private Double shippingOriginalFee;

    private String shippingMethod;

    private String paymentMethod;

    private String currency;

    /**
     * Read through isPaid() and written through setPaid(), the usual boolean accessor names for a
     * field that carries an is prefix.
     */
    private boolean isPaid;

    private boolean isSelfDelivery;

    private String branchName;

    private Double usePoint;

    private Double pointAmount;

    /**
     * Like transactionId, this is set only through its setter and is null otherwise.
     */
    private PaypalTransactionModel paypalTransaction;

    /**
     * The parameter order differs from the field order: branchName comes second and orderStatus
     * third, followed by a long run of Double, String and boolean values. Neighbouring Doubles
     * share a type, so swapping two of them at a call site still compiles, and positional calls
     * must follow this exact order.
     */
    public PaymentOrderHistoryModel(int id,
                                    String branchName,
                                    String orderStatus,
                                    Double subtotal,
                                    Double totalPrice,
                                    Double discountAmount,
                                    Double totalVATAmount,
                                    Double shippingFee,
                                    Double shippingOriginalFee,
                                    String shippingMethod,
                                    String paymentMethod,
                                    String currency,
                                    boolean isPaid,
                                    boolean isSelfDelivery,
                                    Double usePoint,
                                    Double pointAmount) {
        // Only id and orderStatus reach the superclass, and transactionId and paypalTransaction
        // are left unset.
        super(id, orderStatus);
        this.subtotal = subtotal;
        this.totalPrice = totalPrice;
        this.discountAmount = discountAmount;
        this.totalVATAmount = totalVATAmount;
        this.shippingFee = shippingFee;
        this.shippingOriginalFee = shippingOriginalFee;
        this.shippingMethod = shippingMethod;
        this.paymentMethod = paymentMethod;
        this.currency = currency;
        this.isPaid = isPaid;
        this.isSelfDelivery = isSelfDelivery;
        this.branchName = branchName;
        this.usePoint = usePoint;
        this.pointAmount = pointAmount;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getTotalVATAmount() {
        return totalVATAmount;
    }

    public void setTotalVATAmount(Double totalVATAmount) {
        this.totalVATAmount = totalVATAmount;
    }

    public Double getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(Double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isSelfDelivery() {
        return isSelfDelivery;
    }

    public void setSelfDelivery(boolean selfDelivery) {
        isSelfDelivery = selfDelivery;
    }

    public Double getShippingOriginalFee() {
        return shippingOriginalFee;
    }

    public void setShippingOriginalFee(Double shippingOriginalFee) {
        this.shippingOriginalFee = shippingOriginalFee;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public Double getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(Double usePoint) {
        this.usePoint = usePoint;
    }

    public Double getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(Double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public PaypalTransactionModel getPaypalTransaction() {
        return paypalTransaction;
    }

    public void setPaypalTransaction(PaypalTransactionModel paypalTransaction) {
        this.paypalTransaction = paypalTransaction;
    }
}
