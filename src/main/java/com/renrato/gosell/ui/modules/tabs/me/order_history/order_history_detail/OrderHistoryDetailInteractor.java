package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;

import java.util.List;

/**
 * The order detail's calls to the server: load an order as rows, cancel it, mark the notification
 * it was opened from as read.
 */
public interface OrderHistoryDetailInteractor {

    void cancelOrderImp(long orderId, OnCancelOrderListener onCancelOrderListener);

    void loadOrderDataImp(long orderId, OnLoadOrderData onLoadOrderData);

    void readOrder(OnReadOrder onMarkAsRead, String notificationId);

    interface OnCancelOrderListener {
        void onSuccess();

        void onError();
    }

    interface OnLoadOrderData {
        void onSuccess(List<BaseOrderHistoryModel> orders);

        void onError();
    }

    interface OnReadOrder {
        void onReadSuccess();

        void onReadError();
    }
}
