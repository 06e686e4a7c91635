/*
 * Describes one cart line with plain getters and setters, and passes it between Android components
 * by turning the whole object into a single JSON string with one shared Gson instance.
 * writeToParcel writes that string and CREATOR reads it back into a new object, so the receiver
 * gets a copy: edits made to it, such as a coupon or point model set on another screen, do not
 * reach the sender's instance. Setters cover only the item, model, quantity, booking fields and
 * the attached coupon, wholesale and point data; every other field is set only when the object is
 * built from JSON.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

/**
 * An item in the product or service-booking cart: the cart line's id, the branch, item and model,
 * name, picture, price and quantity with its limits, flash-sale and deposit flags; for a booking
 * also the date, time and place; and what the cart screens attach to it (coupon, wholesale,
 * points). It travels between screens as a Parcelable, written as its own JSON.
 */
public class ShoppingCartItem implements Parcelable {

    /**
     * Shared by writeToParcel and CREATOR. Gson instances are thread-safe, and Gson leaves static
     * fields out, so neither this field nor CREATOR ends up in the JSON.
     */
    private static final Gson GSON = new Gson();

    private Long id;
    private Long branchId;
    private String branchName;
    private Long itemId;
    private Long modelId;
    private String itemType;
    private String name;
    private String modelName;
    private AmazonImageModel image;
    private double price;
    private String priceString;
    private String currency;
    /**
     * Boxed, so it may be null; getQuantity then returns null and unboxing that result throws,
     * while setQuantity always stores a value.
     */
    private Long quantity;
    private Long minQuantity;
    private boolean flashSale;
    private long purchaseLimitStock;
    private long remainingStock;
    private boolean deposit;
    private String date;
    private String bookingTime;
    private String location;
    /**
     * These three are serialized with the rest, so a coupon, wholesale or point model set before
     * parceling arrives with the copy; their own classes have to be mappable by Gson.
     */
    private DiscountItem coupon;
    private WholesaleItem wholesaleItem;
    private CalculateEarnPointResponseModel.PointItemModel pointItemModel;

    public ShoppingCartItem() {
    }

    /**
     * The cart line's id.
     */
    public Long getId() {
        return id;
    }

    public Long getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    /**
     * 0 or less for an item without variations.
     */
    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getModelName() {
        return modelName;
    }

    public AmazonImageModel getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceString() {
        return priceString;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public Long getMinQuantity() {
        return minQuantity;
    }

    public boolean isFlashSale() {
        return flashSale;
    }

    public long getPurchaseLimitStock() {
        return purchaseLimitStock;
    }

    public long getRemainingStock() {
        return remainingStock;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public DiscountItem getCoupon() {
        return coupon;
    }

    public void setCoupon(DiscountItem coupon) {
        this.coupon = coupon;
    }

    public WholesaleItem getWholesaleItem() {
        return wholesaleItem;
    }

    public void setWholesaleItem(WholesaleItem wholesaleItem) {
        this.wholesaleItem = wholesaleItem;
    }

    public CalculateEarnPointResponseModel.PointItemModel getPointItemModel() {
        return pointItemModel;
    }

    public void setPointItemModel(CalculateEarnPointResponseModel.PointItemModel pointItemModel) {
        this.pointItemModel = pointItemModel;
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored: the object is always written whole, as one string, and
        // createFromParcel reads it back with readString.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<ShoppingCartItem> CREATOR = new Creator<ShoppingCartItem>() {
        @Override
        public ShoppingCartItem createFromParcel(Parcel source) {
            // Builds a new instance from the string; Gson returns null for a null string, so the
            // result may be null.
            return GSON.fromJson(source.readString(), ShoppingCartItem.class);
        }

        @Override
        public ShoppingCartItem[] newArray(int size) {
            return new ShoppingCartItem[size];
        }
    };
}
