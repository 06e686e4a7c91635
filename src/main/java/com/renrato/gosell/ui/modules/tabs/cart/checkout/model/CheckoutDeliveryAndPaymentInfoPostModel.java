package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Body of the delivery-info call of a checkout session: the session, the chosen payment method and
 * where the orders go. The answer holds the shipping plans of each order.
 */
public class CheckoutDeliveryAndPaymentInfoPostModel {

    private long bcOrderGroupId;
    private String paymentMethod;
    private DeliveryInfoModel deliveryInfo;

    public long getBcOrderGroupId() {
        return bcOrderGroupId;
    }

    public void setBcOrderGroupId(long bcOrderGroupId) {
        this.bcOrderGroupId = bcOrderGroupId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDeliveryInfoModel(DeliveryInfoModel deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }
}
