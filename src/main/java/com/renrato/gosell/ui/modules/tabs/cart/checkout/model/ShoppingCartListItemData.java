/*
 * Models one row of the product cart list as a mutable holder whose kind is fixed at construction;
 * which fields matter depends on that kind. The first group (count, branch, seller, shop type,
 * currency, branch points) serves the header, branch header and points footer rows. The second
 * group (cart line id and data, flash sale, last-of-shop, free shipping, error and the applied
 * discounts) serves cart item rows. Nothing ties the groups to the kind: every setter accepts any
 * value on any row, so callers have to read only the fields that the row's kind uses.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

/**
 * A row of the product cart list: the header (0), a branch header (1), a branch's points footer
 * (2) or a cart item (3). Rows start checked; a cart item row carries its cart line and what is
 * applied to it (coupon, wholesale, membership discount, an error from the server).
 */
public class ShoppingCartListItemData {

    /**
     * Final: a row never changes kind; a row of another kind has to be built anew.
     */
    private final int itemType;
    /**
     * Starts true, so a new row counts as selected until setChecked(false) or toggleCheck clears
     * it.
     */
    private boolean checked = true;

    private int itemCount;
    /**
     * A primitive, so 0 until setBranchId runs, unlike itemId, which stays null until it is set.
     */
    private long branchId;
    private String branchName;
    private SellerModel shopData;
    private String shopType;
    private String currency;
    private CalculateEarnPointResponseModel.PointItemModel branchPointItem;

    private Long itemId;
    private ShoppingCartItem cartData;
    private boolean flashSale;
    private boolean lastItemOfShop;
    private boolean freeShipping;
    private String freeShippingContent;
    private CartItemErrorModel error;
    private DiscountItem coupon;
    private WholesaleItem wholesaleItem;
    /**
     * False by default: a row shows no membership discount until this is set.
     */
    private boolean membershipDiscountApplied;

    public ShoppingCartListItemData(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the current state, so two calls bring it back to where it started.
     */
    public void toggleCheck() {
        checked = !checked;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public long getBranchId() {
        return branchId;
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

    public SellerModel getShopData() {
        return shopData;
    }

    public void setShopData(SellerModel shopData) {
        this.shopData = shopData;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public CalculateEarnPointResponseModel.PointItemModel getBranchPointItem() {
        return branchPointItem;
    }

    public void setBranchPointItem(CalculateEarnPointResponseModel.PointItemModel branchPointItem) {
        this.branchPointItem = branchPointItem;
    }

    /**
     * The cart line's id.
     */
    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public ShoppingCartItem getCartData() {
        return cartData;
    }

    public void setCartData(ShoppingCartItem cartData) {
        this.cartData = cartData;
    }

    /**
     * Reads the flag stored by setFLashSale; it is kept on the row apart from the flash-sale flag
     * in cartData, so the two can differ.
     */
    public boolean isFLashSale() {
        return flashSale;
    }

    public void setFLashSale(boolean flashSale) {
        this.flashSale = flashSale;
    }

    public void setLastItemOfShop(boolean lastItemOfShop) {
        this.lastItemOfShop = lastItemOfShop;
    }

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(boolean freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getFreeShippingContent() {
        return freeShippingContent;
    }

    public void setFreeShippingContent(String freeShippingContent) {
        this.freeShippingContent = freeShippingContent;
    }

    public CartItemErrorModel getError() {
        return error;
    }

    public void setError(CartItemErrorModel error) {
        this.error = error;
    }

    /**
     * Returns the coupon stored by setCoupon, separate from any coupon held on cartData.
     */
    public DiscountItem getCouponItem() {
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

    public boolean isMembershipDiscountApplied() {
        return membershipDiscountApplied;
    }

    public void setMembershipDiscountApplied(boolean membershipDiscountApplied) {
        this.membershipDiscountApplied = membershipDiscountApplied;
    }
}
