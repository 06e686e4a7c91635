package com.renrato.gosell.ui.modules.tabs.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the shop's tabbed screens (the cart's product and service pages).
 */
public class ShopProfileTabLayout extends TabLayout {

    public ShopProfileTabLayout(Context context) {
        super(context);
    }

    public ShopProfileTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopProfileTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
