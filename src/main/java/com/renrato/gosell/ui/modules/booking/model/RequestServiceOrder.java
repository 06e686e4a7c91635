package com.renrato.gosell.ui.modules.booking.model;

/**
 * One order of a booking checkout group, named by its id when the booking is confirmed.
 */
public class RequestServiceOrder {

    private long bcOrderId;

    public void setBcOrderId(long bcOrderId) {
        this.bcOrderId = bcOrderId;
    }
}
