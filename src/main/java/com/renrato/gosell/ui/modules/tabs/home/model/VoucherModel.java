package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * Gson model of one voucher bought in a deal order: the deal item, the voucher's code, status,
 * price and expiry.
 */
public class VoucherModel {

    private long itemId;
    private String name;
    private String status;
    private AmazonImageModel imageUrl;
    private Double newPrice;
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
