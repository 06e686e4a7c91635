/*
 * Abstract base for ViewPager.OnPageChangeListener, so a subclass overrides only the callbacks it
 * needs while the others stay empty.
 */
package com.renrato.gosell.ui.modules.messenger.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * A page listener whose callbacks do nothing unless overridden.
 */
public abstract class BCOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
