/*
 * Connects ShopAddressFragment to its inflated root. The constructor finds the RecyclerView and
 * makes taps on the container call clickOutSite through a debouncing listener, and unbind clears
 * the field and removes that listener.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_address;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class ShopAddressFragment_ViewBinding implements Unbinder {
  private ShopAddressFragment target;

  /**
   * Held so that unbind can detach the click listener.
   */
  private View view7f0a05c4;

  @UiThread
  public ShopAddressFragment_ViewBinding(final ShopAddressFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the RecyclerView id is absent from source or belongs to another view type.
    target.rlvShopAddresses = Utils.findRequiredViewAsType(source, R.id.fragment_shop_address_rlv_addresses, "field 'rlvShopAddresses'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_shop_address_container, "method 'clickOutSite'");
    view7f0a05c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOutSite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAddressFragment target = this.target;
    // Calling unbind twice throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvShopAddresses = null;

    view7f0a05c4.setOnClickListener(null);
    view7f0a05c4 = null;
  }
}
