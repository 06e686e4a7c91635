package com.renrato.gosell.ui.general.event;

/**
 * Posted when the user's notifications changed (e.g. "MARK_AS_READ_NOTIFICATION" once an order
 * opened from a notification was marked read), so the unread count can be asked again.
 */
public class UpdateNotificationEvent {
    private final String targetName;

    public UpdateNotificationEvent(String targetName) {
        this.targetName = targetName;
    }
}
