/*
 * Shows a text summary of a service booking. It inflates the summary layout and puts the
 * confirmation title in its text view. Only when the host is ServiceBookingActivity does it
 * replace that text with lines built from the activity's current choices.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingActivity;
import com.renrato.gosell.utils.DateHelper;

/**
 * A booking step of ServiceBookingActivity that sums up the choices made so far: service, place,
 * day, time slot and quantity.
 */
public class ServiceBookingConfirmationFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_booking_summary, container, false);
        TextView tvSummary = view.findViewById(R.id.fragment_service_booking_summary_tv_text);
        // Set first, so the view shows the title alone when the host is some other activity or
        // there is no host.
        tvSummary.setText(getString(R.string.service_booking_confirmation_title));
        if (getActivity() instanceof ServiceBookingActivity) {
            ServiceBookingActivity activity = (ServiceBookingActivity) getActivity();
            StringBuilder summary = new StringBuilder(getString(R.string.service_booking_confirmation_title));
            // Without a service model the name line is left out, but the place, day, slot and
            // quantity lines are always appended.
            if (activity.getServiceModel() != null) {
                summary.append('\n').append(activity.getServiceModel().getName());
            }
            // The text is, for example: title, service name, place, then the day formatted with
            // the format_date_at_time pattern followed by a space and the slot, then the quantity
            // text on the last line.
            summary.append('\n').append(activity.getSelectedLocation())
                    .append('\n').append(DateHelper.formatDateFromDate(activity.getSelectedDay(), getString(R.string.format_date_at_time)))
                    .append(' ').append(activity.getSelectedTimeSlot())
                    .append('\n').append(getString(R.string.service_booking_confirmation_quantity, String.valueOf(activity.getQuantity())));
            tvSummary.setText(summary);
        }
        return view;
    }
}
