/*
 * Gives a radio button the app's typeface through the shared FontHelper instance. The constructor
 * applies the regular face, and later setFont calls switch between the regular and semibold faces.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.renrato.gosell.utils.FontHelper;

/**
 * A RadioButton in the app's font, regular until setFont("bold") makes it semibold.
 */
public class FontRadioButton extends AppCompatRadioButton {

    public FontRadioButton(Context context) {
        this(context, null);
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.radioButtonStyle);
    }

    public FontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont("regular");
    }

    /**
     * "bold" or "regular".
     */
    public void setFont(String font) {
        if (FontHelper.getInstance() == null || isInEditMode()) {
            return;
        }
        // Only the exact string "bold" picks the semibold face; null or any other value falls back
        // to regular.
        setTypeface(FontHelper.getInstance().getTypeface("bold".equals(font) ? "semibold" : "regular"));
    }
}
