package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.shared.model.BranchModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderBankInfoModel;

import java.util.List;

/**
 * Gson model of one of the user's orders in full: status and its dates (server time,
 * "yyyy-MM-dd'T'HH:mm:ss"), delivery, notes, payment (method, the shop's bank account for a bank
 * transfer, paid or not), items, discounts, amounts, the branch it is served from, and the loyalty
 * points it earns and uses. The points' expiry comes from the loyalty service and is set here.
 */
public class OrderDetailModel {

    private long id;
    private String type;
    /**
     * ORDERED, IN_DELIVERY, DELIVERED, CANCELLED or REJECTED.
     */
    private String status;
    private String statusUpdatedDate;
    private String createdDate;
    private DeliveryOrder deliveryOrder;
    /**
     * Why the system rejected the order (e.g. "delivery.pickup.failed"); empty when the seller did.
     */
    private String systemNote;
    private String sellerNote;
    private String note;
    private String paymentMethod;
    private OrderBankInfoModel orderBankInfo;
    private boolean paid;
    private List<OrderItem> orderItems;
    private DiscountItem couponDiscountInfo;
    private DiscountItem wholesaleDiscountInfo;
    private DiscountItem membershipDiscountInfo;
    private String currency;
    private BranchModel storeBranch;
    private Double subtotal;
    private Double totalPrice;
    private double discountAmount;
    private Double totalTaxAmount;
    private Long earnPoint;
    private Double usePoint;
    /**
     * The money the used points were worth.
     */
    private Double totalPointAmount;
    private String expiredDateLoyaltyPoint;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusUpdatedDate() {
        return statusUpdatedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public DeliveryOrder getDeliveryOrder() {
        return deliveryOrder;
    }

    public String getSystemNote() {
        return systemNote;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public String getNote() {
        return note;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public OrderBankInfoModel getOrderBankInfo() {
        return orderBankInfo;
    }

    public boolean isPaid() {
        return paid;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public DiscountItem getCouponDiscountInfo() {
        return couponDiscountInfo;
    }

    public DiscountItem getWholesaleDiscountInfo() {
        return wholesaleDiscountInfo;
    }

    public DiscountItem getMembershipDiscountInfo() {
        return membershipDiscountInfo;
    }

    public String getCurrency() {
        return currency;
    }

    public BranchModel getStoreBranch() {
        return storeBranch;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public Double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public Long getEarnPoint() {
        return earnPoint;
    }

    public Double getUsePoint() {
        return usePoint;
    }

    public Double getTotalPointAmount() {
        return totalPointAmount;
    }

    public String getExpiredDateLoyaltyPoint() {
        return expiredDateLoyaltyPoint;
    }

    public void setExpiredDateLoyaltyPoint(String expiredDateLoyaltyPoint) {
        this.expiredDateLoyaltyPoint = expiredDateLoyaltyPoint;
    }
}
