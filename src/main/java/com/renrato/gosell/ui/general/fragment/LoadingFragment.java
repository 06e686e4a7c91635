package com.renrato.gosell.ui.general.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The app's one loading spinner, shown over the screen while a request runs.
 */
public class LoadingFragment extends DialogFragment {

    private static LoadingFragment instance;
    private boolean isShowing;

    public static synchronized LoadingFragment getInstance() {
        if (instance == null) {
            instance = new LoadingFragment();
        }
        return instance;
    }

    public boolean getIsShowing() {
        return isShowing;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void show(@NonNull androidx.fragment.app.FragmentManager manager, String tag) {
        isShowing = true;
        super.show(manager, tag);
    }

    /**
     * Closes the spinner if it is up; a new instance serves the next show.
     */
    public synchronized void closeLoading() {
        if (isShowing) {
            isShowing = false;
            instance = null;
            try {
                dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                // not added yet: its pending show still runs, so it is removed once it is
                getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
                    if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
    }
}
