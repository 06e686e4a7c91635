package com.renrato.gosell.shared.model.response;

import java.util.List;

/**
 * The points a cart would earn: the total, and per branch (products) or per booked service
 * (services) the points, or the amount still missing to earn the next ratePoint points.
 */
public class CalculateEarnPointResponseModel {

    public double earnPoint;
    public List<PointItemModel> itemPoints;

    /**
     * Points of one branch or one booked service (item, model and booking date).
     */
    public static class PointItemModel {
        public long branchId;
        public long itemId;
        public long modelId;
        public String date;
        public double point;
        public double missingAmount;
        public double ratePoint;
    }
}
