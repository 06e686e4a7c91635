/*
 * A horizontal row of three bold, dark boxes for hours, minutes and seconds, separated by " : ",
 * built in code without a layout file. setDuration stores and shows a start value. startCountDown
 * runs an Android CountDownTimer over that value, redrawing each second and notifying the listener
 * at zero. setTime and detaching from the window both stop any running countdown.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Hours, minutes and seconds in three boxes ("05 : 09 : 30"). Counts down from a duration in
 * seconds, one tick a second, and tells its listener when it reaches zero; or shows a fixed
 * "HH:mm:ss" time.
 */
public class CountDownTimerView extends LinearLayout {

    /**
     * Told once when a countdown reaches zero.
     */
    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private final TextView tvHours;
    private final TextView tvMinutes;
    private final TextView tvSeconds;
    /**
     * Seconds, never negative, because setDuration clamps the value; the counter only reads it.
     */
    private long durationSeconds;
    /**
     * Null whenever no countdown is running; onFinish and cancelTimer both reset it.
     */
    private CountDownTimer timer;
    private OnCountDownFinishListener listener;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHours = addBox();
        addSeparator();
        tvMinutes = addBox();
        addSeparator();
        tvSeconds = addBox();
        show(0);
    }

    private TextView addBox() {
        TextView box = new TextView(getContext());
        int padding = dp(3);
        box.setPadding(padding, 0, padding, 0);
        box.setTextColor(Color.WHITE);
        box.setTypeface(Typeface.DEFAULT_BOLD);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#333333"));
        background.setCornerRadius(dp(2));
        box.setBackground(background);
        addView(box);
        return box;
    }

    private void addSeparator() {
        TextView separator = new TextView(getContext());
        separator.setText(" : ");
        separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(separator);
    }

    public void setListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * What the next countdown starts from, in seconds; shown at once. Negative counts as 0.
     */
    public void setDuration(long seconds) {
        durationSeconds = Math.max(0, seconds);
        show(durationSeconds);
    }

    /**
     * Starts counting down from the duration, replacing a running countdown.
     */
    public void startCountDown() {
        cancelTimer();
        // A duration of 0 makes the CountDownTimer finish as soon as it starts, so the display
        // shows 00 : 00 : 00 and the listener is notified at once.
        timer = new CountDownTimer(durationSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are rounded up, so 4,200 ms shows as 5 seconds, and the
                // first tick of a 90-second countdown shows 00 : 01 : 30 rather than 00 : 01 : 29.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                timer = null;
                show(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Shows a fixed time "HH:mm:ss" (no countdown).
     */
    public void setTime(String time) {
        // A running countdown is stopped first, or its next tick would overwrite the fixed time.
        cancelTimer();
        // The parts are shown as given, without padding or checking. "12:30" shows 12, 30 and 00,
        // and a null time shows 00 in all three boxes.
        String[] parts = time == null ? new String[0] : time.split(":");
        tvHours.setText(parts.length > 0 ? parts[0] : "00");
        tvMinutes.setText(parts.length > 1 ? parts[1] : "00");
        tvSeconds.setText(parts.length > 2 ? parts[2] : "00");
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long seconds) {
        // Hours do not wrap at 24. 19,770 s shows 05 : 09 : 30, and 90,000 s shows 25 : 00 : 00.
        // %02d only sets a minimum width, so 100 hours shows as 100.
        tvHours.setText(String.format(Locale.US, "%02d", seconds / 3600));
        tvMinutes.setText(String.format(Locale.US, "%02d", (seconds % 3600) / 60));
        tvSeconds.setText(String.format(Locale.US, "%02d", seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks and the finish callback once the view leaves the window; counting again
        // needs a new startCountDown call.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // The cast truncates, so 3 dp at density 1.5 (4.5 px) becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
