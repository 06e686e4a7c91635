/*
 * Hands out the three PreferenceCache instances, each built from the application object on its
 * first request and reused after that. The getters are synchronized, so two threads that ask at
 * the same moment still get the same instance and not two objects over the same file.
 */
package com.renrato.gosell.ui.general.cache;

import com.renrato.gosell.GoSellApplication;

/**
 * The app's three caches: shop settings, the user's account, and market data.
 */
public class GoSellCacheHelper {

    private static PreferenceCache goSellCache;
    private static PreferenceCache socialCache;
    private static PreferenceCache marketCache;

    public static synchronized PreferenceCache getGoSellCache() {
        if (goSellCache == null) {
            // The string is the SharedPreferences file name, so changing it points the cache at a
            // different, empty file.
            goSellCache = new PreferenceCache(GoSellApplication.getInstance(), "gosell_cache");
        }
        return goSellCache;
    }

    public static synchronized PreferenceCache getSocialCache() {
        if (socialCache == null) {
            socialCache = new PreferenceCache(GoSellApplication.getInstance(), "social_cache");
        }
        return socialCache;
    }

    public static synchronized PreferenceCache getMarketCache() {
        if (marketCache == null) {
            marketCache = new PreferenceCache(GoSellApplication.getInstance(), "market_cache");
        }
        return marketCache;
    }
}
