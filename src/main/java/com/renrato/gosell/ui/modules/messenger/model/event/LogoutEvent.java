package com.renrato.gosell.ui.modules.messenger.model.event;

/**
 * Posted once the user is logged out; the sender is the class that logged out.
 */
public class LogoutEvent {
    private final String sender;

    public LogoutEvent(String sender) {
        this.sender = sender;
    }
}
