package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * The order's state row: status, delivery provider and status, the time of the last change, the
 * rejection note, and the loyalty points the order earns.
 */
public class DescOrderHistoryModel extends BaseOrderHistoryModel {

    private final String status;
    private final String deliveryText;
    private final String time;
    private final String deliveryStatus;
    private final String note;
    /**
     * True when the note is the seller's own reason for rejecting; false for the system's reasons.
     */
    private final boolean isRejected;
    private final boolean selfDelivery;
    private Long earnPoint;
    private String loyaltyPointExpiredDate;

    public DescOrderHistoryModel(int type, String orderId, String status, String deliveryText, String time,
                                 String deliveryStatus, String note, boolean isRejected, boolean selfDelivery) {
        super(type, orderId);
        this.status = status;
        this.deliveryText = deliveryText;
        this.time = time;
        this.deliveryStatus = deliveryStatus;
        this.note = note;
        this.isRejected = isRejected;
        this.selfDelivery = selfDelivery;
    }

    public String getStatus() {
        return status;
    }

    public String getDeliveryText() {
        return deliveryText;
    }

    public String getTime() {
        return time;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getNote() {
        return note;
    }

    public boolean isRejected() {
        return isRejected;
    }

    public Long getEarnPoint() {
        return earnPoint;
    }

    public void setEarnPoint(Long earnPoint) {
        this.earnPoint = earnPoint;
    }

    public String getLoyaltyPointExpiredDate() {
        return loyaltyPointExpiredDate;
    }

    public void setLoyaltyPointExpiredDate(String loyaltyPointExpiredDate) {
        this.loyaltyPointExpiredDate = loyaltyPointExpiredDate;
    }
}
