package com.renrato.gosell.ui.modules.booking.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * A booking of one of the shop's services, as the booking lists show it: the service, the place,
 * the day and time slot, how many people, the price and the booking's status.
 */
public class ServiceBookingListModel {

    private long id;
    private String serviceName;
    private AmazonImageModel image;
    private String location;
    private String bookingDate;
    private String timeSlot;
    private long quantity;
    private double totalPrice;
    private String currency;
    private String bookingStatus;

    public long getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public AmazonImageModel getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public long getQuantity() {
        return quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }
}
