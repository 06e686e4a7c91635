package com.renrato.gosell.shared.model.loyalty;

/**
 * Gson model of the store's loyalty points. A purchase of rateAmount earns ratePoint points, and at
 * checkout (when checkouted) each point is worth exchangeAmount. Read through its public fields.
 */
public class LoyaltyPointSettingModel {

    public boolean enabled;
    public boolean checkouted;
    public double exchangeAmount;
    public long rateAmount;
    public long ratePoint;

    /**
     * Points are shown on a product only when the programme is on and has an earning rate.
     */
    public boolean canShowPoint() {
        return enabled && rateAmount > 0 && ratePoint > 0;
    }
}
