/*
 * Builds its two children in code rather than from XML: a 24dp cart icon centred in the frame and,
 * over it, a counter TextView pinned top-end on a red oval. Every constructor runs the same init,
 * so the view works both inflated and created in code. updateItemCount drives the badge text and
 * visibility. The colour setters change the badge or tint the icon afterwards; the
 * GradientDrawable is kept as a field so its colour can change in place.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.AppUtils;

/**
 * A cart icon with the number of items in the cart on a round badge at its top right corner. The
 * badge is hidden while the count is 0; above 99 it shows "99+".
 */
public class ShoppingCartButton extends FrameLayout {

    private ImageView ivCartIcon;
    private TextView tvItemCounter;
    private GradientDrawable counterBackground;

    public ShoppingCartButton(Context context) {
        super(context);
        init(context);
    }

    public ShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShoppingCartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int iconSize = AppUtils.dpToPixel(24f, context);
        ivCartIcon = new ImageView(context);
        ivCartIcon.setId(R.id.shopping_cart_button_iv_icon);
        ivCartIcon.setImageResource(R.drawable.ic_shopping_cart_button);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize, Gravity.CENTER);
        addView(ivCartIcon, iconParams);

        counterBackground = new GradientDrawable();
        counterBackground.setShape(GradientDrawable.OVAL);
        counterBackground.setColor(Color.RED);
        tvItemCounter = new TextView(context);
        tvItemCounter.setId(R.id.shopping_cart_button_tv_counter);
        tvItemCounter.setBackground(counterBackground);
        tvItemCounter.setTextColor(Color.WHITE);
        // Text size is in sp.
        tvItemCounter.setTextSize(9);
        tvItemCounter.setGravity(Gravity.CENTER);
        int counterSize = AppUtils.dpToPixel(16f, context);
        // A 16dp minimum keeps one- and two-digit counts round; wider text such as 99+ stretches
        // the badge into an oval.
        tvItemCounter.setMinWidth(counterSize);
        tvItemCounter.setMinHeight(counterSize);
        // Hidden until updateItemCount receives a positive count.
        tvItemCounter.setVisibility(GONE);
        addView(tvItemCounter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Shows the count on the badge, or hides the badge for 0 or less.
     */
    public void updateItemCount(int count) {
        if (count <= 0) {
            tvItemCounter.setText("");
            tvItemCounter.setVisibility(GONE);
        } else {
            // Example: 5 shows 5, 99 shows 99, 100 shows 99+.
            tvItemCounter.setText(count > 99 ? "99+" : String.valueOf(count));
            tvItemCounter.setVisibility(View.VISIBLE);
        }
    }

    public void setTextColorForCartItemCounter(int color) {
        tvItemCounter.setTextColor(color);
    }

    public void setBackgroundColorForCartItemCounter(int color) {
        counterBackground.setColor(color);
        // The drawable is changed in place, so the counter is invalidated to redraw with the new
        // colour.
        tvItemCounter.invalidate();
    }

    /**
     * Tints the cart icon.
     */
    public void setColorFilter(int color) {
        // SRC_IN paints the given colour wherever the icon is opaque, keeping the icon's shape but
        // none of its own colours.
        ivCartIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
