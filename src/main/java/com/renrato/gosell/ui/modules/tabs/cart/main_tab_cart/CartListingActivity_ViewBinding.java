/*
 * Puts the view with id action_bar_home_root into CartListingActivity.llRootView and clears it on
 * unbind, which may run only once. The one-argument constructor searches the activity's whole
 * window.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renrato.gosell.R;

/**
 * Binds the views of CartListingActivity: the bar above the cart. Every lookup is required.
 */
public class CartListingActivity_ViewBinding implements Unbinder {
  private CartListingActivity target;

  public CartListingActivity_ViewBinding(CartListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CartListingActivity_ViewBinding(CartListingActivity target, View source) {
    this.target = target;

    // The view must be a RelativeLayout, or the lookup throws IllegalStateException.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.action_bar_home_root, "field 'llRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CartListingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
  }
}
