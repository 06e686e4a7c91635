/*
 * Shows a non-cancelable dialog that the checkout session has expired and lets the user leave in
 * one of two ways. Both buttons dismiss the dialog and finish the host activity. The home button
 * also sets MainActivity.backToHome and brings MainActivity forward with CLEAR_TOP. The back key
 * is swallowed, so one of the buttons is the only way out.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseDialogFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;

public class CheckoutSessionExpiredDialogFragment extends BaseDialogFragment {

    public static final String TAG = "CheckoutSessionExpiredDialogFragment";

    @BindView(R.id.fragment_checkout_session_expired_dialog_btn_go_shopping_cart)
    FontTextView btnGoShoppingCart;

    @BindView(R.id.fragment_checkout_session_expired_dialog_btn_go_home)
    FontTextView btnGoHomePage;

    /**
     * Host activity that the buttons finish; set by newInstance or, if missing, taken from
     * getActivity in onCreate.
     */
    private BaseActivity activity;

    public static CheckoutSessionExpiredDialogFragment newInstance(BaseActivity activity) {
        CheckoutSessionExpiredDialogFragment fragment = new CheckoutSessionExpiredDialogFragment();
        fragment.setActivity(activity);
        // Not cancelable, so back presses and taps outside the dialog do not dismiss it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers an instance created without newInstance, such as one the system rebuilds, by
        // using the attached activity when it is a BaseActivity.
        if (activity == null && getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }
    }

    @Override
    protected void initView() {
        btnGoShoppingCart.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                activity.finishActivityWithAnimation();
            }
        });

        btnGoHomePage.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissAllowingStateLoss();
                activity.finishActivityWithAnimation();
                // Back to main activity
                MainActivity.backToHome = true;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);

            }
        });

        // Back key events are consumed on both down and up, so back never closes the dialog; other
        // keys return false and pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {

                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.fragment_checkout_session_expired_dialog;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
