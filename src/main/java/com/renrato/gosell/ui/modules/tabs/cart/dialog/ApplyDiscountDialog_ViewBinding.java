/*
 * Looks up thirteen views of ApplyDiscountDialog under the given root, stores them in the dialog's
 * fields, and clears them in unbind. Lookups run in field order. The first id that is missing, or
 * whose view has another class, stops construction with IllegalStateException, and the fields
 * before it stay set. The binding holds the dialog until unbind, which may run only once.
 */
package com.renrato.gosell.ui.modules.tabs.cart.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

/**
 * Binds the views of the coupon dialog; its clicks are set up in ApplyDiscountDialog.initView.
 */
public class ApplyDiscountDialog_ViewBinding implements Unbinder {
    private ApplyDiscountDialog target;

    /**
     * Only this constructor exists, so the caller chooses the root view; it is never taken from a
     * window.
     */
    public ApplyDiscountDialog_ViewBinding(final ApplyDiscountDialog target, View source) {
        this.target = target;

        target.llDiscountContainer = Utils.findRequiredViewAsType(source, R.id.llDiscountContainer, "field 'llDiscountContainer'", LinearLayout.class);
        target.llDiscountInformationContainer = Utils.findRequiredViewAsType(source, R.id.llDiscountInformationContainer, "field 'llDiscountInformationContainer'", LinearLayout.class);
        // Field and id names differ here and at tvApply (tvCouponApply), so renaming either side
        // of such a pair means changing this line.
        target.llFreeshipContainer = Utils.findRequiredViewAsType(source, R.id.llFreeshipInformationContainer, "field 'llFreeshipContainer'", LinearLayout.class);
        target.ivClearCoupon = Utils.findRequiredViewAsType(source, R.id.ivClearCoupon, "field 'ivClearCoupon'", ImageView.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tvCouponApply, "field 'tvApply'", TextView.class);
        target.edtCouponCode = Utils.findRequiredViewAsType(source, R.id.edtCouponCode, "field 'edtCouponCode'", EditText.class);
        target.tvDiscountInformation = Utils.findRequiredViewAsType(source, R.id.tvDiscountInformation, "field 'tvDiscountInformation'", TextView.class);
        target.tvFreeshipInformation = Utils.findRequiredViewAsType(source, R.id.tvFreeshipInformation, "field 'tvFreeshipInformation'", TextView.class);
        target.ivDiscountIcon = Utils.findRequiredViewAsType(source, R.id.ivDiscountIcon, "field 'ivDiscountIcon'", ImageView.class);
        // Bound as a plain View with no class check, so any kind of view under this id is
        // accepted.
        target.vBackground = Utils.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
        target.rlCouponCodeContainer = Utils.findRequiredViewAsType(source, R.id.rlCouponCodeContainer, "field 'rlCouponCodeContainer'", RelativeLayout.class);
        target.tvErrorCoupon = Utils.findRequiredViewAsType(source, R.id.tvErrorCoupon, "field 'tvErrorCoupon'", TextView.class);
        target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.ivCloseDialog, "field 'ivCloseDialog'", ImageView.class);
    }

    @Override
    public void unbind() {
        ApplyDiscountDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so a second call throws above
        // instead of clearing again.
        this.target = null;

        target.llDiscountContainer = null;
        target.llDiscountInformationContainer = null;
        target.llFreeshipContainer = null;
        target.ivClearCoupon = null;
        target.tvApply = null;
        target.edtCouponCode = null;
        target.tvDiscountInformation = null;
        target.tvFreeshipInformation = null;
        target.ivDiscountIcon = null;
        target.vBackground = null;
        target.rlCouponCodeContainer = null;
        target.tvErrorCoupon = null;
        target.ivCloseDialog = null;
    }
}
