package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * A service booked for a date, as the service cart sends it (add, change, earn-point lines): the
 * service, its model (place and time slot), the date, the quantity and the price.
 */
public class ServiceBookingRequestModel {

    private Long itemId;
    private Long modelId;
    private String date;
    private long quantity;
    private double price;

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
