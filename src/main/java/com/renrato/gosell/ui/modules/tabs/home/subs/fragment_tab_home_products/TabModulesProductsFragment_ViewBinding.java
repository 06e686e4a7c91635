/*
 * Wires six views from the fragment's root into the fragment's fields when constructed, and sets
 * the same six fields back to null in unbind. Each lookup requires a view with that id. Where a
 * class is passed, the view must also be of that type. If a view is missing, Butter Knife's Utils
 * raises an error that names the quoted field.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.filter_bar.HomeProductFilterBar;

/**
 * Binds the products list's covers, filter bar, list, empty view and refresh layout. There is only
 * the two-argument constructor, so the root view must be passed in.
 */
public class TabModulesProductsFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; its null value is how a repeated call is detected.
   */
  private TabModulesProductsFragment target;

  @UiThread
  public TabModulesProductsFragment_ViewBinding(TabModulesProductsFragment target, View source) {
    this.target = target;

    // The two covers are taken as plain Views, so no cast is checked for them.
    target.mBottomCover = Utils.findRequiredView(source, R.id.fragment_tab_product_bottom_navigation_cover, "field 'mBottomCover'");
    target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_products_filter_bar, "field 'mFilterBar'", HomeProductFilterBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_products_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_products_rl_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_products_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.vCoverFilterBar = Utils.findRequiredView(source, R.id.fragment_tab_product_v_cover_filter_bar, "field 'vCoverFilterBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabModulesProductsFragment target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer reaches the fragment and a second unbind
    // fails the check above.
    this.target = null;

    // With these nulled, the fragment keeps no reference to the views it was bound to.
    target.mBottomCover = null;
    target.mFilterBar = null;
    target.mRecyclerView = null;
    target.mRlEmpty = null;
    target.mRefreshLayout = null;
    target.vCoverFilterBar = null;
  }
}
