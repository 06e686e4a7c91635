package com.renrato.gosell.ui.general.event;

/**
 * An EventBus message that only names what it is about (e.g. "CLOSE_FILTER", "FILTER_SHOWED",
 * "CANCEL_ORDER"); subscribers act on the names they know.
 */
public class BaseEvent {
    private final String targetName;

    public BaseEvent(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetName() {
        return targetName;
    }
}
