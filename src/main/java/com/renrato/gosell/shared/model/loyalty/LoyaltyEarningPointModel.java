package com.renrato.gosell.shared.model.loyalty;

/**
 * Gson model of points a buyer earned: how many, from which source (an order), when, and until
 * when they can be spent.
 */
public class LoyaltyEarningPointModel {

    public long value;
    public String sourceId;
    public String sourceType;
    public String createdDate;
    public String expiredDay;
}
