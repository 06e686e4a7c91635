/*
 * A dialog fragment that keeps its texts in its arguments Bundle, so they are restored when the
 * system recreates it. The two factories differ only in which button labels they store, and
 * onCreateView picks the layout from those labels. Taps go to a listener set separately, and the
 * window is styled in onCreateDialog before the view is built.
 */
package com.renrato.gosell.ui.general.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.StringUtils;

/**
 * A dialog with a title, a text and either one button or a negative and a positive one. The
 * buttons only tell the listener; the caller dismisses the dialog.
 */
public class ConfirmationDialog extends DialogFragment {

    /**
     * Argument keys. A non-empty KEY_SINGLE selects the one-button form, and the other two labels
     * are read only when it is empty.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SINGLE = "single";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_POSITIVE = "positive";

    /**
     * Told which button was tapped.
     */
    public interface ConfirmationDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onSingleActionClick();
    }

    /**
     * A plain field, not an argument. After the system recreates the dialog it stays null until
     * setListener is called again, and taps then do nothing.
     */
    private ConfirmationDialogListener listener;

    /**
     * A dialog with one button labelled single.
     */
    public static ConfirmationDialog getInstance(String title, String description, String single) {
        // Leaves KEY_NEGATIVE and KEY_POSITIVE unset, so only the single button is shown.
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_DESCRIPTION, description);
        arguments.putString(KEY_SINGLE, single);
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * A dialog with a negative and a positive button.
     */
    public static ConfirmationDialog getInstance(String title, String description, String negative, String positive) {
        // Leaves KEY_SINGLE unset, so onCreateView falls through to the two-button row.
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_DESCRIPTION, description);
        arguments.putString(KEY_NEGATIVE, negative);
        arguments.putString(KEY_POSITIVE, positive);
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(ConfirmationDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own background visible
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside taps are blocked. The back key still cancels the dialog, and no listener
        // method is called then.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirmation, container, false);
        // With no arguments an empty Bundle is used, so every getString gives null and the texts
        // are set to null.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();

        ((TextView) view.findViewById(R.id.dialog_confirmation_tv_title)).setText(arguments.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.dialog_confirmation_tv_description)).setText(arguments.getString(KEY_DESCRIPTION));

        TextView single = view.findViewById(R.id.dialog_confirmation_btn_single);
        TextView negative = view.findViewById(R.id.dialog_confirmation_btn_negative);
        TextView positive = view.findViewById(R.id.dialog_confirmation_btn_positive);
        View twoButtons = view.findViewById(R.id.dialog_confirmation_ll_two_buttons);
        // For example, getInstance("Delete", "Sure?", "OK") shows one button labelled OK and hides
        // the row holding the negative and positive buttons.
        if (!StringUtils.isEmpty(arguments.getString(KEY_SINGLE))) {
            single.setText(arguments.getString(KEY_SINGLE));
            single.setVisibility(View.VISIBLE);
            twoButtons.setVisibility(View.GONE);
        } else {
            negative.setText(arguments.getString(KEY_NEGATIVE));
            positive.setText(arguments.getString(KEY_POSITIVE));
            single.setVisibility(View.GONE);
            twoButtons.setVisibility(View.VISIBLE);
        }
        // All three click listeners are set whichever layout is shown. A button that is GONE
        // cannot be tapped, so only the visible ones can report.
        single.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSingleActionClick();
            }
        });
        negative.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClick();
            }
        });
        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        return view;
    }
}
