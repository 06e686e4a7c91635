package com.renrato.gosell.shared.model;

import java.util.List;

/**
 * Gson model of a customer's rewards in a store: discount codes the store gave them.
 */
public class RewardResponse {

    public int totalRewards;
    public List<Reward> rewards;

    /**
     * A discount code: its name, the code, PERCENTAGE or FIXED_AMOUNT with its value, and its end
     * date.
     */
    public static class Reward {
        public String name;
        public String couponCode;
        public String discountType;
        public double discountValue;
        public String expiredDate;
    }
}
