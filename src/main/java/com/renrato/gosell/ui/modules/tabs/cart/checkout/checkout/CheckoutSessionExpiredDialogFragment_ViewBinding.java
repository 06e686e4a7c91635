package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.view.View;
import com.renrato.gosell.ui.widget.FontTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

/**
 * Binds the views of CheckoutSessionExpiredDialogFragment. Every lookup is required, so a missing id or a wrong view type
 * throws during construction and names the field.
 */
public class CheckoutSessionExpiredDialogFragment_ViewBinding implements Unbinder {
  private CheckoutSessionExpiredDialogFragment target;

  public CheckoutSessionExpiredDialogFragment_ViewBinding(CheckoutSessionExpiredDialogFragment target, View source) {
    this.target = target;

    target.btnGoShoppingCart = Utils.findRequiredViewAsType(source, R.id.fragment_checkout_session_expired_dialog_btn_go_shopping_cart, "field 'btnGoShoppingCart'", FontTextView.class);
    target.btnGoHomePage = Utils.findRequiredViewAsType(source, R.id.fragment_checkout_session_expired_dialog_btn_go_home, "field 'btnGoHomePage'", FontTextView.class);
  }

  @Override
  public void unbind() {
    CheckoutSessionExpiredDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoShoppingCart = null;
    target.btnGoHomePage = null;
  }
}
