/*
 * Runs the cancel request on the IO schedulers and reports through the listener. Any 2xx answer
 * passes its body to onSuccess, even if that body is null. Any other code, or a failure to get an
 * answer, calls onFail, which carries no detail. The request is not kept, so it cannot be disposed
 * and it always reports back.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;

import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * Cancels a checkout session through GoSellService.cancelCheckoutSession.
 */
public class PagePaymentMethodInteractorImp implements PagePaymentMethodInteractor {

    @Override
    public void cancelCheckout(long bcOrderGroupId, OnCancelCheckoutListener listener) {
        GoSellApi.getGoSellService().cancelCheckoutSession(bcOrderGroupId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the status code decides the outcome, so a null body still counts as
                        // success here.
                        if (response.isSuccessful()) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail();
                    }
                });
    }
}
