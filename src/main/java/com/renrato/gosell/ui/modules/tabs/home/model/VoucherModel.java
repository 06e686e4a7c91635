/*
 * Read-only after parsing: every field has a getter and none has a setter. getNewPrice boxes the
 * primitive newPrice into a Double, so it never returns null and reads 0.0 when unset.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * One voucher of a deal bought in an order: its code, state and expiry day.
 */
public class VoucherModel {

    private long itemId;
    private String name;
    private String status;
    /**
     * Holds an AmazonImageModel, not a text URL.
     */
    private AmazonImageModel imageUrl;
    private double newPrice;
    private String currency;
    private String code;
    private String expiredDate;

    public long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public AmazonImageModel getImageUrl() {
        return imageUrl;
    }

    public Double getNewPrice() {
        return newPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCode() {
        return code;
    }

    public String getExpiredDate() {
        return expiredDate;
    }
}
