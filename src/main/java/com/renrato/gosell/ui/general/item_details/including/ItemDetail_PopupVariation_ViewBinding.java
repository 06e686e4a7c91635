/*
 * Connects the popup's fields to views in its inflated layout and wires six clickable views to its
 * handlers. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it. It also attaches click listeners that call the matching popup method. unbind
 * reverses this exactly once, nulling the fields and detaching every listener it set.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class ItemDetail_PopupVariation_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear its fields; set to null once unbound, which marks the bindings
   * as cleared.
   */
  private ItemDetail_PopupVariation target;

  /**
   * The views that received click listeners, kept so that unbind can detach each listener.
   */
  private View viewAddToCart;
  private View viewBuyNow;
  private View viewIncreaseQuantity;
  private View viewDecreaseQuantity;
  private View viewCheckBuyInBulk;
  private View viewExit;

  /**
   * Uses the popup itself as the root to search for views.
   */
  public ItemDetail_PopupVariation_ViewBinding(ItemDetail_PopupVariation target) {
    this(target, target);
  }

  /**
   * Each lookup is required for the id, and the text argument names the field or method the view
   * serves. Views that carry both a field and a handler are looked up once and then cast for the
   * field.
   */
  public ItemDetail_PopupVariation_ViewBinding(final ItemDetail_PopupVariation target,
      View source) {
    this.target = target;

    View view;
    target.ivProductBanner = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_iv_product_banner, "field 'ivProductBanner'", ImageView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_tv_product_original_price, "field 'tvOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_detail_content_popup_variation_btn_add_to_cart, "field 'llBtnAddToCart' and method 'onAddToCartClick'");
    target.llBtnAddToCart = Utils.castView(view, R.id.product_detail_content_popup_variation_btn_add_to_cart, "field 'llBtnAddToCart'", LinearLayout.class);
    viewAddToCart = view;
    // A debouncing listener drops a rapid repeat click, so a double tap does not add to the cart
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_content_popup_variation_btn_buy_now, "field 'llBtnBuyNow' and method 'onBuyNowClick'");
    target.llBtnBuyNow = Utils.castView(view, R.id.product_detail_content_popup_variation_btn_buy_now, "field 'llBtnBuyNow'", LinearLayout.class);
    viewBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyNowClick();
      }
    });
    target.edtQuantity = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_edt_quantity, "field 'edtQuantity'", EditText.class);
    target.ivCheckBuyInBulk = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_iv_check_buy_in_bulk, "field 'ivCheckBuyInBulk'", ImageView.class);
    target.rlvBulkPrices = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_rlv_bulk_price, "field 'rlvBulkPrices'", RecyclerView.class);
    target.tvSelectedVariation = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_tv_selected_variation, "field 'tvSelectedVariation'", TextView.class);
    target.llWholesaleContainer = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_ll_wholesale_container, "field 'llWholesaleContainer'", LinearLayout.class);
    target.ivIconMinus = Utils.findRequiredViewAsType(source, R.id.product_detail_content_popup_variation_iv_icon_minus, "field 'ivIconMinus'", ImageView.class);
    // The quantity, bulk and exit controls get only a click handler, not a field.
    view = Utils.findRequiredView(source, R.id.product_detail_content_popup_variation_iv_increase_quantity, "method 'increaseQuantity'");
    viewIncreaseQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_content_popup_variation_iv_decrease_quantity, "method 'decreaseQuantity'");
    viewDecreaseQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_content_popup_variation_ll_check_buy_in_bulk, "method 'clickBuyInBulk'");
    viewCheckBuyInBulk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyInBulk();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_content_popup_variation_rl_exit, "method 'onExitClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  public void unbind() {
    ItemDetail_PopupVariation target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later call sees the
    // bindings as already cleared.
    this.target = null;

    target.ivProductBanner = null;
    target.tvProductPrice = null;
    target.tvOriginalPrice = null;
    target.llBtnAddToCart = null;
    target.llBtnBuyNow = null;
    target.edtQuantity = null;
    target.ivCheckBuyInBulk = null;
    target.rlvBulkPrices = null;
    target.tvSelectedVariation = null;
    target.llWholesaleContainer = null;
    target.ivIconMinus = null;

    // Detaches each click listener before dropping the view reference, so the handlers no longer
    // point back into the popup.
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
    viewBuyNow.setOnClickListener(null);
    viewBuyNow = null;
    viewIncreaseQuantity.setOnClickListener(null);
    viewIncreaseQuantity = null;
    viewDecreaseQuantity.setOnClickListener(null);
    viewDecreaseQuantity = null;
    viewCheckBuyInBulk.setOnClickListener(null);
    viewCheckBuyInBulk = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
