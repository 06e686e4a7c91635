/*
 * Wraps an AlertDialog.Builder in chained calls. newInstance creates the builder for a context,
 * each setter passes its value on and returns this, and show builds and displays the dialog.
 */
package com.renrato.gosell.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the app's alert dialogs: a title, a message and up to two buttons.
 */
public class DialogFactory {

    private final AlertDialog.Builder builder;

    /**
     * Private, so instances come only from newInstance.
     */
    private DialogFactory(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static DialogFactory newInstance(Context context) {
        return new DialogFactory(context);
    }

    public DialogFactory setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogFactory setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogFactory setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogFactory setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Same as setCancelable(true).
     */
    public DialogFactory setCancelable() {
        return setCancelable(true);
    }

    public DialogFactory setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Creates a new dialog from everything set so far and shows it at once. Setters called
     * afterwards change the builder, not the dialog already shown.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
