/*
 * Holds one order of a checkout session as the server describes it, read only through getters: the
 * class has no setters or constructor, so every field keeps its Java default (0, false or null)
 * unless something writes the fields directly, such as a JSON mapper. Items, branch, seller,
 * delivery data and discount lists are returned as the stored objects themselves, so a change made
 * through a returned list or object also shows in this order.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.shared.model.BranchModel;

import java.util.List;

/**
 * One order (the items of one branch) of a checkout session: its items, type (PRODUCT,
 * E_VOUCHER, PAPER_VOUCHER), branch and seller, the shipping plans offered (deliveryOrderGroups)
 * or chosen (deliveryOrder), the note, its discounts and points, and for a bank transfer the
 * account to pay to.
 */
public class OrderGroupInfoModel {

    /**
     * The order's id; a primitive, so it reads 0 when the data leaves it out.
     */
    private long id;
    private String type;
    private String currency;
    private int itemCount;
    private BranchModel branch;
    private SellerModel seller;
    private List<UpdateDeliveryInfoOrderItem> orderItems;
    private List<DeliveryMethodOrderGroup> deliveryOrderGroups;
    private DeliveryMethodOrder deliveryOrder;
    private DeliveryInfoModel deliveryInfo;
    private String note;
    private boolean freeShipping;
    /**
     * Boxed, so null can tell "no points given" apart from 0; usePoint below is a primitive and
     * reads 0 in both cases.
     */
    private Double earnPoint;
    private double usePoint;
    /**
     * None of the four discount lists has a default, so each is null, not empty, when the data
     * omits it; check for null before iterating.
     */
    private List<DiscountItem> gsOrderWholesales;
    private List<DiscountItem> gsOrderMemberships;
    private List<DiscountItem> gsOrderCoupons;
    private List<DiscountItem> gsOrderPoints;
    private OrderBankInfoModel orderBankInfo;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCurrency() {
        return currency;
    }

    public int getItemCount() {
        return itemCount;
    }

    public BranchModel getBranch() {
        return branch;
    }

    public SellerModel getSeller() {
        return seller;
    }

    public List<UpdateDeliveryInfoOrderItem> getOrderItems() {
        return orderItems;
    }

    public List<DeliveryMethodOrderGroup> getDeliveryOrderGroups() {
        return deliveryOrderGroups;
    }

    public DeliveryMethodOrder getDeliveryOrder() {
        return deliveryOrder;
    }

    public DeliveryInfoModel getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getNote() {
        return note;
    }

    public boolean getFreeShipping() {
        return freeShipping;
    }

    public Double getEarnPoint() {
        return earnPoint;
    }

    public double getUsePoint() {
        return usePoint;
    }

    public List<DiscountItem> getGsOrderWholesales() {
        return gsOrderWholesales;
    }

    public List<DiscountItem> getGsOrderMemberships() {
        return gsOrderMemberships;
    }

    public List<DiscountItem> getGsOrderCoupons() {
        return gsOrderCoupons;
    }

    public List<DiscountItem> getGsOrderPoints() {
        return gsOrderPoints;
    }

    public OrderBankInfoModel getOrderBankInfo() {
        return orderBankInfo;
    }
}
