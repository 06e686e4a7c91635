package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text segments of which one is selected, drawn in the iOS segmented-control style. The
 * segments are the row's TextView children; a tap selects one. The selected segment is filled
 * with the filter colour, the others show their text in it.
 */
public class SegmentTextIosStyle extends LinearLayout {

    private int filterColor = Color.GRAY;
    private int currentSegmentIndex;

    public SegmentTextIosStyle(Context context) {
        super(context);
    }

    public SegmentTextIosStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> setCurrentSegmentIndex(index));
        }
        redraw();
    }

    public void setFilterColor(int color) {
        filterColor = color;
        redraw();
    }

    public void setCurrentSegmentIndex(int index) {
        if (index >= 0 && index < getChildCount()) {
            currentSegmentIndex = index;
            redraw();
        }
    }

    public int getCurrentSegmentIndex() {
        return currentSegmentIndex;
    }

    private void redraw() {
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, filterColor);
        frame.setCornerRadius(8);
        setBackground(frame);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == currentSegmentIndex;
            child.setBackgroundColor(selected ? filterColor : Color.TRANSPARENT);
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? Color.WHITE : filterColor);
            }
        }
    }
}
