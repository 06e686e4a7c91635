package com.renrato.gosell.fb_retargeting;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * Sends the shop's retargeting events to Facebook, once the SDK is up and the shop enabled them.
 */
public class FacebookRetargeting {

    private static FacebookRetargeting instance;
    private boolean facebookSdkInitialized;
    private boolean eventLogEnabled;

    public static synchronized FacebookRetargeting getInstance() {
        if (instance == null) {
            instance = new FacebookRetargeting();
        }
        return instance;
    }

    public void setFacebookSdkInitialized(boolean initialized) {
        facebookSdkInitialized = initialized;
    }

    /**
     * A null setting leaves the events off.
     */
    public void enableEventLog(Boolean enabled) {
        eventLogEnabled = Boolean.TRUE.equals(enabled);
    }

    boolean canLog() {
        return facebookSdkInitialized && eventLogEnabled;
    }

    /**
     * A product page was seen. items is the JSON list [{"id", "quantity", "item_price"}].
     */
    public void logViewedContentEvent(Context context, String contentId, String contentType, String items, String currency, double price) {
        if (canLog()) {
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price,
                    contentParameters(contentId, contentType, items, currency));
        }
    }

    /**
     * An item was put into the cart. items is the JSON list [{"id", "quantity", "item_price"}].
     */
    public void logAddedToCartEvent(Context context, String contentId, String contentType, String items, String currency, double price) {
        if (canLog()) {
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price,
                    contentParameters(contentId, contentType, items, currency));
        }
    }

    /**
     * A checkout was started for numItems items (contentIds: their JSON list) worth totalPrice.
     */
    public void logInitiatedCheckoutEvent(Context context, String contentId, String contentType, String contentIds, int numItems,
                                          boolean paymentInfoAvailable, String currency, double totalPrice) {
        if (canLog()) {
            Bundle parameters = contentParameters(contentId, contentType, contentIds, currency);
            parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
            parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? 1 : 0);
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, parameters);
        }
    }

    private static Bundle contentParameters(String contentId, String contentType, String content, String currency) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        return parameters;
    }
}
