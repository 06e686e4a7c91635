/*
 * Fills the fragment's six view fields from the root view passed in: the progress bar for further
 * pages, the list, the refresh layout, the no-connection widget, the empty-order layout and the
 * list container. unbind sets them all back to null. The binding must be created after the
 * fragment's view is inflated, because there is no constructor that finds the root itself.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;

/**
 * Binds the views of OrderHistoryFragment. There is only the two-argument constructor, so the
 * fragment's root view must be passed in. Every lookup is required.
 */
public class OrderHistoryFragment_ViewBinding implements Unbinder {
  private OrderHistoryFragment target;

  /**
   * The source is searched by id, so these views can sit anywhere below it. The quoted field name
   * is used only in the exception message when a lookup fails.
   */
  @UiThread
  public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
    this.target = target;

    target.mPbLoadingMore = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_pb_loading_more, "field 'mPbLoadingMore'", ProgressBar.class);
    target.mRlvProductsOrdered = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_rlv_products_ordered, "field 'mRlvProductsOrdered'", RecyclerView.class);
    target.mRflRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_rfl_refresh, "field 'mRflRefresh'", SwipeRefreshLayout.class);
    target.mNoInternetWidget = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_widget_no_internet, "field 'mNoInternetWidget'", NoInternetConnectionView.class);
    target.mRlNoOrder = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_rl_no_order, "field 'mRlNoOrder'", RelativeLayout.class);
    target.mLlRecyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_ll_recycler_view_container, "field 'mLlRecyclerViewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment with no references to a view tree that may already be
    // destroyed, so code that runs later must check these fields for null.
    target.mPbLoadingMore = null;
    target.mRlvProductsOrdered = null;
    target.mRflRefresh = null;
    target.mNoInternetWidget = null;
    target.mRlNoOrder = null;
    target.mLlRecyclerViewContainer = null;
  }
}
