/*
 * Build-wide constants: bundle identifier, a theme mock-API switch and its endpoint.
 */
package com.renrato.gosell;

public class GoSellBundleConfigs {
    public static final String bundleId = "com.renrato.shop399";
    public static final boolean isUsingThemeMockAPI = false;
    public static final String themeMockEndPoint = "https://mock-api.example/";
}
