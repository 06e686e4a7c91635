package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of text segments of which one is selected, drawn in the iOS segmented-control style.
 */
public class SegmentTextIosStyle extends LinearLayout {

    public SegmentTextIosStyle(Context context) {
        super(context);
    }

    public SegmentTextIosStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
