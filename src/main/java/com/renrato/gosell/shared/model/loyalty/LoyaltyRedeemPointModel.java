package com.renrato.gosell.shared.model.loyalty;

/**
 * Gson model of points a buyer spent: how many, on which source (an order), and when.
 */
public class LoyaltyRedeemPointModel {

    public long value;
    public String sourceId;
    public String sourceType;
    public String createdDate;
}
