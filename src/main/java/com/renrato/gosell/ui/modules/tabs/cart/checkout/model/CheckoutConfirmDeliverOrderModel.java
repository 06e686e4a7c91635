package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * One order of a confirm call: its shipping plan, fee and note, or delete=true to drop it.
 */
public class CheckoutConfirmDeliverOrderModel {

    private long bcOrderId;
    private Long deliveryServiceId;
    private Double fee;
    private String currency;
    private String note;
    private boolean delete;

    public void setBcOrderId(long bcOrderId) {
        this.bcOrderId = bcOrderId;
    }

    public void setDeliveryServiceId(Long deliveryServiceId) {
        this.deliveryServiceId = deliveryServiceId;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
