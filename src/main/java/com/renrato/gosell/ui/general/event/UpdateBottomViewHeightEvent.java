package com.renrato.gosell.ui.general.event;

/**
 * Posted by the main screen with the height, in pixels, of the area its tabs are shown in, so a
 * filter panel can size its menu list to fit above the bottom navigation.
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
