/*
 * Holds one ordered product's fields as immutable values and moves them between screens through
 * Android's Parcel. The Parcel constructor and writeToParcel must read and write the same fields,
 * in the same order and with the same types, because a Parcel carries no field names. The three
 * DiscountItem values are not Parcelables here; they go through the shared Gson as JSON strings.
 * CREATOR rebuilds instances from a Parcel by calling that constructor.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;

/**
 * One product of an order: in the order list, the order's first product standing for the whole
 * order (with the number of products in it); in the order detail, each product row. It travels to
 * the review screen as a Parcelable; the discounts travel as JSON.
 */
public class ProdOrderHistoryModel extends BaseOrderHistoryModel implements Parcelable {

    /**
     * One Gson instance is shared by every instance, both for writing and for reading the discount
     * JSON.
     */
    private static final Gson GSON = new Gson();

    private final String itemId;
    private final String name;
    private final String avatarUrl;
    /**
     * Already formatted for display.
     */
    private final String price;
    private final String quantity;
    private final String currency;
    private final String variation;
    private final String variationId;
    private final String orderStatus;
    private final String deliveryOrderStatus;
    private final int numberOfProducts;
    private final boolean canReview;
    private final DiscountItem couponDiscountInfo;
    private final DiscountItem wholesaleDiscountInfo;
    private final DiscountItem membershipDiscountInfo;
    private final double flashSaleAmount;

    /**
     * Stores every argument as given with no null checks, so any string or any of the three
     * discounts may be null.
     */
    public ProdOrderHistoryModel(int type, String orderId, String itemId, String name, String avatarUrl, String price,
                                 String quantity, String currency, String variation, String variationId,
                                 String orderStatus, String deliveryOrderStatus, int numberOfProducts, boolean canReview,
                                 DiscountItem couponDiscountInfo, DiscountItem wholesaleDiscountInfo,
                                 DiscountItem membershipDiscountInfo, double flashSaleAmount) {
        // type and orderId are kept by the base class, which is why writeToParcel reads them back
        // through getType and getOrderId.
        super(type, orderId);
        this.itemId = itemId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.price = price;
        this.quantity = quantity;
        this.currency = currency;
        this.variation = variation;
        this.variationId = variationId;
        this.orderStatus = orderStatus;
        this.deliveryOrderStatus = deliveryOrderStatus;
        this.numberOfProducts = numberOfProducts;
        this.canReview = canReview;
        this.couponDiscountInfo = couponDiscountInfo;
        this.wholesaleDiscountInfo = wholesaleDiscountInfo;
        this.membershipDiscountInfo = membershipDiscountInfo;
        this.flashSaleAmount = flashSaleAmount;
    }

    protected ProdOrderHistoryModel(Parcel in) {
        // Java evaluates arguments left to right, so each read takes the next value in the order
        // writeToParcel wrote it: type, orderId, ten strings from itemId to deliveryOrderStatus,
        // numberOfProducts, the 1/0 flag, three JSON strings, then flashSaleAmount. A new field
        // must go at the same position in both places.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt(), in.readInt() == 1,
                GSON.fromJson(in.readString(), DiscountItem.class),
                GSON.fromJson(in.readString(), DiscountItem.class),
                GSON.fromJson(in.readString(), DiscountItem.class),
                in.readDouble());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getType());
        dest.writeString(getOrderId());
        dest.writeString(itemId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(price);
        dest.writeString(quantity);
        dest.writeString(currency);
        dest.writeString(variation);
        dest.writeString(variationId);
        dest.writeString(orderStatus);
        dest.writeString(deliveryOrderStatus);
        dest.writeInt(numberOfProducts);
        // Written as 1 or 0 and read back as readInt() == 1, so any other int would come back as
        // false.
        dest.writeInt(canReview ? 1 : 0);
        // Gson writes a null discount as the text "null", which fromJson reads back as null, so a
        // missing discount survives the round trip.
        dest.writeString(GSON.toJson(couponDiscountInfo));
        dest.writeString(GSON.toJson(wholesaleDiscountInfo));
        dest.writeString(GSON.toJson(membershipDiscountInfo));
        dest.writeDouble(flashSaleAmount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The Parcelable contract finds this static field by name to rebuild objects; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<ProdOrderHistoryModel> CREATOR = new Creator<ProdOrderHistoryModel>() {
        @Override
        public ProdOrderHistoryModel createFromParcel(Parcel in) {
            return new ProdOrderHistoryModel(in);
        }

        @Override
        public ProdOrderHistoryModel[] newArray(int size) {
            return new ProdOrderHistoryModel[size];
        }
    };

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public String getVariation() {
        return variation;
    }

    public String getVariationId() {
        return variationId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDeliveryOrderStatus() {
        return deliveryOrderStatus;
    }

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public boolean canReview() {
        return canReview;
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

    public double getFlashSaleAmount() {
        return flashSaleAmount;
    }
}
