/*
 * Finds the activity's action bar and its container under a root view and stores them in the
 * activity's fields. unbind nulls those fields again.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

/**
 * Binds the action bar of ServiceBookingCartActivity and its container.
 */
public class ServiceBookingCartActivity_ViewBinding implements Unbinder {
    private ServiceBookingCartActivity target;

    public ServiceBookingCartActivity_ViewBinding(ServiceBookingCartActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ServiceBookingCartActivity_ViewBinding(final ServiceBookingCartActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not of the given type.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_cart_action_bar, "field 'actionBar'", ActionBarBasic.class);
        target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ServiceBookingCartActivity target = this.target;
        if (target == null) {
            // Calling unbind a second time is an error.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actionBar = null;
        target.rlActionBar = null;
    }
}
