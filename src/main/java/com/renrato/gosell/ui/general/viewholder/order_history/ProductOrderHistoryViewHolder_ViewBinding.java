/*
 * ButterKnife binding for a product row of the order history. The constructor looks up ten views
 * under source and stores them into the target's fields, and unbind nulls the same fields and
 * drops the target. A binding can be unbound only once; a second unbind throws
 * IllegalStateException.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the views of one product row of the order history. Every lookup is required, so a missing
 * id or a wrong view type throws during construction and names the field.
 */
public class ProductOrderHistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on this to detect a repeated
   * call.
   */
  private ProductOrderHistoryViewHolder target;

  @UiThread
  public ProductOrderHistoryViewHolder_ViewBinding(ProductOrderHistoryViewHolder target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_iv_product_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_product_name, "field 'mTvProductName'", FontTextView.class);
    target.mTvVariation = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_variation, "field 'mTvVariation'", FontTextView.class);
    target.mTvQuantity = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_quantity, "field 'mTvQuantity'", FontTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_price, "field 'mTvPrice'", FontTextView.class);
    target.mTvNumberOfProducts = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_number_of_products, "field 'mTvNumberOfProducts'", FontTextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_status, "field 'mTvStatus'", FontTextView.class);
    // The divider is bound as a plain View, so no type check is made for it, unlike every other
    // lookup here.
    target.mVLineDivider = Utils.findRequiredView(source, R.id.item_order_history_prod_v_line_divider, "field 'mVLineDivider'");
    target.rlWriteReview = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_rl_write_review, "field 'rlWriteReview'", RelativeLayout.class);
    target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.item_order_history_prod_tv_discount, "field 'tvDiscountValue'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductOrderHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call reaches the null check above and
    // throws.
    this.target = null;

    target.mIvAvatar = null;
    target.mTvProductName = null;
    target.mTvVariation = null;
    target.mTvQuantity = null;
    target.mTvPrice = null;
    target.mTvNumberOfProducts = null;
    target.mTvStatus = null;
    target.mVLineDivider = null;
    target.rlWriteReview = null;
    target.tvDiscountValue = null;
  }
}
