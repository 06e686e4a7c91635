/*
 * Finds the views of one booking cart row under the row's root view and stores them in the
 * holder's fields, and unbind sets them all back to null. Each holder gets its own binding, and
 * every lookup either finds its view or throws.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the views of one booking cart row (ButterKnife finds it by the holder's binary name).
 */
public class ServiceBookingCartAdapter$ServiceBookingCartViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is null after unbind, which marks the binding as used up.
     */
    private ServiceBookingCartAdapter.ServiceBookingCartViewHolder target;

    /**
     * source is the row's root view, and lookups search only that view and its children, so views
     * of other rows are never picked up.
     */
    public ServiceBookingCartAdapter$ServiceBookingCartViewHolder_ViewBinding(final ServiceBookingCartAdapter.ServiceBookingCartViewHolder target, View source) {
        this.target = target;

        // Looked up as a LinearLayout, so the view with this id in the row layout must be one or a
        // subclass, or the type check throws.
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_rl_container, "field 'rlContainer'", LinearLayout.class);
        target.ivServiceImage = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_iv_service_image, "field 'ivServiceImage'", ImageView.class);
        // The row's text fields are bound as FontTextView, so a plain TextView under these ids
        // fails the type check.
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_service_name, "field 'tvServiceName'", FontTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_date_time, "field 'tvDateTime'", FontTextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_location, "field 'tvLocation'", FontTextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_quantity, "field 'tvQuantity'", FontTextView.class);
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_service_price, "field 'tvServicePrice'", FontTextView.class);
        target.rlRightButtonContainer = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_rl_right_button_container, "field 'rlRightButtonContainer'", RelativeLayout.class);
        // The selection icon and its touch area come first, then the edit and delete icons.
        target.ivSelectService = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_iv_service_selected, "field 'ivSelectService'", ImageView.class);
        target.rlSelectService = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_rl_service_selected, "field 'rlSelectService'", RelativeLayout.class);
        target.ivEditService = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_iv_edit_service, "field 'ivEditService'", ImageView.class);
        target.ivDeleteService = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_iv_delete_service, "field 'ivDeleteService'", ImageView.class);
        // The promotion code text and the container holding it.
        target.tvPromotionCode = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_promotion_code, "field 'tvPromotionCode'", FontTextView.class);
        target.llPromotionContainer = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_ll_promotion_container, "field 'llPromotionContainer'", LinearLayout.class);
        // Text for an error on this row.
        target.tvItemError = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_item_error, "field 'tvItemError'", FontTextView.class);
        target.tvServiceDiscountPrice = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_service_discount_price, "field 'tvServiceDiscountPrice'", FontTextView.class);
        // The container and text of the points shown for this row.
        target.llEarnPoint = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_ll_earn_point, "field 'llEarnPoint'", LinearLayout.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.item_service_booking_cart_tv_point, "field 'tvPoint'", FontTextView.class);
    }

    @Override
    public void unbind() {
        ServiceBookingCartAdapter.ServiceBookingCartViewHolder target = this.target;
        // Unbinding twice is an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Marked cleared before the fields are reset.
        this.target = null;

        // Releases every view reference the holder keeps, so the row's views are no longer
        // reachable through it.
        target.rlContainer = null;
        target.ivServiceImage = null;
        target.tvServiceName = null;
        target.tvDateTime = null;
        target.tvLocation = null;
        target.tvQuantity = null;
        target.tvServicePrice = null;
        target.rlRightButtonContainer = null;
        target.ivSelectService = null;
        target.rlSelectService = null;
        target.ivEditService = null;
        target.ivDeleteService = null;
        target.tvPromotionCode = null;
        target.llPromotionContainer = null;
        target.tvItemError = null;
        target.tvServiceDiscountPrice = null;
        target.llEarnPoint = null;
        target.tvPoint = null;
    }
}
