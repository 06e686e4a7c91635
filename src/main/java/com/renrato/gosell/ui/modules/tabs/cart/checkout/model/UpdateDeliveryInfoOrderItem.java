package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

import java.util.List;

/**
 * An item of an order of a checkout session: the order it is in, the item and model, name,
 * picture, price and quantity, a flash-sale discount, and for a deal its vouchers.
 */
public class UpdateDeliveryInfoOrderItem {

    private long bcOrderId;
    private long itemId;
    private long modelId;
    private String itemType;
    private String name;
    private String variationName;
    private AmazonImageModel image;
    private double price;
    private String priceString;
    private String currency;
    private long quantity;
    private double flashSaleAmount;
    private List<Voucher> vouchers;

    /**
     * A voucher issued for a deal item: its code and when it expires.
     */
    public static class Voucher {
        private String code;
        private String expiredDate;

        public String getCode() {
            return code;
        }

        public String getExpiredDate() {
            return expiredDate;
        }
    }

    public long getBcOrderId() {
        return bcOrderId;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * Below 0 when the item has no variation.
     */
    public long getModelId() {
        return modelId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getVariationName() {
        return variationName;
    }

    public AmazonImageModel getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceString() {
        return priceString;
    }

    public String getCurrency() {
        return currency;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getFlashSaleAmount() {
        return flashSaleAmount;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
