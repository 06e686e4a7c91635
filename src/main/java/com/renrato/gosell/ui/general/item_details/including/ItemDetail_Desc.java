/*
 * Shows a product's description in the detail screen, falling back to a fixed message when it is
 * empty and otherwise rendering the text as HTML.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.StringUtils;

/**
 * The "description" section of the product detail: the product's (or variation's) description,
 * which may be HTML.
 */
public class ItemDetail_Desc extends LinearLayout {

    private final TextView tvDescription;

    public ItemDetail_Desc(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated against this layout for its layout params but added by hand, so the section's
        // one child is the inflated root.
        View root = LayoutInflater.from(context).inflate(R.layout.item_detail_description, this, false);
        addView(root);
        tvDescription = root.findViewById(R.id.item_detail_description_tv_content);
    }

    public void bindView(String description) {
        if (StringUtils.isEmpty(description)) {
            tvDescription.setText(R.string.product_detail_no_description);
        } else {
            // Compact mode separates block elements with single line breaks rather than blank
            // lines.
            tvDescription.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
        }
    }
}
