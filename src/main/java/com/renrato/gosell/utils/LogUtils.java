/*
 * Thin wrappers over android.util.Log under the fixed tag "GoSell". String.valueOf turns a null
 * message into the text "null" before it reaches Log.
 */
package com.renrato.gosell.utils;

import android.util.Log;

/**
 * The app's log lines, all under one tag.
 */
public class LogUtils {

    private static final String TAG = "GoSell";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }
}
