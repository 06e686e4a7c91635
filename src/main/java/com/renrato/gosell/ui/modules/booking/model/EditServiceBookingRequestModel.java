package com.renrato.gosell.ui.modules.booking.model;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;

/**
 * Moves a booking cart line to another place, day or time: the line as it is (oldItem: service,
 * variation and day) and what it becomes (newItem, with its quantity).
 */
public class EditServiceBookingRequestModel {

    public ServiceBookingRequestModel oldItem;
    public ServiceBookingRequestModel newItem;
}
