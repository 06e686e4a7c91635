package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;

import java.util.List;

/**
 * What the order detail presenter tells its screen.
 */
public interface OrderHistoryDetailView {

    void onShowLoading(boolean shouldShow);

    void onCancelOrderError();

    void onCancelOrderSuccess();

    /**
     * The order's rows, in the order they are shown.
     */
    void onLoadOrderDataSuccess(List<BaseOrderHistoryModel> orders);

    void onLoadOrderDataError();

    /**
     * The notification the order was opened from was (true) or could not be (false) marked read.
     */
    void onReadResponse(boolean isRead);
}
