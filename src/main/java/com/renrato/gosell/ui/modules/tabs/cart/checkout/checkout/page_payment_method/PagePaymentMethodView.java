package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

/**
 * The payment-method page as its presenter sees it.
 */
public interface PagePaymentMethodView {

    void showLoading(boolean show);
}
