/*
 * Assigns five views from the fragment's root to the fragment's fields on construction and sets
 * them back to null in unbind. Each lookup needs a view with that id. Where a class is passed, the
 * view must also be of that type. If a view is missing, Butter Knife's Utils raises an error that
 * names the quoted field.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_promotions;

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
 * Binds the promotions list, its filter bar, empty view, refresh layout and cover. There is only
 * the two-argument constructor, so the root view must be passed in.
 */
public class TabModulesPromotionsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks a binding already cleared.
   */
  private TabModulesPromotionsFragment target;

  @UiThread
  public TabModulesPromotionsFragment_ViewBinding(TabModulesPromotionsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_promotions_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_promotions_filter_bar, "field 'mFilterBar'", HomeProductFilterBar.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_promotions_rl_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_tab_home_promotions_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mBottomCover = Utils.findRequiredView(source, R.id.fragment_tab_promotion_bottom_navigation_cover, "field 'mBottomCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabModulesPromotionsFragment target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind trips the check above instead of nulling the fields
    // again.
    this.target = null;

    // With these fields nulled, the fragment keeps no reference to views of the layout it was
    // bound to.
    target.mRecyclerView = null;
    target.mFilterBar = null;
    target.mRlEmpty = null;
    target.mRefreshLayout = null;
    target.mBottomCover = null;
  }
}
