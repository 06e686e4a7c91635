package com.renrato.gosell.ui.general.event;

/**
 * Posted on the EventBus when the booking cart changed, so the screens showing its count reload it.
 */
public class UpdateBookingCartNumberEvent {

    private final String message;

    public UpdateBookingCartNumberEvent(String message) {
        this.message = message;
    }
}
