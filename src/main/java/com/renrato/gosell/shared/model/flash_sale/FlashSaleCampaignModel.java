package com.renrato.gosell.shared.model.flash_sale;

import java.util.List;

/**
 * Gson model of a flash-sale campaign: its time window (UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'") and its
 * products. Read through its public fields.
 */
public class FlashSaleCampaignModel {

    public long id;
    public String startDate;
    public String endDate;
    public List<FlashSaleItem> items;
}
