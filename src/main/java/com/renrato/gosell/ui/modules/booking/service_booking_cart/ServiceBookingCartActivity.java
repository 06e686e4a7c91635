/*
 * Shows the service booking cart screen. The action bar takes the app's theme color, the back
 * button leads to the service detail screen and the home button leads to the main screen. When the
 * intent carries the BOOK_NOW action, the selected service and variation ids are handed to the
 * embedded cart fragment, which is then refreshed.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;

public class ServiceBookingCartActivity extends BaseActivity {

    @BindView(R.id.activity_service_booking_cart_action_bar)
    ActionBarBasic actionBar;

    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Offsets the bar's content by the status bar height, measured in pixels at runtime.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        // The container and the action bar both use the configured primary color, so the bar and
        // its padded strip match.
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());

        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBar.setTitle(getString(R.string.activity_shopping_cart_listing_title));
        // The bar's back button goes through the overridden onBackPressed, so it leads to the
        // service detail screen and does not simply finish.
        actionBar.setBackBtnClicked(v -> onBackPressed());
        actionBar.setRightButtonIcon(R.mipmap.ic_home, v -> {
            Intent homeIntent = new Intent(ServiceBookingCartActivity.this, MainActivity.class);
            // CLEAR_TOP finishes every activity above an existing MainActivity in the task, this
            // screen included.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            overridePendingTransition(R.anim.override_pending_transition_slide_in_left, R.anim.override_pending_transition_slide_out_right);
        });

        String actionType = getIntent().getStringExtra("SERVICE_ACTION_TYPE");
        // Any other value, or a missing extra, leaves the fragment as inflated. A missing id extra
        // falls back to 0L.
        if ("BOOK_NOW".equals(actionType)) {
            long selectedServiceId = getIntent().getLongExtra("SERVICE_ID", 0L);
            long selectedServiceVariationModeId = getIntent().getLongExtra("Detail_VariationModeId", 0L);
            Fragment baseFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.frgServiceBookingCart);
            // The instanceof check is also false when no fragment is found, so that case is
            // skipped without error.
            if (baseFragment instanceof ServiceBookingCartFragment) {
                ((ServiceBookingCartFragment) baseFragment).setActionType(actionType);
                ((ServiceBookingCartFragment) baseFragment).setSelectedServiceCartItem(selectedServiceId, selectedServiceVariationModeId);
                ((ServiceBookingCartFragment) baseFragment).refreshData();
            }

        }

    }

    /**
     * super is not called, so the system does not finish this activity. It closes only if
     * CLEAR_TOP finds ServiceDetailActivity below it in the task.
     */
    @Override
    public void onBackPressed() {
        Intent serviceIntent = new Intent(ServiceBookingCartActivity.this, ServiceDetailActivity.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(serviceIntent);
        overridePendingTransition(R.anim.override_pending_transition_slide_in_left, R.anim.override_pending_transition_slide_out_right);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking_cart;
    }
}
