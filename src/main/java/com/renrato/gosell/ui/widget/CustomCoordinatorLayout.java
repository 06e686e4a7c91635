package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A CoordinatorLayout that tells its listener when a finger starts moving the content and when it
 * lets go, so a screen can snap its collapsing header once the drag ends.
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    /**
     * onScrollStart on the first move of a touch, onEndDragging when the touch ends.
     */
    public interface MotionEventActionListener {
        void onScrollStart();

        void onEndDragging();
    }

    private MotionEventActionListener actionUpListener;
    private boolean dragging;

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionUpListener(MotionEventActionListener listener) {
        this.actionUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    if (actionUpListener != null) {
                        actionUpListener.onScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (actionUpListener != null) {
                        actionUpListener.onEndDragging();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
