/*
 * An immutable header row: the constructor passes type and orderId to BaseOrderHistoryModel and
 * stores nine final fields once. Outside code reads trackingCode and createdDate through getters.
 * The status, order type, time, delivery status, note and the two flags are kept alongside them.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * The order's identity row: its id, the delivery's tracking code and the date it was placed.
 */
public class HeaderOrderHistoryModel extends BaseOrderHistoryModel {

    private final String trackingCode;
    private final String status;
    private final String orderType;
    private final String createdDate;
    private final String time;
    private final String deliveryStatus;
    private final String note;
    private final boolean isRejected;
    private final boolean isPaid;

    /**
     * Seven String parameters come in a row, then two booleans in the order isRejected, isPaid.
     * Mixing any of them up still compiles, so match call sites to this order.
     */
    public HeaderOrderHistoryModel(int type, String orderId, String trackingCode, String status, String orderType,
                                   String createdDate, String time, String deliveryStatus, String note,
                                   boolean isRejected, boolean isPaid) {
        super(type, orderId);
        this.trackingCode = trackingCode;
        this.status = status;
        this.orderType = orderType;
        this.createdDate = createdDate;
        this.time = time;
        this.deliveryStatus = deliveryStatus;
        this.note = note;
        this.isRejected = isRejected;
        this.isPaid = isPaid;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    /**
     * The server's creation date ("yyyy-MM-dd'T'HH:mm:ss", UTC).
     */
    public String getCreatedDate() {
        return createdDate;
    }
}
