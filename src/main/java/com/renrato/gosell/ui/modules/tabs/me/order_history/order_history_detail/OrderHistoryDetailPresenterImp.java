/*
 * Sits between the interactor and an OrderHistoryDetailView, calling the interactor and passing
 * each result back through the view. attachView should come before any call so the loading dialog
 * and results reach the screen. Each callback reads the view field when it fires, not when the
 * call was made. Loading and cancelling wrap their calls with showLoading(true) and
 * showLoading(false), while readOrder shows no dialog.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;

import java.util.List;

/**
 * Runs the order detail's calls through the interactor and hands their results to the attached
 * screen, with a loading dialog while an order loads or is being cancelled. Results that arrive
 * after detachView are dropped.
 */
public class OrderHistoryDetailPresenterImp {

    private final OrderHistoryDetailInteractor interactor;
    /**
     * Null before attachView and after detachView; every path that touches the screen checks it
     * first.
     */
    private OrderHistoryDetailView view;

    public OrderHistoryDetailPresenterImp(OrderHistoryDetailInteractor interactor) {
        this.interactor = interactor;
    }

    public void attachView(OrderHistoryDetailView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadOrderData(long orderId) {
        showLoading(true);
        interactor.loadOrderDataImp(orderId, new OrderHistoryDetailInteractor.OnLoadOrderData() {
            @Override
            public void onSuccess(List<BaseOrderHistoryModel> orders) {
                // The dialog is hidden before the result is handed over, so the screen handles the
                // rows with the dialog already gone. If the view was swapped in between, the new
                // view gets the hide and the result.
                showLoading(false);
                if (view != null) {
                    view.onLoadOrderDataSuccess(orders);
                }
            }

            @Override
            public void onError() {
                showLoading(false);
                if (view != null) {
                    view.onLoadOrderDataError();
                }
            }
        });
    }

    public void cancelOrder(long orderId) {
        showLoading(true);
        interactor.cancelOrderImp(orderId, new OrderHistoryDetailInteractor.OnCancelOrderListener() {
            @Override
            public void onSuccess() {
                showLoading(false);
                if (view != null) {
                    view.onCancelOrderSuccess();
                }
            }

            @Override
            public void onError() {
                showLoading(false);
                if (view != null) {
                    view.onCancelOrderError();
                }
            }
        });
    }

    /**
     * The interactor takes the listener first and the notification id second, the reverse of the
     * other two calls. The outcome reaches the screen only as onReadResponse(true) or
     * onReadResponse(false).
     */
    public void readOrder(String notificationId) {
        interactor.readOrder(new OrderHistoryDetailInteractor.OnReadOrder() {
            @Override
            public void onReadSuccess() {
                if (view != null) {
                    view.onReadResponse(true);
                }
            }

            @Override
            public void onReadError() {
                if (view != null) {
                    view.onReadResponse(false);
                }
            }
        }, notificationId);
    }

    /**
     * Used by both load and cancel; with no view attached the request is dropped, not queued.
     */
    private void showLoading(boolean shouldShow) {
        if (view != null) {
            view.onShowLoading(shouldShow);
        }
    }
}
