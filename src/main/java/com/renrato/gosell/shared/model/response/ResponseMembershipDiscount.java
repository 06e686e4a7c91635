package com.renrato.gosell.shared.model.response;

/**
 * Gson model of the membership-discount check's answer: the amount taken off the checked items (0
 * when the buyer's membership gives none). Read through its public field.
 */
public class ResponseMembershipDiscount {

    public double promoAmount;
}
