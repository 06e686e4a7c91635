package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

import java.util.List;

/**
 * One line of an order: a product model, a deal with its vouchers, or a booked service with the
 * place (correctLocation), the time slot (correctTimeSlot) and the day (bookingTime) it is booked
 * for.
 */
public class OrderItem {

    private long itemId;
    private long modelId;
    private String name;
    private String modelName;
    private AmazonImageModel image;
    private double price;
    private long quantity;
    private String currency;
    private double flashSaleAmount;
    private boolean canReview;
    private List<VoucherModel> voucherItems;
    private String correctLocation;
    private String correctTimeSlot;
    private String bookingTime;

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getModelName() {
        return modelName;
    }

    public AmazonImageModel getImage() {
        return image;
    }

    public Double getPrice() {
        return price;
    }

    public long getQuantity() {
        return quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public double getFlashSaleAmount() {
        return flashSaleAmount;
    }

    public boolean canReview() {
        return canReview;
    }

    public List<VoucherModel> getVoucherItems() {
        return voucherItems;
    }

    public String getCorrectLocation() {
        return correctLocation;
    }

    public String getCorrectTimeSlot() {
        return correctTimeSlot;
    }

    public String getBookingTime() {
        return bookingTime;
    }
}
