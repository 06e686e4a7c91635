/*
 * Binds the activity's views in the Butter Knife style. The two-argument constructor finds each
 * @BindView id under a root view and stores it in the activity's package-private field. The
 * one-argument constructor uses the window's decor view as that root. unbind sets every one of
 * those fields back to null.
 */
package com.renrato.gosell.ui.modules.product;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

public class LatestDiscountProductServiceActivity_ViewBinding implements Unbinder {
  private LatestDiscountProductServiceActivity target;

  public LatestDiscountProductServiceActivity_ViewBinding(LatestDiscountProductServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LatestDiscountProductServiceActivity_ViewBinding(LatestDiscountProductServiceActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name identifies
    // the failing binding in that error.
    target.actionBarBasic = Utils.findRequiredViewAsType(source, R.id.actionBarBasic, "field 'actionBarBasic'", ActionBarBasic.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rlvProductService = Utils.findRequiredViewAsType(source, R.id.rlvProductService, "field 'rlvProductService'", RecyclerView.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.pbLoadingMore = Utils.findRequiredViewAsType(source, R.id.pbLoadingMore, "field 'pbLoadingMore'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LatestDiscountProductServiceActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and each view field releases the views after unbinding; the activity
    // must not touch them afterwards.
    this.target = null;

    target.actionBarBasic = null;
    target.srlRefresh = null;
    target.rlvProductService = null;
    target.rlActionBar = null;
    target.pbLoadingMore = null;
  }
}
