package com.renrato.gosell.shared.model.loyalty;

/**
 * Gson model of a buyer's points of one kind: event "EARN" or "REDEEM", and the points.
 */
public class LoyaltyPointValueModel {

    public String event;
    public long value;
}
