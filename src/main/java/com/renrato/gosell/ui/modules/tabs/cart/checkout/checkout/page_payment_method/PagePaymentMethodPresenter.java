package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

/**
 * What the payment-method page asks of its presenter.
 */
public interface PagePaymentMethodPresenter {

    /**
     * Ends the checkout session (the order group) on the server.
     */
    void cancelCheckout(long cartId);
}
