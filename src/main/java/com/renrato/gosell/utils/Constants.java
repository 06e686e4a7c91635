package com.renrato.gosell.utils;

/**
 * Values shared across screens.
 */
public class Constants {

    /**
     * Prefix that makes a resource id a loadable URI: APP_URL_RES_PATH + R.mipmap.bg_noavatar.
     */
    public static final String APP_URL_RES_PATH = "android.resource://com.renrato.gosell/";
}
