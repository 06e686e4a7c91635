/*
 * Binds the single root view of the home action bar into rlRootView and clears it on unbind; a
 * second unbind throws.
 */
package com.renrato.gosell.ui.modules.tabs.cart;

import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renrato.gosell.R;

/**
 * Binds the views of ShoppingCartListingActivity: the bar above the cart. Every lookup is required.
 */
public class ShoppingCartListingActivity_ViewBinding implements Unbinder {
  private ShoppingCartListingActivity target;

  public ShoppingCartListingActivity_ViewBinding(ShoppingCartListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartListingActivity_ViewBinding(ShoppingCartListingActivity target, View source) {
    this.target = target;

    // This id belongs to the home action bar layout, so the activity's layout must contain that
    // bar.
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.action_bar_home_root, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShoppingCartListingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRootView = null;
  }
}
