package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of an order's delivery: the carrier ("selfdelivery" when the shop delivers itself),
 * its tracking code and status, the fee charged and the fee before any shipping discount, and the
 * receiver's contact.
 */
public class DeliveryOrder {

    private String trackingCode;
    private String providerName;
    /**
     * The carrier's state: REQUESTED, ASSIGNING, ACCEPTED, PROCESSING, BOARDED, COMPLETING, DELIVERED.
     */
    private String status;
    private String statusUpdatedDate;
    private double fee;
    private double originalFee;
    private DeliveryInfo deliveryInfo;

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusUpdatedDate() {
        return statusUpdatedDate;
    }

    public double getFee() {
        return fee;
    }

    public double getOriginalFee() {
        return originalFee;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }
}
