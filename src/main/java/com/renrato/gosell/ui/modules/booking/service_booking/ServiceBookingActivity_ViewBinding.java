/*
 * Fills the step container and root view fields of ServiceBookingActivity from its layout, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * Utils.findRequiredViewAsType fails when an id is missing or names another view type, so a layout
 * change must keep both ids and their types.
 */
package com.renrato.gosell.ui.modules.booking.service_booking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

/**
 * Binds the step container and the root view of ServiceBookingActivity.
 */
public class ServiceBookingActivity_ViewBinding implements Unbinder {
    private ServiceBookingActivity target;

    public ServiceBookingActivity_ViewBinding(ServiceBookingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ServiceBookingActivity_ViewBinding(final ServiceBookingActivity target, View source) {
        this.target = target;

        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rlRootView, "field 'rlRootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ServiceBookingActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.flFragmentContainer = null;
        target.rlRootView = null;
    }
}
