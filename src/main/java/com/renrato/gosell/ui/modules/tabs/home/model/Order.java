/*
 * A read-only view of one order. Getters return the fields as parsed, and the only setter is for
 * loyaltyPointExpiryDay. Buyer and Seller are nested holders reached through getBuyer and
 * getSeller, and either is null when unset. Chains such as getBuyer().getDeliveryInfo() therefore
 * need a check at each step. List getters hand back the held list itself, not a copy, so changes
 * to it show in this object.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.shared.model.DiscountModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderBankInfoModel;

import java.util.List;

/**
 * One order of a checkout group as the order service answers it; for a service booking its items
 * are the booked services, with place, day and time slot, and bookingStatus is waiting, confirmed,
 * completed or cancelled.
 */
public class Order {

    private long id;
    /**
     * Id of the checkout group the order belongs to, kept apart from the order's own id.
     */
    private long bcOrderGroupId;
    private String statusUpdatedDate;
    private String bookingStatus;
    private Buyer buyer;
    private Seller seller;
    private List<OrderItem> orderItems;
    /**
     * These totals are primitives, so a value missing from the response reads as 0 rather than
     * null.
     */
    private long totalQuantity;
    private double totalPrice;
    private double totalDiscount;
    private String currency;
    /**
     * usePoint (Long) and earnPoint (Double) return null when unset, so unboxing them straight
     * into long or double throws a NullPointerException. usePointAmount is primitive and reads 0
     * instead.
     */
    private Long usePoint;
    private double usePointAmount;
    private Double earnPoint;
    private List<DiscountModel> orderWholesales;
    private List<DiscountModel> orderCoupons;
    private String note;
    private String paymentMethod;
    private boolean paid;
    private OrderBankInfoModel orderBankInfo;
    /**
     * The only field with a setter, so its value can differ from what was parsed.
     */
    private String loyaltyPointExpiryDay;

    public long getId() {
        return id;
    }

    public long getBcOrderGroupId() {
        return bcOrderGroupId;
    }

    public String getStatusUpdatedDate() {
        return statusUpdatedDate;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    public Seller getSeller() {
        return seller;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public long getTotalQuantity() {
        return totalQuantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getUsePoint() {
        return usePoint;
    }

    public double getUsePointAmount() {
        return usePointAmount;
    }

    public Double getEarnPoint() {
        return earnPoint;
    }

    public List<DiscountModel> getOrderWholesales() {
        return orderWholesales;
    }

    public List<DiscountModel> getOrderCoupons() {
        return orderCoupons;
    }

    public String getNote() {
        return note;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isPaid() {
        return paid;
    }

    public OrderBankInfoModel getOrderBankInfo() {
        return orderBankInfo;
    }

    public String getLoyaltyPointExpiryDay() {
        return loyaltyPointExpiryDay;
    }

    public void setLoyaltyPointExpiryDay(String loyaltyPointExpiryDay) {
        this.loyaltyPointExpiryDay = loyaltyPointExpiryDay;
    }

    /**
     * Who placed the order, with the contact it was placed for.
     */
    public static class Buyer {
        private DeliveryInfo deliveryInfo;

        public DeliveryInfo getDeliveryInfo() {
            return deliveryInfo;
        }
    }

    /**
     * The shop that takes the order, with the number to call it on.
     */
    public static class Seller {
        private String contactNumber;

        public String getContactNumber() {
            return contactNumber;
        }
    }
}
