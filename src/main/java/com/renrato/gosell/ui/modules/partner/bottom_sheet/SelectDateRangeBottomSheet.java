/*
 * Lets the user pick a date range on a calendar inside a bottom sheet and reports it to a delegate
 * when the confirm button is tapped. Each selection updates mFromDate and mToDate from the
 * picker's current selection, and fillDateData shows them as formatted text. Confirm passes
 * whatever dates are held, which may be null, and then dismisses.
 */
package com.renrato.gosell.ui.modules.partner.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseBottomSheetDialogFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.utils.DateHelper;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectDateRangeBottomSheet extends BaseBottomSheetDialogFragment {
    @BindView(R.id.tvFromDate)
    TextView tvFromDate;
    @BindView(R.id.tvToDate)
    TextView tvToDate;
    @BindView(R.id.btnConfirm)
    CardView btnConfirm;
    @BindView(R.id.cpvCalendarRangePicker)
    CalendarPickerView cpvCalendarRangePicker;

    /**
     * Optional receiver; if none is set, confirm just closes the sheet.
     */
    private SelectDateRangeDelegate delegate = null;
    /**
     * Both stay null until the first date is picked.
     */
    private Date mFromDate = null;
    private Date mToDate = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDisableFly(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.dialog_bottom_sheet_select_date_range;
    }

    @Override
    protected void initView() {
        setupDateRange();

        // OnOneClickListener is used for confirm so its callback runs through onOneClick.
        btnConfirm.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (delegate != null) {
                    // Either date may be null if nothing was selected; with a single day picked,
                    // both are the same date.
                    delegate.onDateRangeSelected(mFromDate, mToDate);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The selectable range runs from 50 years ago up to one day ahead, in range mode, with month
     * headers formatted like "March, 2024" in the device locale.
     */
    private void setupDateRange() {
        Calendar calendarBeforeOneYear = Calendar.getInstance();
        calendarBeforeOneYear.add(Calendar.YEAR, -50);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.DAY_OF_YEAR, +1);
        cpvCalendarRangePicker.init(calendarBeforeOneYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        // Opens the calendar on the current month, not on the earliest allowed month.
        cpvCalendarRangePicker.scrollToDate(Calendar.getInstance().getTime());
        cpvCalendarRangePicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The first and last selected dates are taken as the range ends; if the list is
                // empty, the earlier values are kept.
                List<Date> selectDateList = cpvCalendarRangePicker.getSelectedDates();
                if (selectDateList.size() > 0) {
                    mFromDate = selectDateList.get(0);
                    mToDate = selectDateList.get(selectDateList.size() - 1);
                }
                fillDateData();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    private void fillDateData() {
        // Missing dates are shown as an empty value after the label.
        String fromDateString = mFromDate != null ? DateHelper.formatDateFromDate(mFromDate, getString(R.string.general_simple_date_format)) : "";
        String toDateString = mToDate != null ? DateHelper.formatDateFromDate(mToDate, getString(R.string.general_simple_date_format)) : "";
        tvFromDate.setText(getResources().getString(R.string.general_from_date) + ": " + fromDateString);
        tvToDate.setText(getResources().getString(R.string.general_to_date) + ": " + toDateString);
    }

    /**
     * Set this before the user confirms; it is read only when the button is tapped.
     */
    public void setDelegate(SelectDateRangeDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the chosen range once, on confirm; either argument may be null.
     */
    public interface SelectDateRangeDelegate {
        void onDateRangeSelected(Date fromDate, Date toDate);
    }
}
