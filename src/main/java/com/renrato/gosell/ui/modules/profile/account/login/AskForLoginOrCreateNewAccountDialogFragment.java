package com.renrato.gosell.ui.modules.profile.account.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renrato.gosell.R;

/**
 * Asks a guest to log in or create an account before an action that needs one (adding to cart,
 * buying, chatting). Where the shop allows checkout without an account, a third choice continues
 * as a guest; the listener is told which choice was made, and the dialog closes.
 */
public class AskForLoginOrCreateNewAccountDialogFragment extends DialogFragment {

    public interface AskForLoginOrCreateNewAccountDialogListener {
        void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked();

        void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked();

        /**
         * isBuyNow is the flag given by setBuyNow.
         */
        void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean isBuyNow);

        void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked();
    }

    private String message;
    private AskForLoginOrCreateNewAccountDialogListener listener;
    private boolean allowCheckoutWithoutAccount;
    private boolean buyNow;

    public static AskForLoginOrCreateNewAccountDialogFragment newInstance(String message, AskForLoginOrCreateNewAccountDialogListener listener) {
        AskForLoginOrCreateNewAccountDialogFragment fragment = new AskForLoginOrCreateNewAccountDialogFragment();
        fragment.message = message;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Shows the "continue without an account" choice.
     */
    public void setAllowCheckoutWithoutAccount(boolean allowCheckoutWithoutAccount) {
        this.allowCheckoutWithoutAccount = allowCheckoutWithoutAccount;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public AskForLoginOrCreateNewAccountDialogFragment showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, AskForLoginOrCreateNewAccountDialogFragment.class.getSimpleName());
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ask_for_login_or_create_new_account, container, false);
        if (listener == null) {
            // recreated by the system: the caller's listener is gone
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.dialog_ask_for_login_tv_message)).setText(message);
        View continueWithoutAccount = view.findViewById(R.id.dialog_ask_for_login_btn_continue_without_account);
        continueWithoutAccount.setVisibility(allowCheckoutWithoutAccount ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dialog_ask_for_login_btn_login).setOnClickListener(v -> {
            dismiss();
            listener.onAskForLoginOrCreateNewAccountDialogBtnLoginClicked();
        });
        view.findViewById(R.id.dialog_ask_for_login_btn_create_account).setOnClickListener(v -> {
            dismiss();
            listener.onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked();
        });
        continueWithoutAccount.setOnClickListener(v -> {
            dismiss();
            listener.onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(buyNow);
        });
        view.findViewById(R.id.dialog_ask_for_login_btn_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onAskForLoginOrCreateNewAccountDialogBtnCancelClicked();
        });
        return view;
    }
}
