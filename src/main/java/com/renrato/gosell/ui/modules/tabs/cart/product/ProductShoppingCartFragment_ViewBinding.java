/*
 * Fills the 29 view fields that ProductShoppingCartFragment uses for its cart screen by id lookups
 * under the root it is handed. These cover the list, pull-to-refresh, the empty and offline
 * states, and the checkout bar with its total, earned points, point redemption, discount and
 * wholesale rows. unbind nulls all of them. Construction stops at the first missing or wrongly
 * typed view with IllegalStateException; fields after that one stay unset.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView2;
import com.renrato.gosell.ui.widget.HomeActionBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;

/**
 * Binds the views of ProductShoppingCartFragment under the fragment's root view. Every lookup is required.
 */
public class ProductShoppingCartFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private ProductShoppingCartFragment target;

  /**
   * The caller passes the fragment's inflated root. A view outside that subtree cannot be found,
   * and its lookup throws.
   */
  public ProductShoppingCartFragment_ViewBinding(ProductShoppingCartFragment target, View source) {
    this.target = target;

    target.mActionBarHome = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_action_bar, "field 'mActionBarHome'", HomeActionBar.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_rc_list, "field 'rcList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Several ids here do not carry the fragment_product_shopping_cart_ prefix: cart_empty_layout,
    // rlToggleOrderSummary, tvFreeshipLabel, llContinue, and the point, discount and wholesale
    // ids. The layout must still declare each of them under exactly these names.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.cart_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.groupCheckoutPrice = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_checkout_price, "field 'groupCheckoutPrice'", RelativeLayout.class);
    target.layoutEarningPoint = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_earning_point, "field 'layoutEarningPoint'", RelativeLayout.class);
    // Bound as a LinearLayout; changing this view's tag to RelativeLayout in the layout would make
    // the class check throw.
    target.rlLayoutCheckout = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_layout_checkout, "field 'rlLayoutCheckout'", LinearLayout.class);
    target.rlToggleOrderSummary = Utils.findRequiredViewAsType(source, R.id.rlToggleOrderSummary, "field 'rlToggleOrderSummary'", RelativeLayout.class);
    target.ivToggleOrderSummaryView = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_iv_toggle_order_summary, "field 'ivToggleOrderSummaryView'", ImageView.class);
    // Must be the OrderSummaryView2 class from the checkout package; a plain view under this id
    // fails the class check.
    target.orderSummaryView = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_order_summary_view, "field 'orderSummaryView'", OrderSummaryView2.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_tv_total, "field 'tvTotal'", TextView.class);
    target.tvEarningPoint = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_tv_earning_point, "field 'tvEarningPoint'", TextView.class);
    target.tvFreeshipLabel = Utils.findRequiredViewAsType(source, R.id.tvFreeshipLabel, "field 'tvFreeshipLabel'", TextView.class);
    // btnCheckout is bound from id llContinue and is typed LinearLayout, not Button.
    target.btnCheckout = Utils.findRequiredViewAsType(source, R.id.llContinue, "field 'btnCheckout'", LinearLayout.class);
    // Because the lookup is required, this NoInternetConnectionView must exist in the layout even
    // while a connection is present.
    target.noInternetConnectionView = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_no_internet_connection_view, "field 'noInternetConnectionView'", NoInternetConnectionView.class);
    target.llRedeemPointContainer = Utils.findRequiredViewAsType(source, R.id.llRedeemPointContainer, "field 'llRedeemPointContainer'", LinearLayout.class);
    target.ivUsePointArrow = Utils.findRequiredViewAsType(source, R.id.ivUsePointArrow, "field 'ivUsePointArrow'", ImageView.class);
    target.ivIconUsePoint = Utils.findRequiredViewAsType(source, R.id.ivIconUsePoint, "field 'ivIconUsePoint'", ImageView.class);
    target.tvAvailablePointLabel = Utils.findRequiredViewAsType(source, R.id.tvAvailablePointLabel, "field 'tvAvailablePointLabel'", TextView.class);
    target.tvUsePoint = Utils.findRequiredViewAsType(source, R.id.tvUsePoint, "field 'tvUsePoint'", TextView.class);
    target.tvAvailablePoints = Utils.findRequiredViewAsType(source, R.id.tvAvailablePoints, "field 'tvAvailablePoints'", TextView.class);
    // Plain View lookup: only the presence of this cover view is checked.
    target.vCoverUsePointContainer = Utils.findRequiredView(source, R.id.vCoverUsePointContainer, "field 'vCoverUsePointContainer'");
    // ApplyDiscountDialog's binding uses the same ids llDiscountContainer and ivDiscountIcon. Each
    // binding searches only under its own source view, so the two lookups stay separate.
    target.llDiscountContainer = Utils.findRequiredViewAsType(source, R.id.llDiscountContainer, "field 'llDiscountContainer'", LinearLayout.class);
    target.ivDiscountArrow = Utils.findRequiredViewAsType(source, R.id.ivDiscountArrow, "field 'ivDiscountArrow'", ImageView.class);
    target.ivDiscountIcon = Utils.findRequiredViewAsType(source, R.id.ivDiscountIcon, "field 'ivDiscountIcon'", ImageView.class);
    target.tvDiscountTitle = Utils.findRequiredViewAsType(source, R.id.tvDiscountTitle, "field 'tvDiscountTitle'", TextView.class);
    target.tvDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tvDiscountLabel, "field 'tvDiscountLabel'", TextView.class);
    target.llWholesaleContainer = Utils.findRequiredViewAsType(source, R.id.llWholesaleContainer, "field 'llWholesaleContainer'", LinearLayout.class);
    target.tvWholesale = Utils.findRequiredViewAsType(source, R.id.tvWholesale, "field 'tvWholesale'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductShoppingCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind throws instead of nulling
    // them again.
    this.target = null;

    // All 29 fields are nulled, so the fragment stops holding views of a torn-down hierarchy. A
    // new binding must exist before these fields are used again.
    target.mActionBarHome = null;
    target.rcList = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
    target.groupCheckoutPrice = null;
    target.layoutEarningPoint = null;
    target.rlLayoutCheckout = null;
    target.rlToggleOrderSummary = null;
    target.ivToggleOrderSummaryView = null;
    target.orderSummaryView = null;
    target.tvTotal = null;
    target.tvEarningPoint = null;
    target.tvFreeshipLabel = null;
    target.btnCheckout = null;
    target.noInternetConnectionView = null;
    target.llRedeemPointContainer = null;
    target.ivUsePointArrow = null;
    target.ivIconUsePoint = null;
    target.tvAvailablePointLabel = null;
    target.tvUsePoint = null;
    target.tvAvailablePoints = null;
    target.vCoverUsePointContainer = null;
    target.llDiscountContainer = null;
    target.ivDiscountArrow = null;
    target.ivDiscountIcon = null;
    target.tvDiscountTitle = null;
    target.tvDiscountLabel = null;
    target.llWholesaleContainer = null;
    target.tvWholesale = null;
  }
}
