/*
 * Wires WriteReviewActivity to its layout. The constructor finds each bound view in the given root
 * view by id and stores it in the matching activity field. It also attaches a click listener on
 * the submit layout that calls onSubmitClick. The one-argument constructor uses the window's decor
 * view as the root, so the content view must already be set. unbind clears every field and the
 * listener, and may run only once.
 */
package com.renrato.gosell.ui.modules.review.write_review;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.ui.widget.RatingView;

public class WriteReviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private WriteReviewActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View view7f0a02ef;

  @UiThread
  public WriteReviewActivity_ViewBinding(WriteReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteReviewActivity_ViewBinding(final WriteReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the tree or the view has a different type. The
    // quoted text names the field for that error message.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.actionBarBasic = Utils.findRequiredViewAsType(source, R.id.activity_write_review_action_bar, "field 'actionBarBasic'", ActionBarBasic.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.activity_write_review_tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.activity_write_review_tv_price, "field 'tvProductPrice'", TextView.class);
    target.ivProductBanner = Utils.findRequiredViewAsType(source, R.id.activity_write_review_iv_product_banner, "field 'ivProductBanner'", ImageCardView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.activity_write_review_tv_quantity, "field 'tvQuantity'", TextView.class);
    target.edtReviewTitle = Utils.findRequiredViewAsType(source, R.id.activity_write_review_edt_title, "field 'edtReviewTitle'", FontEditText.class);
    target.tvTitleError = Utils.findRequiredViewAsType(source, R.id.activity_write_review_tv_title_error, "field 'tvTitleError'", TextView.class);
    target.edtReviewContent = Utils.findRequiredViewAsType(source, R.id.activity_write_review_edt_review_content, "field 'edtReviewContent'", FontEditText.class);
    target.tvContentError = Utils.findRequiredViewAsType(source, R.id.activity_write_review_tv_review_content_error, "field 'tvContentError'", TextView.class);
    // A single lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.activity_write_review_rl_submit, "field 'rlSubmit' and method 'onSubmitClick'");
    target.rlSubmit = Utils.castView(view, R.id.activity_write_review_rl_submit, "field 'rlSubmit'", RelativeLayout.class);
    view7f0a02ef = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not call
    // onSubmitClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.rvRating = Utils.findRequiredViewAsType(source, R.id.activity_write_review_rating_view, "field 'rvRating'", RatingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteReviewActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlActionBar = null;
    target.actionBarBasic = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.ivProductBanner = null;
    target.tvQuantity = null;
    target.edtReviewTitle = null;
    target.tvTitleError = null;
    target.edtReviewContent = null;
    target.tvContentError = null;
    target.rlSubmit = null;
    target.rvRating = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    view7f0a02ef.setOnClickListener(null);
    view7f0a02ef = null;
  }
}
