package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A checkout session as the server opens it from the checked cart items (product cart or service
 * booking): its id (the order group id every later call names), the payment methods the store
 * offers, the totals, the orders of the group (one per branch) and the buyer's last delivery info.
 * It travels between screens as a Parcelable, written as its own JSON.
 */
public class CheckoutResponseModel implements Parcelable {

    private static final Gson GSON = new Gson();

    private long id;
    private List<String> paymentOptions;
    private double totalPrice;
    private double subTotal;
    private double totalDiscount;
    private Double totalVATAmount;
    private double totalPointAmount;
    private double totalUsePoint;
    private String currency;
    private List<CheckoutOrderGroup> orderGroups;
    private Buyer buyer;

    /**
     * The buyer of the session, with the delivery info used last (prefills the contact form).
     */
    public static class Buyer {
        private DeliveryInfoModel deliveryInfo;

        public DeliveryInfoModel getDeliveryInfo() {
            return deliveryInfo;
        }
    }

    public long getId() {
        return id;
    }

    /**
     * Among VISA, ATM, COD, BANK_TRANSFER, PAYPAL.
     */
    public List<String> getPaymentOptions() {
        return paymentOptions;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * Null when the store charges no VAT.
     */
    public Double getTotalVATAmount() {
        return totalVATAmount;
    }

    public double getTotalPointAmount() {
        return totalPointAmount;
    }

    public double getTotalUsePoint() {
        return totalUsePoint;
    }

    public String getCurrency() {
        return currency;
    }

    public List<CheckoutOrderGroup> getOrderGroups() {
        return orderGroups;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<CheckoutResponseModel> CREATOR = new Creator<CheckoutResponseModel>() {
        @Override
        public CheckoutResponseModel createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), CheckoutResponseModel.class);
        }

        @Override
        public CheckoutResponseModel[] newArray(int size) {
            return new CheckoutResponseModel[size];
        }
    };
}
