/*
 * Describes one cart line for the cart's requests. The four-argument constructor fills only what a
 * quantity change needs: branch, item, model and quantity. The no-argument constructor leaves
 * every field to its setter. Boxed ids stay null until set, while the quantity, price and flags
 * default to 0 or false.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * A cart line as the cart sends it: to change its quantity (branch, item, model, quantity), or as
 * a checked line of a checkout, wholesale check or earn-point calculation (with its cart line id,
 * price, deposit and flash-sale flags).
 */
public class EditShoppingCartItemModel {

    /**
     * id and shopCartItemId are separate fields, each with its own setter, and neither constructor
     * fills either one.
     */
    private Long id;
    private Long shopCartItemId;
    private Long branchId;
    private Long itemId;
    private Long modelId;
    /**
     * A primitive long, so an unset line reads 0, not null.
     */
    private long quantity;
    private double itemPrice;
    private boolean checked;
    private boolean depositProduct;
    private boolean flashSale;

    public EditShoppingCartItemModel() {
    }

    /**
     * Takes boxed ids, so a null id passed here is kept as null.
     */
    public EditShoppingCartItemModel(Long branchId, Long itemId, Long modelId, long quantity) {
        this.branchId = branchId;
        this.itemId = itemId;
        this.modelId = modelId;
        this.quantity = quantity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getShopCartItemId() {
        return shopCartItemId;
    }

    public void setShopCartItemId(Long shopCartItemId) {
        this.shopCartItemId = shopCartItemId;
    }

    public Long getBranchId() {
        return branchId;
    }

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDepositProduct() {
        return depositProduct;
    }

    /**
     * Named setIsDepositProduct, while the matching getter is isDepositProduct; both read or write
     * depositProduct.
     */
    public void setIsDepositProduct(boolean depositProduct) {
        this.depositProduct = depositProduct;
    }

    public void setFlashSale(boolean flashSale) {
        this.flashSale = flashSale;
    }
}
