/*
 * Base for bottom-sheet dialog fragments: onCreateView inflates the layout from getLayoutDialog,
 * binds it with ButterKnife, then calls initView. When disableFly or disableDragging is already
 * set as onCreateDialog runs, a show listener attaches a BottomSheetCallback. That callback
 * records the latest slide offset and pushes the sheet back to expanded: in fly mode after each
 * settle unless the sheet was pulled most of the way down, and in dragging mode as soon as a drag
 * starts.
 */
package com.renrato.gosell.ui.general.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renrato.gosell.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Latest non-NaN offset from onSlide, where -1 means fully hidden; a value of -1 or less is
     * what lets a HIDDEN state dismiss the dialog.
     */
    float slideOffset;
    boolean disableFly = false;
    boolean disableDragging = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Whether the callback is attached is decided only here, so the setters must run before
        // the dialog is created; after that, the callback still reads the fields on each event.
        if (disableFly || disableDragging) {
            dialog.setOnShowListener(dialogInterface -> {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior
                        .from((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet));
                BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (disableFly) {
                            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                                // Only a release more than halfway toward hidden is let through:
                                // an offset of -0.7 hides the sheet, while -0.3 or any positive
                                // offset snaps it back to expanded.
                                if ((slideOffset > -1) && (slideOffset < -0.5)) {
                                    // set the slide offset to -1 in order to prevent, checking endlessly in if statements
                                    slideOffset = -1;
                                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                } else {
                                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }
                        } else if (disableDragging) {
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                        // A hidden sheet is dismissed only once the offset has reached -1, either
                        // set above or reported by onSlide; in fly mode any other HIDDEN state is
                        // reversed.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN && slideOffset <= -1) {
                            dismissAllowingStateLoss();
                        } else if (disableFly && newState == BottomSheetBehavior.STATE_HIDDEN) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                    }

                    @Override
                    public void onSlide(View bottomSheet, float newOffset) {
                        // NaN would fail every comparison in onStateChanged, so the last valid
                        // offset is kept instead.
                        if(!Float.isNaN(newOffset)){
                            slideOffset = newOffset;
                        }
                    }
                };
                behavior.setBottomSheetCallback(mBottomSheetCallback);
            });
        }
        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutDialog(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void setDisableDragging(boolean disableDragging) {
        this.disableDragging = disableDragging;
    }

    public void setDisableFly(boolean disableFly) {
        this.disableFly = disableFly;
    }

    public abstract int getLayoutDialog();

    protected abstract void initView();
}
