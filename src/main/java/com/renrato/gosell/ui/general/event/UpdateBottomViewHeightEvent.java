package com.renrato.gosell.ui.general.event;

/**
 * Posted by the main screen with the height, in pixels, of its bottom navigation, so a filter
 * panel can size its menu list to end above it.
 */
public class UpdateBottomViewHeightEvent {
    private final int bottomViewHeight;

    public UpdateBottomViewHeightEvent(int bottomViewHeight) {
        this.bottomViewHeight = bottomViewHeight;
    }

    public int getBottomViewHeight() {
        return bottomViewHeight;
    }
}
