package com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation;

import androidx.lifecycle.ViewModelProviders;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.utils.AppUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hosts the parameter confirmation and its change screens (navigation graph
 * res/xml/nav_service_booking_parameter.xml) and gives them, through the activity-scoped
 * ServiceBookingParameterConfirmationViewModel, what it was opened with: SERVICE_ACTION_TYPE
 * (ADD_TO_CART when absent), SELECTED_LOCATION, SELECTED_DATE (a Date from the booking steps or the
 * day string of a cart line), SELECTED_TIME_SLOT and, when a cart line is edited,
 * SERVICE_CART_ITEM. The service is the one the booking steps hold, or for a cart line the one
 * loaded by its id.
 */
public class ServiceBookingParameterConfirmationActivity extends BaseActivity {

    /**
     * The booking day as the booking cart keeps it.
     */
    private static final String BOOKING_DAY_FORMAT = "yyyy-MM-dd";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking_parameter_confirmation;
    }

    @Override
    protected void initView() {
        ServiceBookingParameterConfirmationViewModel viewModel =
                ViewModelProviders.of(this).get(ServiceBookingParameterConfirmationViewModel.class);
        if (viewModel.getActionType().getValue() != null) {
            // recreated: the view model still holds the screen's state
            return;
        }
        String actionType = getIntent().getStringExtra("SERVICE_ACTION_TYPE");
        viewModel.setActionType(actionType == null ? "ADD_TO_CART" : actionType);
        viewModel.setSelectedLocation(getIntent().getStringExtra("SELECTED_LOCATION"));
        viewModel.setSelectedTimeSlot(getIntent().getStringExtra("SELECTED_TIME_SLOT"));
        Serializable date = getIntent().getSerializableExtra("SELECTED_DATE");
        if (date instanceof Date) {
            viewModel.setSelectedDate(new SimpleDateFormat(BOOKING_DAY_FORMAT, Locale.US).format((Date) date));
        } else if (date != null) {
            viewModel.setSelectedDate(date.toString());
        }

        ShoppingCartItem cartItem = getIntent().getParcelableExtra("SERVICE_CART_ITEM");
        if (cartItem != null) {
            viewModel.setServiceCartItem(cartItem);
            viewModel.setQuantity(cartItem.getQuantity().intValue());
        } else {
            viewModel.setQuantity(1);
        }
        if (ServiceBookingActivity.gsServiceModel != null) {
            viewModel.setService(ServiceBookingActivity.gsServiceModel);
        } else if (cartItem != null && cartItem.getItemId() != null) {
            viewModel.loadService(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                    cartItem.getItemId(), AppUtils.getUserChangedLang());
        }
    }
}
