package com.renrato.gosell.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;

/**
 * Receives the shop's push notifications and keeps the device token the shop sends them to.
 */
public class GoSellFirebaseMessagingService extends FirebaseMessagingService {

    public static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";

    @Override
    public void onNewToken(@NonNull String token) {
        sendRegistrationDeviceTokenToServer(token);
    }

    /**
     * Keeps the token for log-out, which unregisters it from the shop's server.
     */
    public static void sendRegistrationDeviceTokenToServer(String token) {
        GoSellCacheHelper.getSocialCache().putString(KEY_DEVICE_TOKEN, token);
    }
}
