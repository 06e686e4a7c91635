package com.renrato.gosell.ui.modules.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;

import java.util.List;

/**
 * A confirmed booking checkout: the buyer and contact, its orders, the totals (price, discount,
 * points spent and their value), how it is paid and whether it is paid. It travels to the
 * completion screen as a Parcelable, written as its own JSON.
 */
public class ServiceBookingCompleteResponseModel implements Parcelable {

    private static final Gson GSON = new Gson();

    private Order.Buyer buyer;
    private List<Order> orders;
    private double totalPrice;
    private String currency;
    private double totalDiscount;
    private double totalUsePoint;
    private double totalUsePointAmount;
    private String paymentMethod;
    private boolean paid;

    public Order.Buyer getBuyer() {
        return buyer;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public double getTotalUsePoint() {
        return totalUsePoint;
    }

    public double getTotalUsePointAmount() {
        return totalUsePointAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public boolean getPaid() {
        return paid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<ServiceBookingCompleteResponseModel> CREATOR = new Creator<ServiceBookingCompleteResponseModel>() {
        @Override
        public ServiceBookingCompleteResponseModel createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), ServiceBookingCompleteResponseModel.class);
        }

        @Override
        public ServiceBookingCompleteResponseModel[] newArray(int size) {
            return new ServiceBookingCompleteResponseModel[size];
        }
    };
}
