/*
 * Each public method builds a Retrofit Single from GoSellApi's service and passes it to the shared
 * call helper. The helper applies the IO schedulers, subscribes, and routes the outcome to exactly
 * one of the listener's two callbacks. No Disposable is kept, so a request cannot be cancelled
 * from here and its listener is always called in the end.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The confirm calls of a checkout session (COD, bank transfer, online) and the finish of an
 * online payment. An answer without a body, an HTTP error or no answer at all comes back as a
 * RestError with the code (0 for no answer) and the raw error body as its message.
 */
public class PageConfirmationInteractorImp {

    /**
     * onSuccess is only ever given a non-null body; everything else goes to onFail.
     */
    public interface OnResultListener<T> {
        void onSuccess(T data);

        void onFail(RestError error);
    }

    public void confirmCod(CheckoutConfirmModel data, OnResultListener<ConfirmOrderCompletedResponseModel> listener) {
        call(GoSellApi.getGoSellService().checkoutConfirmCod(data), listener);
    }

    public void confirmBankTransfer(CheckoutConfirmModel data, OnResultListener<ConfirmOrderCompletedResponseModel> listener) {
        call(GoSellApi.getGoSellService().checkoutConfirmBankTransfer(data), listener);
    }

    public void confirmOnline(CheckoutConfirmModel data, String provider, OnResultListener<ConfirmOnlineResponse> listener) {
        call(GoSellApi.getGoSellService().checkoutConfirmOnline(data, provider), listener);
    }

    public void finishOnlinePayment(String bcOrderGroupId, String provider, OnResultListener<ConfirmOrderCompletedResponseModel> listener) {
        call(GoSellApi.getGoSellService().finishCheckoutConfirmOnline(bcOrderGroupId, provider), listener);
    }

    /**
     * Generic, so each endpoint's body type reaches its listener unchanged.
     */
    private static <T> void call(Single<Response<T>> request, OnResultListener<T> listener) {
        request.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<T>>() {
                    @Override
                    public void onSuccess(Response<T> response) {
                        // A 2xx answer with no body still counts as a failure. For example, a 204
                        // becomes RestError(204, "") because a successful response has no error
                        // body.
                        if (response.isSuccessful() && response.body() != null) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onFail(new RestError(response.code(), errorBody(response)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 0 marks that no HTTP answer arrived. String.valueOf turns a null
                        // message into the text "null", so the message itself is never null.
                        listener.onFail(new RestError(0, String.valueOf(e.getMessage())));
                    }
                });
    }

    /**
     * string() consumes the body, so it can be read only once. An absent body, or a read that
     * throws IOException, gives an empty string.
     */
    private static String errorBody(Response<?> response) {
        try {
            return response.errorBody() != null ? response.errorBody().string() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
