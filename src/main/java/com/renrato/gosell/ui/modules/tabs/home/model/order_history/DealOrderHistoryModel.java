/*
 * An immutable row built in one constructor call. type and orderId go to BaseOrderHistoryModel,
 * and the nine deal fields are final. Price, quantity and expiry are held as ready text, so
 * callers format numbers before constructing, and no arithmetic is done here.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * One voucher of a deal order: what it is for, its code, price, quantity and expiry.
 */
public class DealOrderHistoryModel extends BaseOrderHistoryModel {

    private final String itemId;
    private final String name;
    private final String status;
    private final String imageUrl;
    private final String code;
    private final String price;
    private final String quantity;
    private final String expiredDate;
    private final String currency;

    /**
     * Every argument after orderId is a String and they are positional, so swapping two, such as
     * code and price, still compiles. Keep call sites in this order.
     */
    public DealOrderHistoryModel(int type, String orderId, String itemId, String name, String status, String imageUrl,
                                 String code, String price, String quantity, String expiredDate, String currency) {
        super(type, orderId);
        this.itemId = itemId;
        this.name = name;
        this.status = status;
        this.imageUrl = imageUrl;
        this.code = code;
        this.price = price;
        this.quantity = quantity;
        this.expiredDate = expiredDate;
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getCurrency() {
        return currency;
    }
}
