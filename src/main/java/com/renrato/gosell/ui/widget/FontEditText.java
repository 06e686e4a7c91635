package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrato.gosell.utils.FontHelper;

/**
 * An EditText in the app's font: semibold when its text style is bold, regular otherwise.
 */
public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this.getTypeface());
    }

    private void applyFont(Typeface current) {
        if (FontHelper.getInstance() == null || isInEditMode()) {
            return;
        }
        boolean bold = current != null && current.isBold();
        setTypeface(FontHelper.getInstance().getTypeface(bold ? "semibold" : "regular"));
    }
}
