/*
 * Lists each place from a map of place name to time slots as a tappable row showing its slots
 * joined with " · ". Outside change mode, setServiceLocationTimeSlot must supply the map before
 * onCreateView. In change mode the map is read from the service in the activity-scoped
 * ServiceBookingParameterConfirmationViewModel, and the place passed in is marked as selected. A
 * tap either gives the place to ServiceBookingActivity and asks it for the time step, or opens the
 * day and time picker with the place as an argument; that picker writes the place back only after
 * a slot is confirmed.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.choose_location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingActivity;
import com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation.ServiceBookingParameterConfirmationFragmentDirections;
import com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation.ServiceBookingParameterConfirmationViewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

import java.util.List;
import java.util.Map;

/**
 * The first booking step: the places the service is offered at, each with its time slots. As a
 * step of ServiceBookingActivity (given the places with setServiceLocationTimeSlot) a pick goes on
 * to the day and time; opened from the parameter confirmation (argument actionType
 * CHANGE_LOCATION, with the place chosen so far) a pick goes on to choose a day and time there,
 * since the time slots belong to the place.
 */
public class ServiceBookingChooseLocationFragment extends Fragment {

    /**
     * Rows appear in the map's iteration order.
     */
    private Map<String, List<String>> serviceLocationTimeSlot;

    public void setServiceLocationTimeSlot(Map<String, List<String>> serviceLocationTimeSlot) {
        this.serviceLocationTimeSlot = serviceLocationTimeSlot;
    }

    private boolean isChangeMode() {
        return getArguments() != null && "CHANGE_LOCATION".equals(
                getArguments().getString(ServiceBookingParameterConfirmationFragmentDirections.ARG_ACTION_TYPE));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_booking_choose_location, container, false);
        ActionBarBasic actionBar = view.findViewById(R.id.fragment_service_booking_choose_location_action_bar);
        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBar.setTitle(getString(R.string.service_booking_choose_location_title));
        actionBar.setBackBtnClicked(v -> requireActivity().onBackPressed());

        String currentLocation = null;
        if (isChangeMode()) {
            GSProductModel service = ViewModelProviders.of(requireActivity())
                    .get(ServiceBookingParameterConfirmationViewModel.class).getService().getValue();
            // In change mode the map from the view model replaces any map set earlier; a missing
            // service leaves no rows.
            serviceLocationTimeSlot = service == null ? null : service.getServiceLocationTimeSlots();
            currentLocation = getArguments().getString(ServiceBookingParameterConfirmationFragmentDirections.ARG_SELECTED_LOCATION);
        }
        LinearLayout llLocations = view.findViewById(R.id.fragment_service_booking_choose_location_ll_locations);
        if (serviceLocationTimeSlot != null) {
            for (Map.Entry<String, List<String>> location : serviceLocationTimeSlot.entrySet()) {
                View row = inflater.inflate(R.layout.item_service_booking_location, llLocations, false);
                ((TextView) row.findViewById(R.id.item_service_booking_location_tv_name)).setText(location.getKey());
                ((TextView) row.findViewById(R.id.item_service_booking_location_tv_time_slots))
                        .setText(TextUtils.join(" · ", location.getValue()));
                // Without a current place, as outside change mode, no row is selected.
                row.setSelected(location.getKey().equals(currentLocation));
                // Each lambda captures its own entry, so a row reports the place it shows.
                row.setOnClickListener(v -> chooseLocation(location.getKey()));
                llLocations.addView(row);
            }
        }
        return view;
    }

    private void chooseLocation(String location) {
        if (isChangeMode()) {
            // These arguments open the next screen in CHANGE_DATE_TIME mode for the new place, so
            // picking a place changes nothing until a day and slot are confirmed there.
            Bundle arguments = new Bundle();
            arguments.putString(ServiceBookingParameterConfirmationFragmentDirections.ARG_ACTION_TYPE, "CHANGE_DATE_TIME");
            arguments.putString(ServiceBookingParameterConfirmationFragmentDirections.ARG_SELECTED_LOCATION, location);
            NavHostFragment.findNavController(this).navigate(R.id.action_choose_location_to_choose_date_time, arguments);
        } else if (getActivity() instanceof ServiceBookingActivity) {
            ((ServiceBookingActivity) getActivity()).setSelectedLocation(location);
            ((ServiceBookingActivity) getActivity()).loadChooseTimeSlotFragment();
        }
    }
}
