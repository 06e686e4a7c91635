package com.renrato.gosell.shared.model.flash_sale;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * Gson model of one product in a flash-sale campaign: which item (and variation) it is, its name,
 * picture and price before the sale, its sale price and how much of the sale stock is sold. Read
 * through its public fields.
 */
public class FlashSaleItem {

    /**
     * "itemId" or "itemId-modelId" for a variation.
     */
    public String itemModelId;
    public String name;
    public AmazonImageModel image;
    public String currency;
    public double orgPrice;
    public double newPrice;
    public long saleStock;
    public long soldStock;
}
