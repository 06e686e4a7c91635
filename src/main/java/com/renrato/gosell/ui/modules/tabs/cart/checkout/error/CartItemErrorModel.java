package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

/**
 * A cart item named by the server in a checkout error: its branch, item and model, and for a
 * booking the date it was booked for.
 */
public class CartItemErrorModel {
    private final long branchId;
    private final long itemId;
    private final long modelId;
    private String date;
    private String message;

    public CartItemErrorModel(long branchId, long itemId, long modelId) {
        this.branchId = branchId;
        this.itemId = itemId;
        this.modelId = modelId;
    }

    public long getBranchId() {
        return branchId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * A text for an error kind the cart shows no own text for; none is given by the server.
     */
    public String getMessage() {
        return message;
    }
}
