package com.renrato.gosell.ui.modules.firstlaunch;

import android.content.Context;

import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.model.ISO3166Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The first launch's country and city codes, kept in memory from the market cache.
 */
public class FirstLaunchActivity {

    public interface OnCountryCityCodeLoadedListener {
        void onLoaded(List<ISO3166Model> cities);
    }

    private static final List<ISO3166Model> allCities = new ArrayList<>();

    /**
     * Loads the cities cached for the user's country; the listener, when given, gets them.
     */
    public static void loadAllCountryCityCodeFromCache(Context context, OnCountryCityCodeLoadedListener listener) {
        String countryCode = GoSellCacheHelper.getSocialCache().getString("country").toUpperCase();
        GoSellCacheHelper.getMarketCache().getArrayFromSharePreference("ALL_CITIES_" + countryCode, ISO3166Model.class)
                .subscribe(cities -> {
                    allCities.clear();
                    allCities.addAll(cities);
                    if (listener != null) {
                        listener.onLoaded(allCities);
                    }
                }, Throwable::printStackTrace);
    }
}
