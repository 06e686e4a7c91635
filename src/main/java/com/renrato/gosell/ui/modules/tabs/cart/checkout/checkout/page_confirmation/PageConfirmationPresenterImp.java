/*
 * Each of the four public methods shows the loading indicator and starts the matching interactor
 * call. On either callback, it hides the indicator and forwards the result to the matching success
 * or failure method of PageConfirmationView. The private showLoading helper both toggles the
 * indicator and tests whether the view is attached, so a callback that arrives after the view
 * detaches does nothing. The presenter keeps no request state of its own.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.mvp.BasePresenter;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;

/**
 * Presenter of the confirmation page: runs the confirm and finish calls through the interactor,
 * with the loading dialog shown meanwhile, and hands each answer to the view while it is
 * attached.
 */
public class PageConfirmationPresenterImp extends BasePresenter<PageConfirmationView> {

    /**
     * Supplied by the caller and shared by all four calls.
     */
    private final PageConfirmationInteractorImp mInteractor;

    public PageConfirmationPresenterImp(PageConfirmationInteractorImp interactor) {
        mInteractor = interactor;
    }

    public void checkoutConfirmCod(CheckoutConfirmModel data) {
        // If no view is attached yet, the request still goes out but no indicator is shown.
        showLoading(true);
        mInteractor.confirmCod(data, new PageConfirmationInteractorImp.OnResultListener<ConfirmOrderCompletedResponseModel>() {
            @Override
            public void onSuccess(ConfirmOrderCompletedResponseModel result) {
                // Hiding the indicator doubles as the attachment check, so getView() is only
                // reached while a view is attached.
                if (!showLoading(false)) return;
                getView().onConfirmCodSuccess(result);
            }

            @Override
            public void onFail(RestError error) {
                if (!showLoading(false)) return;
                getView().onConfirmCodFailed(error);
            }
        });
    }

    public void checkoutConfirmBankTransfer(CheckoutConfirmModel data) {
        showLoading(true);
        mInteractor.confirmBankTransfer(data, new PageConfirmationInteractorImp.OnResultListener<ConfirmOrderCompletedResponseModel>() {
            @Override
            public void onSuccess(ConfirmOrderCompletedResponseModel result) {
                if (!showLoading(false)) return;
                getView().onConfirmBankTransferSuccess(result);
            }

            @Override
            public void onFail(RestError error) {
                if (!showLoading(false)) return;
                getView().onConfirmBankTransferFailed(error);
            }
        });
    }

    /**
     * The online confirm answer goes to the view unchanged. Completing the payment is a separate
     * call, finisOnlinePayment.
     */
    public void checkoutConfirmOnline(CheckoutConfirmModel data, String provider) {
        showLoading(true);
        mInteractor.confirmOnline(data, provider, new PageConfirmationInteractorImp.OnResultListener<ConfirmOnlineResponse>() {
            @Override
            public void onSuccess(ConfirmOnlineResponse result) {
                if (!showLoading(false)) return;
                getView().onConfirmOnlineSuccess(result);
            }

            @Override
            public void onFail(RestError error) {
                if (!showLoading(false)) return;
                getView().onConfirmOnlineFailed(error);
            }
        });
    }

    /**
     * Same flow as the confirm calls, with the order group id and provider passed through
     * unchanged.
     */
    public void finisOnlinePayment(String bcOrderGroupId, String provider) {
        showLoading(true);
        mInteractor.finishOnlinePayment(bcOrderGroupId, provider, new PageConfirmationInteractorImp.OnResultListener<ConfirmOrderCompletedResponseModel>() {
            @Override
            public void onSuccess(ConfirmOrderCompletedResponseModel result) {
                if (!showLoading(false)) return;
                getView().onFinishOnlinePaymentSuccess(result);
            }

            @Override
            public void onFail(RestError error) {
                if (!showLoading(false)) return;
                getView().onFinishOnlinePaymentFailed(error);
            }
        });
    }

    /**
     * False when the view is gone.
     */
    private boolean showLoading(boolean show) {
        // Checked before every getView() call here, so the view is never touched once it has
        // detached.
        if (!isViewAttached()) {
            return false;
        }
        getView().showLoading(show);
        return true;
    }
}
