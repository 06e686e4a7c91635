package com.renrato.gosell.ui.modules.booking.service_booking.booking_result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renrato.gosell.R;

/**
 * The last booking step of ServiceBookingActivity: whether the booking was made. Back leaves the
 * booking after a success and goes back a step after a failure.
 */
public class ServiceBookingResultFragment extends Fragment {

    private boolean bookServiceSuccessfully;

    public void setSuccessfulBookingResult(boolean successful) {
        this.bookServiceSuccessfully = successful;
    }

    public boolean isBookServiceSuccessfully() {
        return bookServiceSuccessfully;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_booking_summary, container, false);
        ((TextView) view.findViewById(R.id.fragment_service_booking_summary_tv_text)).setText(bookServiceSuccessfully
                ? R.string.service_booking_result_successfully_txt_1 : R.string.service_booking_result_failed);
        return view;
    }
}
