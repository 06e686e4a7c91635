package com.renrato.gosell.fcm.badge;

import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;

/**
 * The unread count shown on the launcher icon.
 */
public class BadgeController {

    public static void setBadge(int count) {
        GoSellCacheHelper.getMarketCache().putInt("NotificationCount", Math.max(count, 0));
    }
}
