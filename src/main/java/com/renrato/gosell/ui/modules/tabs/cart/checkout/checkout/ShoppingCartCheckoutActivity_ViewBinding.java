/*
 * Copies view references from a layout into the checkout activity's fields, and clears them again
 * on unbind. One constructor takes the window's decor view as the root, and the other takes any
 * root view. Both look up seventeen views by id and check each one against its field's type.
 * unbind() may follow a successful bind only once: it drops the target reference first, then nulls
 * each field, and a second call throws.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.NonSwipeableViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

/**
 * Binds the views of ShoppingCartCheckoutActivity. Every lookup is required, so a missing id or a wrong view type
 * throws during construction and names the field.
 */
public class ShoppingCartCheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(). A null value here marks the bindings as cleared.
   */
  private ShoppingCartCheckoutActivity target;

  public ShoppingCartCheckoutActivity_ViewBinding(ShoppingCartCheckoutActivity target) {
    // The decor view spans the whole window, so any id from the activity's content view can be
    // found beneath it. The content must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartCheckoutActivity_ViewBinding(ShoppingCartCheckoutActivity target, View source) {
    this.target = target;

    // Lookups run in field order. The first one that fails throws, leaving the earlier fields set
    // and the later ones untouched.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.checkoutBottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_bottom_layout, "field 'checkoutBottomLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_toolbar_title, "field 'tvToolbarTitle'", FontTextView.class);
    target.cbCheckout = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_cb_checkout, "field 'cbCheckout'", ImageView.class);
    target.labelCheckout = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_label_checkout, "field 'labelCheckout'", FontTextView.class);
    target.cbDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_cb_delivery_method, "field 'cbDeliveryMethod'", ImageView.class);
    target.labelDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_label_delivery_method, "field 'labelDeliveryMethod'", FontTextView.class);
    target.cbConfirmation = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_cb_confirmation, "field 'cbConfirmation'", ImageView.class);
    target.labelConfirmation = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_label_confirmation, "field 'labelConfirmation'", FontTextView.class);
    // The field is typed as NonSwipeableViewPager, so a view of another class under this id fails
    // the type check instead of being bound.
    target.vpStepPager = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_step_pager, "field 'vpStepPager'", NonSwipeableViewPager.class);
    target.orderSummaryView = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_order_summary_view, "field 'orderSummaryView'", OrderSummaryView.class);
    target.btnToggleOrderSummary = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_btn_toggle_order_summary, "field 'btnToggleOrderSummary'", Button.class);
    // Despite its name, this field is bound as a FontTextView, not a Button, so the layout's view
    // under this id must be of that type.
    target.btnNextOrConfirm = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_btn_next_or_confirm, "field 'btnNextOrConfirm'", FontTextView.class);
    target.ivToggleOrderSummaryView = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_iv_toggle_order_summary, "field 'ivToggleOrderSummaryView'", ImageView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_tv_total, "field 'tvTotal'", FontTextView.class);
    target.tvTotalEarningPoint = Utils.findRequiredViewAsType(source, R.id.activity_shopping_cart_checkout_tv_total_earning_point, "field 'tvTotalEarningPoint'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local variable and clearing the field before nulling the views makes a repeated
    // unbind() fail at once with IllegalStateException.
    ShoppingCartCheckoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields hold null, so any code that reads them after
    // unbinding gets null rather than a view.
    target.rlActionBar = null;
    target.checkoutBottomLayout = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.cbCheckout = null;
    target.labelCheckout = null;
    target.cbDeliveryMethod = null;
    target.labelDeliveryMethod = null;
    target.cbConfirmation = null;
    target.labelConfirmation = null;
    target.vpStepPager = null;
    target.orderSummaryView = null;
    target.btnToggleOrderSummary = null;
    target.btnNextOrConfirm = null;
    target.ivToggleOrderSummaryView = null;
    target.tvTotal = null;
    target.tvTotalEarningPoint = null;
  }
}
