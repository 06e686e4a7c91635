/*
 * Holds one customer profile as returned by the profile request, mapped by Gson from the JSON key
 * named in each @SerializedName, and can travel between Android components as a Parcelable. Every
 * field has a boxed type, so a key absent from the JSON stays null instead of becoming 0 or false.
 * The Parcel constructor and writeToParcel must visit the seventeen fields in the same order,
 * because readValue returns whatever writeValue stored next. CREATOR is how Android rebuilds an
 * instance from a Parcel.
 */
package com.renrato.gosell.ui.modules.barcode.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProfileModel implements Parcelable {
    /**
     * Numeric server id; MyBarcodeActivity turns it into the string that is cached on the user and
     * encoded in the barcode.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    /**
     * userId is typed as a String while id and storeId are Long, so a caller comparing it with a
     * numeric user id has to convert one side.
     */
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("storeId")
    private Long storeId;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("saleChannel")
    private String saleChannel;
    /**
     * Order count and purchase total are whole-number Longs; null here means the key was missing,
     * not zero.
     */
    @Expose
    @SerializedName("totalOrder")
    private Long totalOrder;
    @Expose
    @SerializedName("totalPurchase")
    private Long totalPurchase;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * lastOrder, memberSince and birthday stay raw strings; this class does no date parsing, so
     * their format is whatever the JSON held.
     */
    @Expose
    @SerializedName("lastOrder")
    private String lastOrder;
    @Expose
    @SerializedName("memberSince")
    private String memberSince;
    @Expose
    @SerializedName("phoneBackup")
    private String phoneBackup;
    @Expose
    @SerializedName("platform")
    private String platform;
    /**
     * A boxed Boolean has three states: true, false, or null when the key is absent. Unboxing a
     * null into a boolean throws a NullPointerException.
     */
    @Expose
    @SerializedName("guest")
    private Boolean guest;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("birthday")
    private String birthday;

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and readValue restores
     * nulls because writeValue records a type tag before each value. A new field must go at the
     * same position in both methods; otherwise every later field gets the wrong value or a
     * ClassCastException.
     */
    protected CustomerProfileModel(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        fullName = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
        storeId = (Long) in.readValue(Long.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        saleChannel = (String) in.readValue(String.class.getClassLoader());
        totalOrder = (Long) in.readValue(Long.class.getClassLoader());
        totalPurchase = (Long) in.readValue(Long.class.getClassLoader());
        note = (String) in.readValue(String.class.getClassLoader());
        lastOrder = (String) in.readValue(String.class.getClassLoader());
        memberSince = (String) in.readValue(String.class.getClassLoader());
        phoneBackup = (String) in.readValue(String.class.getClassLoader());
        platform = (String) in.readValue(String.class.getClassLoader());
        guest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        gender = (String) in.readValue(String.class.getClassLoader());
        birthday = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Gson uses this no-argument constructor when it builds an instance from JSON, and code can
     * also create an empty profile and fill it through the setters.
     */
    public CustomerProfileModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSaleChannel() {
        return saleChannel;
    }

    public void setSaleChannel(String saleChannel) {
        this.saleChannel = saleChannel;
    }

    public Long getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(Long totalOrder) {
        this.totalOrder = totalOrder;
    }

    public Long getTotalPurchase() {
        return totalPurchase;
    }

    public void setTotalPurchase(Long totalPurchase) {
        this.totalPurchase = totalPurchase;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLastOrder() {
        return lastOrder;
    }

    public void setLastOrder(String lastOrder) {
        this.lastOrder = lastOrder;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public String getPhoneBackup() {
        return phoneBackup;
    }

    public void setPhoneBackup(String phoneBackup) {
        this.phoneBackup = phoneBackup;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<CustomerProfileModel> CREATOR = new Creator<CustomerProfileModel>() {
        @Override
        public CustomerProfileModel createFromParcel(Parcel in) {
            return new CustomerProfileModel(in);
        }

        @Override
        public CustomerProfileModel[] newArray(int size) {
            return new CustomerProfileModel[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, null or not, in the fixed order the Parcel constructor reads; flags go
     * unused because no field is itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(fullName);
        dest.writeValue(userId);
        dest.writeValue(storeId);
        dest.writeValue(email);
        dest.writeValue(phone);
        dest.writeValue(saleChannel);
        dest.writeValue(totalOrder);
        dest.writeValue(totalPurchase);
        dest.writeValue(note);
        dest.writeValue(lastOrder);
        dest.writeValue(memberSince);
        dest.writeValue(phoneBackup);
        dest.writeValue(platform);
        dest.writeValue(guest);
        dest.writeValue(gender);
        dest.writeValue(birthday);
    }
}
