package com.renrato.gosell.ui.modules.booking.model;

/**
 * A booking of one of the shop's services, as the booking lists show it.
 */
public class ServiceBookingListModel {
}
