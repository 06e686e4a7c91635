/*
 * Static helpers that show a short or long toast from a string or a string resource, using the
 * application instance as context; the resource overloads resolve their text, then delegate.
 */
package com.renrato.gosell.ui.widget;

import android.widget.Toast;

import com.renrato.gosell.GoSellApplication;

public class GoSellToast {

    public static void shortMessage(int messageId) {
        shortMessage(GoSellApplication.getInstance().getString(messageId));
    }

    public static void shortMessage(String message) {
        Toast.makeText(GoSellApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void longMessage(int messageId) {
        longMessage(GoSellApplication.getInstance().getString(messageId));
    }

    public static void longMessage(String message) {
        Toast.makeText(GoSellApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
