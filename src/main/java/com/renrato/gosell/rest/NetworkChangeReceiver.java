/*
 * Reacts to connectivity broadcasts: when the device is online, it first retries a device-token
 * logout that failed earlier, then posts the current state on the default EventBus for
 * subscribers.
 */
package com.renrato.gosell.rest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.cache.SPCache;
import com.renrato.gosell.ui.general.event.InternetConnectionEvent;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an InternetConnectionEvent when the connection changes, and retries what failed offline.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = isOnline();
        // The retry call is made before the event is posted, so subscribers hear of the connection
        // only after the retry has started.
        if (online) {
            retryFailRequest(context);
        }
        EventBus.getDefault().post(new InternetConnectionEvent(online));
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) GoSellApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A device token whose log-out failed offline is logged out again.
     */
    public static void retryFailRequest(Context context) {
        String deviceToken = SPCache.getInstance().getString(ProfileUtils.LOGOUT_DEVICE_TOKEN_FAIL_KEY);
        // isOnline is checked again here because this public method can also be called outside
        // onReceive.
        if (deviceToken != null && isOnline()) {
            ProfileUtils.logoutDeviceToken(context, GoSellCacheHelper.getSocialCache().getLong("key_uer_id"), deviceToken);
        }
    }
}
