/*
 * Holds the data of one row of a checkout list as a mutable bean. The row kind is fixed when the
 * row is built; every other field starts at its Java default (null, false or 0) and is filled
 * later through setters. The one exception is the shipping-plan group list, which starts empty.
 * Which fields matter depends on the row kind, so reading a field the builder never set returns
 * its default rather than failing. Money amounts are kept as already formatted strings, while the
 * point total and flash-sale amount are doubles.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the checkout confirmation, order-completed and payment-failed lists. Its item type
 * (CheckoutListingAdapter.ITEM_TYPE_*) says which of the fields it carries: an order item (8),
 * an order's note (9), its shipping plans and the selected one (10), the contact info (12), the
 * payment summary (13), the store's bank account (14), a branch header (6), and so on.
 */
public class CheckoutListItemData {

    /**
     * Final and set only by the constructor, so a row never changes kind once built; getItemType()
     * and getType() both read it.
     */
    private final int itemType;

    /**
     * Fields for order-item, note and shipping-plan rows; each stays null until its setter is
     * called.
     */
    private UpdateDeliveryInfoOrderItem orderItem;
    private OrderGroupInfoModel order;
    private String note;
    private DeliveryMethodOrder selectingDeliveryMethodItem;
    /**
     * Starts as an empty list so a new row can be iterated without a null check; a later
     * setDeliveryMethodOrderGroups call replaces this reference.
     */
    private List<DeliveryMethodOrderGroup> deliveryMethodOrderGroups = new ArrayList<>();
    /**
     * The order type text, stored and returned unchanged under the oderType name.
     */
    private String oderType;
    private boolean isFreeShipping;
    private String discountCouponCode;

    /**
     * All three flags start false, so a row built without setting them shows no edit button and
     * reads as on neither the completed nor the failed screen.
     */
    private boolean showButtonEdit;
    private boolean onOrderCompletedScreen;
    private boolean onOrderFailedScreen;

    /**
     * Payment-summary values. The amounts are strings formatted before they get here, so no
     * rounding or currency handling happens in this class.
     */
    private String paymentMethodName;
    private boolean paid;
    private String status;
    private String subtotalAmount;
    private String totalDiscountAmount;
    private String vatAmount;
    private String shippingFee;
    private String originalFee;
    /**
     * Set independently of shippingFee, so a row can hold a fee text and still be marked to hide
     * it.
     */
    private boolean hideShippingFee;
    private String totalPrice;
    private String usePoint;
    private String usePointAmount;
    /**
     * A raw double rather than a formatted string; it reads 0.0 until setTotalEarnPoint is called.
     */
    private double totalEarnPoint;

    /**
     * The contact-info and bank-account rows hold these objects by reference, as the setters
     * assign them; changes made to the object afterwards show through this row.
     */
    private DeliveryInfoModel contactInformation;
    private OrderBankInfoModel storeBankAccount;

    /**
     * Branch-header data; branchId reads 0 until setBranchId is called.
     */
    private long branchId;
    private String branchName;
    private SellerModel seller;

    /**
     * Kept as plain strings exactly as given; no format is checked here.
     */
    private String phoneNumberToSendPinSms;
    private String voucherId;
    private String expirationTime;
    private double flashSaleAmount;
    /**
     * Per-item discount details for an order-item row; both stay null until set, so readers must
     * handle a row with neither.
     */
    private DiscountItem couponItem;
    private DiscountItem wholesaleItem;
    private boolean appliedMembershipDiscount;

    /**
     * Takes only the kind; a new row is complete only after its builder has called the setters its
     * kind needs.
     */
    public CheckoutListItemData(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Returns the same value as getItemType(), so either getter gives the row kind.
     */
    public int getType() {
        return itemType;
    }

    public UpdateDeliveryInfoOrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(UpdateDeliveryInfoOrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public OrderGroupInfoModel getOrder() {
        return order;
    }

    public void setOrder(OrderGroupInfoModel order) {
        this.order = order;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public DeliveryMethodOrder getSelectingDeliveryMethodItem() {
        return selectingDeliveryMethodItem;
    }

    public void setSelectingDeliveryMethodItem(DeliveryMethodOrder selectingDeliveryMethodItem) {
        this.selectingDeliveryMethodItem = selectingDeliveryMethodItem;
    }

    /**
     * Never null.
     */
    public List<DeliveryMethodOrderGroup> getDeliveryMethodOrderGroups() {
        // Returns the stored list itself, not a copy, so adding to or removing from it changes
        // this row.
        return deliveryMethodOrderGroups;
    }

    public void setDeliveryMethodOrderGroups(List<DeliveryMethodOrderGroup> deliveryMethodOrderGroups) {
        // Stores the given reference as is; passing null makes getDeliveryMethodOrderGroups()
        // return null from then on.
        this.deliveryMethodOrderGroups = deliveryMethodOrderGroups;
    }

    public String getOderType() {
        return oderType;
    }

    public void setOderType(String oderType) {
        this.oderType = oderType;
    }

    public void setIsFreeShipping(boolean isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public void setDiscountCouponCode(String discountCouponCode) {
        this.discountCouponCode = discountCouponCode;
    }

    public boolean isShowButtonEdit() {
        return showButtonEdit;
    }

    public void setShowButtonEdit(boolean showButtonEdit) {
        this.showButtonEdit = showButtonEdit;
    }

    public boolean isOnOrderCompletedScreen() {
        return onOrderCompletedScreen;
    }

    public void setOnOrderCompletedScreen(boolean onOrderCompletedScreen) {
        this.onOrderCompletedScreen = onOrderCompletedScreen;
    }

    public boolean isOnOrderFailedScreen() {
        return onOrderFailedScreen;
    }

    public void setOnOrderFailedScreen(boolean onOrderFailedScreen) {
        this.onOrderFailedScreen = onOrderFailedScreen;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * A payment status text that replaces the one the method gives, or null.
     */
    public String getStatus() {
        return status;
    }

    public String getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(String subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public String getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    /**
     * The formatted total of all discounts (coupons, wholesale, membership), read back by
     * getTotalDiscountAmount().
     */
    public void setTotalDiscountCouponAmount(String totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getOriginalFee() {
        return originalFee;
    }

    public void setOriginalFee(String originalFee) {
        this.originalFee = originalFee;
    }

    public boolean isHideShippingFee() {
        return hideShippingFee;
    }

    public void setHideShippingFee(boolean hideShippingFee) {
        this.hideShippingFee = hideShippingFee;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUsePoint() {
        return usePoint;
    }

    /**
     * The points used and their money value are set through separate calls; nothing here keeps the
     * two in step.
     */
    public void setUsePoint(String usePoint) {
        this.usePoint = usePoint;
    }

    public String getUsePointAmount() {
        return usePointAmount;
    }

    public void setUsePointAmount(String usePointAmount) {
        this.usePointAmount = usePointAmount;
    }

    public double getTotalEarnPoint() {
        return totalEarnPoint;
    }

    public void setTotalEarnPoint(double totalEarnPoint) {
        this.totalEarnPoint = totalEarnPoint;
    }

    public DeliveryInfoModel getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(DeliveryInfoModel contactInformation) {
        this.contactInformation = contactInformation;
    }

    public OrderBankInfoModel getStoreBankAccount() {
        return storeBankAccount;
    }

    public void setStoreBankAccount(OrderBankInfoModel storeBankAccount) {
        this.storeBankAccount = storeBankAccount;
    }

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public SellerModel getSeller() {
        return seller;
    }

    public void setSeller(SellerModel seller) {
        this.seller = seller;
    }

    public String getPhoneNumberToSendPinSms() {
        return phoneNumberToSendPinSms;
    }

    public void setPhoneNumberToSendPinSms(String phoneNumberToSendPinSms) {
        this.phoneNumberToSendPinSms = phoneNumberToSendPinSms;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setFlashSaleAmount(double flashSaleAmount) {
        this.flashSaleAmount = flashSaleAmount;
    }

    public DiscountItem getCouponItem() {
        return couponItem;
    }

    public void setCouponItem(DiscountItem couponItem) {
        this.couponItem = couponItem;
    }

    public DiscountItem getWholesaleItem() {
        return wholesaleItem;
    }

    public void setWholesaleItem(DiscountItem wholesaleItem) {
        this.wholesaleItem = wholesaleItem;
    }

    public boolean isAppliedMembershipDiscount() {
        return appliedMembershipDiscount;
    }

    /**
     * Reads false until set.
     */
    public void setAppliedMembershipDiscount(boolean appliedMembershipDiscount) {
        this.appliedMembershipDiscount = appliedMembershipDiscount;
    }
}
