/*
 * Lets the user pick a booking day and time slot and passes the choice on. onCreateView builds
 * DAYS_AHEAD + 1 midnight dates starting today, then fills one chip row for days and one for
 * slots. Chip clicks change only selectedDay or selectedTimeSlot and which chip looks selected. In
 * change mode the slots, day and slot come from the activity-scoped
 * ServiceBookingParameterConfirmationViewModel, and Continue writes the choice back there before
 * popping to the confirmation screen. Otherwise setTimeSlots must be called before the view is
 * created, and Continue hands the choice to the activity.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.choose_date_time;

import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.renrato.gosell.ui.widget.GoSellToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The second booking step: a day (today and the DAYS_AHEAD following days) and one of the place's
 * time slots; Continue needs a slot. As a step of ServiceBookingActivity (given the slots with
 * setTimeSlots) the choice goes on to the parameter confirmation; opened from it (argument
 * actionType CHANGE_DATE_TIME, and the new place when the place is being changed) the choice is
 * handed back to it.
 */
public class ServiceBookingChooseDateTimeFragment extends Fragment {

    /**
     * The loop below is inclusive, so 13 gives 14 selectable days counting today.
     */
    private static final int DAYS_AHEAD = 13;
    /**
     * Used both to read the current day from the view model and to write the chosen one back;
     * Locale.US keeps the digits ASCII.
     */
    private static final String BOOKING_DAY_FORMAT = "yyyy-MM-dd";

    private List<String> timeSlots = new ArrayList<>();
    private final List<Date> days = new ArrayList<>();
    /**
     * Index into days; 0 means today and stays in place when no current day matches.
     */
    private int selectedDay = 0;
    /**
     * Stays null until a slot chip is tapped or an earlier slot is carried over, and Continue
     * refuses while it is null.
     */
    private String selectedTimeSlot;
    private String location;
    private ServiceBookingParameterConfirmationViewModel viewModel;
    private LinearLayout llDays;
    private LinearLayout llTimeSlots;

    /**
     * A null list becomes an empty one, so bindTimeSlots and the contains check need no null
     * checks.
     */
    public void setTimeSlots(List<String> timeSlots) {
        this.timeSlots = timeSlots == null ? new ArrayList<>() : timeSlots;
    }

    private boolean isChangeMode() {
        return getArguments() != null && "CHANGE_DATE_TIME".equals(
                getArguments().getString(ServiceBookingParameterConfirmationFragmentDirections.ARG_ACTION_TYPE));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_booking_choose_date_time, container, false);
        ActionBarBasic actionBar = view.findViewById(R.id.fragment_service_booking_choose_date_time_action_bar);
        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBar.setTitle(getString(R.string.service_booking_choose_date_time_title));
        actionBar.setBackBtnClicked(v -> requireActivity().onBackPressed());
        llDays = view.findViewById(R.id.fragment_service_booking_choose_date_time_ll_days);
        llTimeSlots = view.findViewById(R.id.fragment_service_booking_choose_date_time_ll_time_slots);
        TextView tvContinue = view.findViewById(R.id.fragment_service_booking_choose_date_time_tv_continue);
        tvContinue.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        tvContinue.setOnClickListener(v -> onContinueClick());

        // The time fields are zeroed so each entry is a midnight Date and can equal the midnight
        // Date that selectCurrentDay parses.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Cleared first because onCreateView runs again whenever the view is recreated and would
        // otherwise append another 14 days.
        days.clear();
        for (int i = 0; i <= DAYS_AHEAD; i++) {
            days.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (isChangeMode()) {
            viewModel = ViewModelProviders.of(requireActivity()).get(ServiceBookingParameterConfirmationViewModel.class);
            String newLocation = getArguments().getString(ServiceBookingParameterConfirmationFragmentDirections.ARG_SELECTED_LOCATION);
            // A place passed in by the location picker takes priority; without one, the day and
            // slot are changed for the place already chosen.
            location = newLocation != null ? newLocation : viewModel.getSelectedLocation().getValue();
            GSProductModel service = viewModel.getService().getValue();
            // Slots are keyed by place name; an unknown place or a missing service gives null,
            // which setTimeSlots turns into no slots.
            List<String> slots = service == null ? null : service.getServiceLocationTimeSlots().get(location);
            setTimeSlots(slots);
            selectCurrentDay(viewModel.getSelectedDate().getValue());
            // The earlier slot is kept only when the place is unchanged and the slot still exists,
            // so a new place always needs a fresh slot choice.
            if (newLocation == null && timeSlots.contains(viewModel.getSelectedTimeSlot().getValue())) {
                selectedTimeSlot = viewModel.getSelectedTimeSlot().getValue();
            }
        }
        bindDays(inflater);
        bindTimeSlots(inflater);
        return view;
    }

    private void selectCurrentDay(String date) {
        if (date == null) {
            return;
        }
        try {
            // A value longer than ten characters is cut to its yyyy-MM-dd prefix, so any trailing
            // time part is ignored.
            Date current = new SimpleDateFormat(BOOKING_DAY_FORMAT, Locale.US).parse(date.length() > 10 ? date.substring(0, 10) : date);
            // A day outside the 14 shown, such as one already past, matches nothing and leaves
            // today selected.
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).equals(current)) {
                    selectedDay = i;
                }
            }
        } catch (ParseException e) {
            // a day that cannot be read leaves today chosen
        }
    }

    private void bindDays(LayoutInflater inflater) {
        llDays.removeAllViews();
        SimpleDateFormat weekDay = new SimpleDateFormat("EEE", Locale.getDefault());
        SimpleDateFormat dayMonth = new SimpleDateFormat("dd/MM", Locale.getDefault());
        for (int i = 0; i < days.size(); i++) {
            View chip = inflater.inflate(R.layout.item_service_booking_day, llDays, false);
            ((TextView) chip.findViewById(R.id.item_service_booking_day_tv_week_day)).setText(weekDay.format(days.get(i)));
            ((TextView) chip.findViewById(R.id.item_service_booking_day_tv_date)).setText(dayMonth.format(days.get(i)));
            chip.setSelected(i == selectedDay);
            // index copies i so each click handler keeps its own position.
            int index = i;
            chip.setOnClickListener(v -> {
                selectedDay = index;
                // Every day chip is reset so only one appears chosen; child position equals index
                // because chips are added in the order of days.
                for (int j = 0; j < llDays.getChildCount(); j++) {
                    llDays.getChildAt(j).setSelected(j == index);
                }
            });
            llDays.addView(chip);
        }
    }

    private void bindTimeSlots(LayoutInflater inflater) {
        llTimeSlots.removeAllViews();
        for (String timeSlot : timeSlots) {
            TextView chip = (TextView) inflater.inflate(R.layout.item_service_booking_time_slot, llTimeSlots, false);
            chip.setText(timeSlot);
            // When the view is rebuilt, the chip whose text equals the remembered slot is shown as
            // selected.
            chip.setSelected(timeSlot.equals(selectedTimeSlot));
            chip.setOnClickListener(v -> {
                selectedTimeSlot = timeSlot;
                for (int j = 0; j < llTimeSlots.getChildCount(); j++) {
                    // The tapped chip is found by view identity rather than by text.
                    llTimeSlots.getChildAt(j).setSelected(llTimeSlots.getChildAt(j) == v);
                }
            });
            llTimeSlots.addView(chip);
        }
    }

    private void onContinueClick() {
        if (selectedTimeSlot == null) {
            GoSellToast.shortMessage(R.string.service_booking_error_no_time_slot);
            return;
        }
        // selectedDay always lies within days, because it is only set from indices of that list.
        Date day = days.get(selectedDay);
        if (isChangeMode()) {
            // All three values are written before popping, so the confirmation screen reads a
            // matching place, day and slot; the day is sent back as text in BOOKING_DAY_FORMAT.
            viewModel.setSelectedLocation(location);
            viewModel.setSelectedDate(new SimpleDateFormat(BOOKING_DAY_FORMAT, Locale.US).format(day));
            viewModel.setSelectedTimeSlot(selectedTimeSlot);
            // Pops back to the confirmation screen, which stays on the stack; when the location
            // picker opened this screen, it is removed too.
            NavHostFragment.findNavController(this).popBackStack(R.id.serviceBookingParameterConfirmationFragment, false);
        } else if (getActivity() instanceof ServiceBookingActivity) {
            ServiceBookingActivity activity = (ServiceBookingActivity) getActivity();
            activity.setSelectedDay(day);
            activity.setTimeSlot(selectedTimeSlot);
            activity.loadServiceBookingInputInformationFragment();
        }
    }
}
