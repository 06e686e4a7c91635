/*
 * Fills the activity's four view fields from a view tree and clears them again on unbind. The
 * one-argument constructor uses the activity's window as that tree, and the two-argument one can
 * take any root. Once bound, unbind works a single time.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

/**
 * Binds the views of OrderHistoryDetailActivity. Every lookup is required, so a missing id or a
 * wrong view type throws during construction and names the field.
 */
public class OrderHistoryDetailActivity_ViewBinding implements Unbinder {
  private OrderHistoryDetailActivity target;

  @UiThread
  public OrderHistoryDetailActivity_ViewBinding(OrderHistoryDetailActivity target) {
    // The decor view is the root of the whole window, so this must run after the activity's layout
    // is set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHistoryDetailActivity_ViewBinding(OrderHistoryDetailActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar_order_detail, "field 'mActionBar'", ActionBarBasic.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_detail, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to these views.
    target.mActionBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.rlActionBar = null;
  }
}
