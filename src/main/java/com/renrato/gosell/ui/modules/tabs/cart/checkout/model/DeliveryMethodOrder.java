package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.Locale;

/**
 * A shipping plan offered for an order: the delivery service and its provider ("selfdelivery"
 * for the shop's own), the fee and the fee before discounts, and how long delivery takes.
 */
public class DeliveryMethodOrder {

    private long deliveryServiceId;
    private String providerName;
    private String serviceName;
    private Double fee;
    private Double originalFee;
    private String currency;
    private Long deliveryTime;
    private String deliveryTimeUnit;
    private boolean selected;

    public long getDeliveryServiceId() {
        return deliveryServiceId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Double getFee() {
        return fee;
    }

    public Double getOriginalFee() {
        return originalFee;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Null for a plan with no quoted time.
     */
    public Long getDeliveryTime() {
        return deliveryTime;
    }

    /**
     * HOUR or DAY.
     */
    public String getDeliveryTimeUnit() {
        return deliveryTimeUnit;
    }

    /**
     * The quoted time as shown, e.g. "3 day".
     */
    public String getDisplayDeliveryTime() {
        return deliveryTime + " " + (deliveryTimeUnit == null ? "" : deliveryTimeUnit.toLowerCase(Locale.ROOT));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
