package com.renrato.gosell.shared.model.loyalty;

/**
 * The loyalty points an order earned, as the loyalty service answers for one source (an order or
 * a booking): the day they expire, as a UTC date string.
 */
public class LoyaltyPointDetailModel {

    public String expiredDay;
}
