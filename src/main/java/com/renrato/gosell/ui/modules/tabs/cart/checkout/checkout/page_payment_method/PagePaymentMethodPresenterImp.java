/*
 * Presenter for the payment-method page that passes checkout cancellation for a cart id to the
 * interactor it was built with. It receives the result through a listener.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

import com.renrato.gosell.mvp.BasePresenter;

public class PagePaymentMethodPresenterImp extends BasePresenter<PagePaymentMethodView> implements PagePaymentMethodPresenter {
    /**
     * Set once in the constructor and used for every call; its source is whoever builds the
     * presenter.
     */
    protected PagePaymentMethodInteractor mInteractor;

    public PagePaymentMethodPresenterImp(PagePaymentMethodInteractor interactor) {
        mInteractor = interactor;
    }

    /**
     * Starts cancellation for `cartId`. The result arrives later through either `onSuccess` or
     * `onFail`.
     */
    @Override
    public void cancelCheckout(long cartId) {
        mInteractor.cancelCheckout(cartId, new PagePaymentMethodInteractor.OnCancelCheckoutListener() {
            @Override
            public void onSuccess(String message) {
                // Each callback first checks that a view is attached. Nothing after the check
                // touches the view in either outcome.
                if (!isViewAttached()) return;
            }

            @Override
            public void onFail() {
                if (!isViewAttached()) return;
            }
        });
    }
}
