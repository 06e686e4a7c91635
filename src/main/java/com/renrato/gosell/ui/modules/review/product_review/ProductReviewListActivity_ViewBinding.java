/*
 * Looks up six views of ProductReviewListActivity by id, stores them into its fields and nulls
 * them again on unbind. The one-argument constructor searches the activity's window decor view, so
 * it only works after the content view is set. The two-argument one searches any root it is given.
 * A binding can be unbound once; a second call throws.
 */
package com.renrato.gosell.ui.modules.review.product_review;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;

/**
 * Binds the views of ProductReviewListActivity. Every lookup is required.
 */
public class ProductReviewListActivity_ViewBinding implements Unbinder {
  private ProductReviewListActivity target;

  public ProductReviewListActivity_ViewBinding(ProductReviewListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view is not of the named class, and the quoted
   * field name goes into that message.
   */
  public ProductReviewListActivity_ViewBinding(ProductReviewListActivity target, View source) {
    this.target = target;

    target.actionBarBasic = Utils.findRequiredViewAsType(source, R.id.activity_product_review_list_action_bar, "field 'actionBarBasic'", ActionBarBasic.class);
    target.mRflRefresh = Utils.findRequiredViewAsType(source, R.id.activity_product_review_list_rfl_refresh, "field 'mRflRefresh'", SwipeRefreshLayout.class);
    target.rlvReviews = Utils.findRequiredViewAsType(source, R.id.activity_product_review_list_rlv_reviews, "field 'rlvReviews'", RecyclerView.class);
    target.mPbLoadingMore = Utils.findRequiredViewAsType(source, R.id.activity_product_review_list_pb_loading_more, "field 'mPbLoadingMore'", ProgressBar.class);
    target.mNoInternetWidget = Utils.findRequiredViewAsType(source, R.id.activity_product_review_list_widget_no_internet, "field 'mNoInternetWidget'", NoInternetConnectionView.class);
    // This id has no activity prefix, so it resolves to whichever view carrying rlActionBar is
    // found first in the hierarchy.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProductReviewListActivity target = this.target;
    // The null check turns a repeated unbind into an immediate error instead of a silent second
    // pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets the activity be collected even if this binding object is
    // kept around.
    this.target = null;

    target.actionBarBasic = null;
    target.mRflRefresh = null;
    target.rlvReviews = null;
    target.mPbLoadingMore = null;
    target.mNoInternetWidget = null;
    target.rlActionBar = null;
  }
}
