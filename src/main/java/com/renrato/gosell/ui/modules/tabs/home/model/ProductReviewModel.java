package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of a buyer's review of a product: stars (1 to 5), title and text, the order it was
 * written for, and, as the server returns it, the reviewer's name and the date it was written.
 */
public class ProductReviewModel {

    private long id;
    private String itemId;
    private String orderId;
    private String title;
    private String description;
    private int rate;
    private String customerName;
    private String createdDate;

    public long getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'".
     */
    public String getCreatedDate() {
        return createdDate;
    }
}
