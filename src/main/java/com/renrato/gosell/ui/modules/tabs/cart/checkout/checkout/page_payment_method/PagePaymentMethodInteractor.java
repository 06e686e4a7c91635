package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

/**
 * The server calls of the payment-method page.
 */
public interface PagePaymentMethodInteractor {

    void cancelCheckout(long bcOrderGroupId, OnCancelCheckoutListener listener);

    interface OnCancelCheckoutListener {
        void onSuccess(String message);

        void onFail();
    }
}
