package com.renrato.gosell.utils;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;

/**
 * The app's analytics events. No analytics service is linked here, so events go to the log.
 */
public class AppEventHelper {

    private static AppEventHelper instance;
    private String userId;

    public static synchronized AppEventHelper getInstance() {
        if (instance == null) {
            instance = new AppEventHelper();
        }
        return instance;
    }

    /**
     * Null after log-out.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        LogUtils.d("AppEvent user: " + userId);
    }

    /**
     * An item (variation variationModelId, -1 for none) was put into the cart, from a live stream
     * when liveStreamId is not null.
     */
    public void addToCart(GSProductModel product, long variationModelId, String liveStreamId) {
        LogUtils.d("AppEvent add_to_cart: item " + product.getId() + " model " + variationModelId
                + " price " + product.getNewPrice() + " " + product.getCurrency()
                + (liveStreamId != null ? " live " + liveStreamId : "") + " user " + userId);
    }

    /**
     * A checkout session was opened from the cart.
     */
    public void beginCheckOut(CheckoutResponseModel checkout) {
        LogUtils.d("AppEvent begin_checkout: user " + userId);
    }

    /**
     * A purchase of the orders of a confirmed checkout: its total, currency, payment method and
     * the shipping fee paid.
     */
    public void eCommercePurchase(ConfirmOrderCompletedResponseModel purchase, double shippingFee) {
        if (purchase == null) {
            return;
        }
        LogUtils.d("AppEvent purchase: user " + userId + ", " + purchase.getTotalPrice() + " " + purchase.getCurrency()
                + " by " + purchase.getPaymentMethod() + ", shipping " + shippingFee);
    }
}
