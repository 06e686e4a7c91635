package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * One row of the order detail list: its row type (the adapter's view type: 0 header, 1 product,
 * 2 deal, 3 description, 5 note, 6 payment, 7 spacer, 9 cancel button, 10 bank transfer) and the
 * id of the order it belongs to (null for rows with no content).
 */
public class BaseOrderHistoryModel {

    private final int type;

    private final String orderId;

    public BaseOrderHistoryModel(int type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }
}
