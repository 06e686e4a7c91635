package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the range date picker of com.savvi.rangedatepicker (not served by any registry):
 * a month grid between a first day (included) and a last day (excluded), with buttons to the
 * previous and next month. In RANGE mode the first tap picks the start; a tap on the same or a
 * later day picks the end; a tap before the start, or after a whole range, starts again. Each
 * day cell carries its day (midnight, as a Date) as its tag. Only what the app calls is here.
 */
public class CalendarPickerView extends LinearLayout {

    /**
     * How taps select days; the app uses RANGE only.
     */
    public enum SelectionMode {
        /**
         * RANGE is the only mode in this stub; the library also offers SINGLE and MULTIPLE.
         */
        RANGE
    }

    /**
     * Told of every picked day, and of a start that a new selection replaced.
     */
    public interface OnDateSelectedListener {

        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * Returned by init, to set the selection mode.
     */
    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            render();
            return this;
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#FF9800");
    private static final int IN_RANGE_COLOR = Color.parseColor("#FFE0B2");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#BDBDBD");

    private final TextView tvPrevious;
    private final TextView tvTitle;
    private final TextView tvNext;
    private final List<TextView> dayCells = new ArrayList<>();

    private Calendar minDay;
    private Calendar maxDay;
    private Calendar shownMonth;
    private SimpleDateFormat monthNameFormat;
    private SelectionMode selectionMode = SelectionMode.RANGE;
    private Date rangeStart;
    private Date rangeEnd;
    private OnDateSelectedListener listener;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tvPrevious = cell(context, "\u2039");
        tvTitle = cell(context, "");
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvNext = cell(context, "\u203A");
        header.addView(tvPrevious, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(tvNext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // These month buttons exist only in this stub; the library's picker is a list that scrolls
        // through every month.
        tvPrevious.setOnClickListener(v -> showMonth(-1));
        tvNext.setOnClickListener(v -> showMonth(1));

        LinearLayout weekDays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView name = cell(context, names[(firstDay - 1 + i) % 7 + 1]);
            name.setTextColor(Color.GRAY);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView day = cell(context, "");
                day.setOnClickListener(v -> {
                    if (v.getTag() instanceof Date && v.isEnabled()) {
                        onDayTapped((Date) v.getTag());
                    }
                });
                dayCells.add(day);
                row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Days from minDate (included) to maxDate (excluded) can be picked; the month of minDate is
     * shown until scrollToDate.
     */
    public FluentInitializer init(Date minDate, Date maxDate, SimpleDateFormat monthNameFormat) {
        if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate");
        }
        this.minDay = day(minDate);
        this.maxDay = day(maxDate);
        this.monthNameFormat = monthNameFormat;
        this.shownMonth = month(minDate);
        this.rangeStart = null;
        this.rangeEnd = null;
        render();
        return new FluentInitializer();
    }

    /**
     * Shows the month of the date (kept within the pickable months).
     */
    public void scrollToDate(Date date) {
        Calendar target = month(date);
        if (minDay != null && target.before(month(minDay.getTime()))) {
            target = month(minDay.getTime());
        }
        if (maxDay != null && target.after(month(maxDay.getTime()))) {
            target = month(maxDay.getTime());
        }
        shownMonth = target;
        render();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Every day of the selection in order: the start alone, or each day from start to end.
     */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        if (rangeStart == null) {
            return dates;
        }
        Calendar day = day(rangeStart);
        Date last = rangeEnd == null ? rangeStart : rangeEnd;
        while (!day.getTime().after(last)) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private void onDayTapped(Date date) {
        if (rangeStart == null || rangeEnd != null || date.before(rangeStart)) {
            Date replaced = rangeStart;
            rangeStart = date;
            rangeEnd = null;
            if (replaced != null && listener != null) {
                listener.onDateUnselected(replaced);
            }
        } else {
            rangeEnd = date;
        }
        render();
        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    private void showMonth(int step) {
        if (shownMonth == null) {
            return;
        }
        Calendar target = (Calendar) shownMonth.clone();
        target.add(Calendar.MONTH, step);
        scrollToDate(target.getTime());
    }

    private void render() {
        if (shownMonth == null) {
            return;
        }
        tvTitle.setText(monthNameFormat == null ? "" : monthNameFormat.format(shownMonth.getTime()));
        tvPrevious.setEnabled(shownMonth.after(month(minDay.getTime())));
        tvNext.setEnabled(shownMonth.before(month(maxDay.getTime())));

        Calendar day = (Calendar) shownMonth.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        Date last = rangeEnd == null ? rangeStart : rangeEnd;
        for (TextView cell : dayCells) {
            boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
            Date date = day.getTime();
            if (inMonth) {
                boolean pickable = !day.before(minDay) && day.before(maxDay);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setTag(date);
                cell.setEnabled(pickable);
                cell.setTextColor(pickable ? Color.BLACK : DISABLED_TEXT_COLOR);
                boolean end = date.equals(rangeStart) || date.equals(rangeEnd);
                boolean inside = rangeStart != null && date.after(rangeStart) && date.before(last);
                cell.setBackgroundColor(end ? SELECTED_COLOR : inside ? IN_RANGE_COLOR : Color.TRANSPARENT);
            } else {
                cell.setText("");
                cell.setTag(null);
                cell.setEnabled(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private static Calendar day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar month(Date date) {
        Calendar calendar = day(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }
}
