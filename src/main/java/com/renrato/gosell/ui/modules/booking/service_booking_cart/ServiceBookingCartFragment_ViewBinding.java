/*
 * Looks up each view of the booking cart layout under the given root and assigns it to the
 * fragment's field of the same name, and unbind sets all of them back to null. Between those two
 * calls every bound field is non-null, because each lookup either finds its view or throws.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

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
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the views of the booking cart: list, empty state, totals, order summary, coupon and points rows.
 */
public class ServiceBookingCartFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ServiceBookingCartFragment target;

    /**
     * Unlike the activity binding, there is no constructor taking the target alone. The caller
     * passes the root view it inflated, since a fragment has no window of its own to search.
     */
    public ServiceBookingCartFragment_ViewBinding(final ServiceBookingCartFragment target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException when the id is absent, naming the
        // field from the quoted description. It also fails when the view is not of the requested
        // class.
        target.llBookingCartContainer = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_ll_booking_cart_container, "field 'llBookingCartContainer'", LinearLayout.class);
        target.rlSelectAllContainer = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_rl_select_all_container, "field 'rlSelectAllContainer'", RelativeLayout.class);
        target.rlvServiceBooking = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_rlv_booking_cart, "field 'rlvServiceBooking'", RecyclerView.class);
        // Ids without the fragment prefix, such as this one and those for the order summary,
        // continue row and bottom bar, must still exist in the inflated layout, or binding fails.
        target.cartEmptyLayout = Utils.findRequiredViewAsType(source, R.id.cart_empty_layout, "field 'cartEmptyLayout'", RelativeLayout.class);
        target.tvEarningPoint = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_tv_earning_point, "field 'tvEarningPoint'", FontTextView.class);
        target.layoutEarningPoint = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_group_earning_point, "field 'layoutEarningPoint'", RelativeLayout.class);
        // The view with this id has to be an OrderSummaryView2 or a subclass for the cast to pass.
        target.orderSummaryView = Utils.findRequiredViewAsType(source, R.id.orderSummary, "field 'orderSummaryView'", OrderSummaryView2.class);
        target.llContinue = Utils.findRequiredViewAsType(source, R.id.llContinue, "field 'llContinue'", LinearLayout.class);
        // This id carries the product shopping cart's prefix, so the booking cart layout has to
        // define a view with exactly this id.
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_tv_total, "field 'tvTotalPrice'", TextView.class);
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_iv_select_all, "field 'ivSelectAll'", ImageView.class);
        target.llBottomContainer = Utils.findRequiredViewAsType(source, R.id.llBottomContainer, "field 'llBottomContainer'", LinearLayout.class);
        target.ivToggleOrderSummaryView = Utils.findRequiredViewAsType(source, R.id.ivToggleSummary, "field 'ivToggleOrderSummaryView'", ImageView.class);
        target.rlToggleOrderSummary = Utils.findRequiredViewAsType(source, R.id.rlToggleOrderSummary, "field 'rlToggleOrderSummary'", RelativeLayout.class);
        target.srlRefreshData = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_srl_refresh_data, "field 'srlRefreshData'", SwipeRefreshLayout.class);
        // The next seven fields make up the discount row and the wholesale row.
        target.llDiscountContainer = Utils.findRequiredViewAsType(source, R.id.llDiscountContainer, "field 'llDiscountContainer'", LinearLayout.class);
        target.tvDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tvDiscountLabel, "field 'tvDiscountLabel'", TextView.class);
        target.ivDiscountIcon = Utils.findRequiredViewAsType(source, R.id.ivDiscountIcon, "field 'ivDiscountIcon'", ImageView.class);
        target.ivDiscountArrow = Utils.findRequiredViewAsType(source, R.id.ivDiscountArrow, "field 'ivDiscountArrow'", ImageView.class);
        target.tvDiscountTitle = Utils.findRequiredViewAsType(source, R.id.tvDiscountTitle, "field 'tvDiscountTitle'", TextView.class);
        target.llWholesaleContainer = Utils.findRequiredViewAsType(source, R.id.llWholesaleContainer, "field 'llWholesaleContainer'", LinearLayout.class);
        target.tvWholesale = Utils.findRequiredViewAsType(source, R.id.tvWholesale, "field 'tvWholesale'", TextView.class);
        // From here on, the fields belong to the point rows: arrow, text, icon, available points
        // label and value, error text, cover view and container.
        target.ivUsePointArrow = Utils.findRequiredViewAsType(source, R.id.ivUsePointArrow, "field 'ivUsePointArrow'", ImageView.class);
        target.tvUsePoint = Utils.findRequiredViewAsType(source, R.id.tvUsePoint, "field 'tvUsePoint'", TextView.class);
        target.ivIconUsePoint = Utils.findRequiredViewAsType(source, R.id.ivIconUsePoint, "field 'ivIconUsePoint'", ImageView.class);
        target.tvAvailablePointLabel = Utils.findRequiredViewAsType(source, R.id.tvAvailablePointLabel, "field 'tvAvailablePointLabel'", TextView.class);
        target.tvAvailablePoints = Utils.findRequiredViewAsType(source, R.id.tvAvailablePoints, "field 'tvAvailablePoints'", TextView.class);
        target.tvErrorUsePoint = Utils.findRequiredViewAsType(source, R.id.tvErrorUsePoint, "field 'tvErrorUsePoint'", TextView.class);
        // Looked up without a type, so any View class is accepted for this id.
        target.vCoverUsePointContainer = Utils.findRequiredView(source, R.id.vCoverUsePointContainer, "field 'vCoverUsePointContainer'");
        target.llRedeemPointContainer = Utils.findRequiredViewAsType(source, R.id.llRedeemPointContainer, "field 'llRedeemPointContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ServiceBookingCartFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a call made after this point counts as already unbound.
        this.target = null;

        // Drops every reference to the views, so the fragment holds none of them once this binding
        // is released.
        target.llBookingCartContainer = null;
        target.rlSelectAllContainer = null;
        target.rlvServiceBooking = null;
        target.cartEmptyLayout = null;
        target.tvEarningPoint = null;
        target.layoutEarningPoint = null;
        target.orderSummaryView = null;
        target.llContinue = null;
        target.tvTotalPrice = null;
        target.ivSelectAll = null;
        target.llBottomContainer = null;
        target.ivToggleOrderSummaryView = null;
        target.rlToggleOrderSummary = null;
        target.srlRefreshData = null;
        target.llDiscountContainer = null;
        target.tvDiscountLabel = null;
        target.ivDiscountIcon = null;
        target.ivDiscountArrow = null;
        target.tvDiscountTitle = null;
        target.llWholesaleContainer = null;
        target.tvWholesale = null;
        target.ivUsePointArrow = null;
        target.tvUsePoint = null;
        target.ivIconUsePoint = null;
        target.tvAvailablePointLabel = null;
        target.tvAvailablePoints = null;
        target.tvErrorUsePoint = null;
        target.vCoverUsePointContainer = null;
        target.llRedeemPointContainer = null;
    }
}
