package com.renrato.gosell.shared.model.request;

import java.util.List;

/**
 * Asks the loyalty service how many points a cart would earn: the cart's items (products by branch,
 * services by booking date), the coupon applied, the points spent, and whose cart it is.
 * earnPointType is CART_PRODUCT or CART_SERVICE.
 */
public class CalculateEarnPointRequestModel {

    public String coupon;
    public String earnPointType;
    public String langKey;
    public String platform;
    public long storeId;
    public long userId;
    public long usePoint;
    public List<EarnPointItemModel> earnPointItems;

    /**
     * One line of the cart: a product model at a branch, or a service model on a booking date.
     */
    public static class EarnPointItemModel {
        public Long branchId;
        public Long itemId;
        public Long modelId;
        public String date;
        public long quantity;
        public double price;
    }
}
