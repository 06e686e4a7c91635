/*
 * Builds a vertical, centered white panel in code holding a message and a blue retry label;
 * tapping the label runs the private retry step, which calls the listener if one is set. While
 * attached to a window, the view is registered on the default EventBus and receives
 * InternetConnectionEvent posts on the main thread. With auto retry on, an online event triggers
 * the same retry only while the view itself is VISIBLE.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.event.InternetConnectionEvent;
import com.renrato.gosell.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown in place of content that could not be loaded offline: a message and a retry button that
 * calls the listener. With auto retry on, the listener is also called when the connection comes
 * back while the view is shown.
 */
public class NoInternetConnectionView extends LinearLayout {

    private NoInternetConnectionViewListener mListener;
    /**
     * Off by default, so connection events are ignored until setAutoRetry(true).
     */
    private boolean autoRetry = false;

    public NoInternetConnectionView(Context context) {
        this(context, null);
    }

    public NoInternetConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        int padding = AppUtils.dpToPixel(16, context);
        setPadding(padding, padding, padding, padding);

        FontTextView tvMessage = new FontTextView(context);
        tvMessage.setText(R.string.general_no_internet_connection);
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        FontTextView btnRetry = new FontTextView(context);
        btnRetry.setText(R.string.no_internet_retry);
        btnRetry.setTextColor(Color.parseColor("#1E88E5"));
        btnRetry.setPadding(padding, padding, padding, padding);
        addView(btnRetry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnRetry.setOnClickListener(v -> retry());
    }

    public void setListener(NoInternetConnectionViewListener listener) {
        mListener = listener;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    private void retry() {
        if (mListener != null) {
            mListener.onNoInternetConnectionViewRetry();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a repeated attach from registering the view twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops a removed view from receiving events, so the bus no longer
        // holds a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectionEvent(InternetConnectionEvent event) {
        // getVisibility reads only this view's own flag, not its parents', so a VISIBLE view
        // inside a hidden container still retries.
        if (autoRetry && event.isOnLine() && getVisibility() == View.VISIBLE) {
            retry();
        }
    }

    /**
     * Told when the user asks to try again (or the connection is back, with auto retry on).
     */
    public interface NoInternetConnectionViewListener {
        void onNoInternetConnectionViewRetry();
    }
}
