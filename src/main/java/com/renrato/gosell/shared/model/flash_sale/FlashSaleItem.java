package com.renrato.gosell.shared.model.flash_sale;

/**
 * Gson model of one product in a flash-sale campaign: which item (and variation) it is, its sale
 * price and how much of the sale stock is sold. Read through its public fields.
 */
public class FlashSaleItem {

    /**
     * "itemId" or "itemId-modelId" for a variation.
     */
    public String itemModelId;
    public double newPrice;
    public long saleStock;
    public long soldStock;
}
