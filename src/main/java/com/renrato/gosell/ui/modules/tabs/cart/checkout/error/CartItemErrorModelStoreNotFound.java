/*
 * Marks a cart error by type, keeping the cart item and store ids but not the product.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

public class CartItemErrorModelStoreNotFound extends CartItemErrorModel {
    public CartItemErrorModelStoreNotFound(long cartItemId, long storeId, long product) {
        // The `product` argument is ignored; -1 is always passed to the base class in its place.
        super(cartItemId, storeId, -1);
    }
}
