/*
 * Shows a full-screen coupon sheet inside a dialog with a transparent window, sliding the sheet in
 * as soon as its view is built. It fills the code field and the applied-coupon banner from values
 * stored before display, and it passes apply and clear taps to a CallBackListener. The host
 * reports the outcome through bindAppliedCoupon or bindErrorCoupon, and each of these changes
 * views only while the fragment is added. The back key, the background tap and the close icon all
 * run a slide-out animation and dismiss only when it ends. setCouponCode must be called before the
 * view is created, because initView copies it into the field once.
 */
package com.renrato.gosell.ui.modules.tabs.cart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.Objects;

public class ApplyDiscountDialog extends DialogFragment {
    @BindView(R.id.llDiscountContainer)
    LinearLayout llDiscountContainer;
    @BindView(R.id.llDiscountInformationContainer)
    LinearLayout llDiscountInformationContainer;
    @BindView(R.id.llFreeshipInformationContainer)
    LinearLayout llFreeshipContainer;
    @BindView(R.id.ivClearCoupon)
    ImageView ivClearCoupon;
    @BindView(R.id.tvCouponApply)
    TextView tvApply;
    @BindView(R.id.edtCouponCode)
    EditText edtCouponCode;
    @BindView(R.id.tvDiscountInformation)
    TextView tvDiscountInformation;
    @BindView(R.id.tvFreeshipInformation)
    TextView tvFreeshipInformation;
    @BindView(R.id.ivDiscountIcon)
    ImageView ivDiscountIcon;
    @BindView(R.id.vBackground)
    View vBackground;
    @BindView(R.id.rlCouponCodeContainer)
    RelativeLayout rlCouponCodeContainer;
    @BindView(R.id.tvErrorCoupon)
    TextView tvErrorCoupon;
    @BindView(R.id.ivCloseDialog)
    ImageView ivCloseDialog;
    /**
     * Created on the first onCreateDialog call and reused afterwards, so the back-press override
     * stays attached to the same Dialog.
     */
    private Dialog dialog;

    /**
     * Used only to prefill the code field, while couponType and discountMessage are kept so
     * initView can replay a coupon that was bound before the views existed.
     */
    private String couponCode;
    private String couponType;
    private String discountMessage;
    private CallBackListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_apply_discount, container,
                false);
        ButterKnife.bind(this, view);
        ((GradientDrawable) tvApply.getBackground()).setColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        ((GradientDrawable) rlCouponCodeContainer.getBackground()).setStroke(AppUtils.dpToPixel(1.0F, getContext()), GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());


        // Runs here because ButterKnife has just bound vBackground and llDiscountContainer, which
        // the animations need.
        showWithAnimation();

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        RelativeLayout root = new RelativeLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);

        if (dialog == null) {
            dialog = new Dialog((Context) Objects.requireNonNull(getActivity())) {
                @Override
                public void onBackPressed() {
                    // Sends the back key through the animated dismissal instead of the Dialog's
                    // immediate cancel.
                    dismissDialogWithAnimation();
                }
            };
        }
        dialog.setContentView(root);
        // With a transparent, match-parent window, vBackground in the inflated layout acts as the
        // scrim covering the whole screen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

    }

    protected void initView() {
        // Restores state that was set while the dialog was not showing.
        if (!StringUtils.isEmpty(couponCode)) {
            edtCouponCode.setText(couponCode);
        }

        // A non-empty message means a coupon was already applied, so the banner is rebuilt and the
        // field is locked again.
        if (!StringUtils.isEmpty(discountMessage)) {
            bindAppliedCoupon(couponType, discountMessage);
        }

        vBackground.setOnClickListener(v -> dismissDialogWithAnimation());

        ivCloseDialog.setOnClickListener(v -> dismissDialogWithAnimation());

        // Sends the raw field text without trimming, and the result comes back through
        // bindAppliedCoupon or bindErrorCoupon.
        tvApply.setOnClickListener(v -> {
            if (listener != null) {
                listener.applyCoupon(edtCouponCode.getText().toString());
            }
        });

        // Resets the local UI before notifying the listener, so the sheet is editable again even
        // if the host does nothing.
        ivClearCoupon.setOnClickListener(v -> {
            clearCoupon();
            if (listener != null) {
                listener.clearCoupon();
            }
        });

        edtCouponCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a previous error message.
                tvErrorCoupon.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the type and message before the isAdded check, so a call made before display is still
     * shown later by initView.
     */
    public void bindAppliedCoupon(String couponType, String discountMessage) {
        this.couponType = couponType;
        this.discountMessage = discountMessage;
        if (isAdded()) {
            // Only the exact type "FREE_SHIPPING" uses the free-shipping banner, and any other
            // value, including null, shows the price-off banner.
            if ("FREE_SHIPPING".equals(couponType)) {
                tvFreeshipInformation.setText(discountMessage);
                llFreeshipContainer.setVisibility(View.VISIBLE);
            } else {
                llFreeshipContainer.setVisibility(View.GONE);
                llDiscountInformationContainer.setVisibility(View.VISIBLE);
                ivDiscountIcon.setImageResource(R.mipmap.ic_discount_price_off);
                tvDiscountInformation.setText(discountMessage);
            }

            ivClearCoupon.setVisibility(View.VISIBLE);
            tvErrorCoupon.setVisibility(View.GONE);
            // Locks the field until clearCoupon enables it again, so the code cannot change while
            // a coupon is applied.
            edtCouponCode.setEnabled(false);
        }
    }

    /**
     * The message is not stored, so unlike an applied coupon, an error is not replayed if the view
     * is rebuilt.
     */
    public void bindErrorCoupon(String message) {
        if (isAdded()) {
            llFreeshipContainer.setVisibility(View.GONE);
            llDiscountInformationContainer.setVisibility(View.GONE);
            tvErrorCoupon.setVisibility(View.VISIBLE);
            tvErrorCoupon.setText(message);
        }

    }

    /**
     * Empty strings stop initView from replaying a coupon, and the null checks let this run before
     * the views are bound.
     */
    public void clearCoupon() {
        this.discountMessage = "";
        this.couponType = "";

        if (edtCouponCode != null){
            edtCouponCode.setText("");
            edtCouponCode.setEnabled(true);
        }
        if (llDiscountInformationContainer != null){
            llDiscountInformationContainer.setVisibility(View.GONE);
        }
        if (llFreeshipContainer != null){
            llFreeshipContainer.setVisibility(View.GONE);
        }
        if (ivClearCoupon != null){
            ivClearCoupon.setVisibility(View.GONE);
        }
    }

    public void showWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        vBackground.startAnimation(animation);
        Animation slideUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llDiscountContainer.startAnimation(slideUpAnim);

    }

    /**
     * Hides the keyboard first, so it does not stay open over the closing sheet.
     */
    public void dismissDialogWithAnimation() {
        AppUtils.hideKeyboard(edtCouponCode);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        vBackground.startAnimation(animation);
        Animation slideUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down_to_bottom);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss runs only after the sheet's slide-out finishes, while the background
                // fade runs alongside it.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llDiscountContainer.startAnimation(slideUpAnim);

    }

    /**
     * Implemented by the host, which should answer applyCoupon by calling bindAppliedCoupon or
     * bindErrorCoupon.
     */
    public interface CallBackListener {
        void applyCoupon(String couponCode);

        void clearCoupon();
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }
}
