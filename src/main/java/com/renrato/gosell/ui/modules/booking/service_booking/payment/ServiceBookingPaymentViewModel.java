/*
 * Sends a service booking's payment confirmation to the server by cash, by bank transfer or
 * online, and has a separate call that completes the online flow with an id and the session id.
 * Each of these four requests posts LOADING to a shared network-state LiveData, runs through the
 * shared scheduler transform, and then posts LOADED along with a result event on a LiveData of its
 * own. A null response inside the event stands for a failed call. A checkout-session cancel call
 * sits beside them and reports nothing back.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.payment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceConfirmPayment;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

public class ServiceBookingPaymentViewModel extends ViewModel {
    /**
     * This holds the subscriptions of the four reporting requests, so that onCleared can dispose
     * of every request still in flight.
     */
    private CompositeDisposable disposable;

    /**
     * All four requests share this one flag, and it does not count them. If two overlap, it shows
     * whichever state was posted last.
     */
    private MutableLiveData<MutableLiveDataEvent<NetworkState>> networkState;
    /**
     * Each result channel carries the Retrofit Response wrapped in an event. Non-2xx replies
     * arrive as a Response whose isSuccessful is false. A null Response means the call failed
     * before any reply was converted.
     */
    private MutableLiveData<MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>> liveDataConfirmPaymentCashResult;
    private MutableLiveData<MutableLiveDataEvent<Response<ConfirmOnlineResponse>>> liveDataConfirmPaymentOnlineResult;
    private MutableLiveData<MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>> liveDataFinishConfirmPaymentOnlineResult;
    private MutableLiveData<MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>> liveDataConfirmPaymentBankTransferResult;

    public ServiceBookingPaymentViewModel() {
        this.disposable = new CompositeDisposable();
        networkState = new MutableLiveData<>();
        liveDataConfirmPaymentCashResult = new MutableLiveData<>();
        liveDataConfirmPaymentOnlineResult = new MutableLiveData<>();
        liveDataFinishConfirmPaymentOnlineResult = new MutableLiveData<>();
        liveDataConfirmPaymentBankTransferResult = new MutableLiveData<>();
    }

    /**
     * postValue is used throughout, so these methods can be called from any thread, and observers
     * receive values on the main thread.
     */
    public void confirmPaymentByCash(RequestServiceConfirmPayment request){
        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADING));
        // HTTP error statuses reach onSuccess here, not onError, because the service returns
        // Response<T> and not the bare body.
        disposable.add(GoSellApi.getGoSellService().serviceBookingConfirmPaymentCash(request)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ServiceBookingCompleteResponseModel>>() {
                    @Override
                    public void onSuccess(Response<ServiceBookingCompleteResponseModel> response) {
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                        liveDataConfirmPaymentCashResult.postValue(new MutableLiveDataEvent<>(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                        // The Throwable is dropped. Observers must null-check the Response and
                        // cannot tell a network failure from a parse failure.
                        liveDataConfirmPaymentCashResult.postValue(new MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>(null));
                    }
                }));
    }

    /**
     * This follows the cash flow exactly, except for the endpoint and the LiveData that receives
     * the outcome.
     */
    public void confirmPaymentByBankTransfer(RequestServiceConfirmPayment request){
        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADING));
        disposable.add(GoSellApi.getGoSellService().serviceBookingConfirmPaymentBankTransfer(request)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ServiceBookingCompleteResponseModel>>() {
                    @Override
                    public void onSuccess(Response<ServiceBookingCompleteResponseModel> response) {
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                        liveDataConfirmPaymentBankTransferResult.postValue(new MutableLiveDataEvent<>(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataConfirmPaymentBankTransferResult.postValue(new MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>(null));
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                    }
                }));
    }

    /**
     * The session id travels beside the request body. The result type is ConfirmOnlineResponse,
     * unlike the other three requests, which return ServiceBookingCompleteResponseModel.
     */
    public void confirmPaymentOnline(RequestServiceConfirmPayment request, String sessionId) {
        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADING));
        disposable.add(GoSellApi.getGoSellService().serviceBookingConfirmOnline(request, sessionId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ConfirmOnlineResponse>>() {
                    @Override
                    public void onSuccess(Response<ConfirmOnlineResponse> response) {
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                        liveDataConfirmPaymentOnlineResult.postValue(new MutableLiveDataEvent<>(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataConfirmPaymentOnlineResult.postValue(new MutableLiveDataEvent<Response<ConfirmOnlineResponse>>(null));
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                    }
                }));
    }

    /**
     * The id is a long and the session id a String. The outcome goes to its own channel, so
     * observers of the online-confirm result are not triggered by this call.
     */
    public void finishServiceBookingConfirmOnline(long returnCreatedId, String sessionId) {
        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADING));
        disposable.add(GoSellApi.getGoSellService().finishServiceBookingConfirmOnline(returnCreatedId, sessionId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ServiceBookingCompleteResponseModel>>() {
                    @Override
                    public void onSuccess(Response<ServiceBookingCompleteResponseModel> response) {
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                        liveDataFinishConfirmPaymentOnlineResult.postValue(new MutableLiveDataEvent<>(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataFinishConfirmPaymentOnlineResult.postValue(new MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>(null));
                        networkState.postValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                    }
                }));
    }

    /**
     * This is fire-and-forget: it posts no loading state and no result, and it discards both the
     * reply and any error. The session id is a long here but a String in the online confirm calls.
     * It stays out of the composite: the screen closes right after it, and onCleared must not
     * cancel it.
     */
    public void cancelCheckoutSession(long sessionId) {
        GoSellApi.getGoSellService().cancelCheckoutSession(sessionId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> stringResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The getters return the MutableLiveData itself, not a read-only LiveData, so callers can also
     * post into these channels.
     */
    public MutableLiveData<MutableLiveDataEvent<NetworkState>> getNetworkState() {
        return networkState;
    }

    public MutableLiveData<MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>> getLiveDataConfirmPaymentCashResult() {
        return liveDataConfirmPaymentCashResult;
    }

    public MutableLiveData<MutableLiveDataEvent<Response<ConfirmOnlineResponse>>> getLiveDataConfirmPaymentOnlineResult() {
        return liveDataConfirmPaymentOnlineResult;
    }

    public MutableLiveData<MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>> getLiveDataFinishConfirmPaymentOnlineResult() {
        return liveDataFinishConfirmPaymentOnlineResult;
    }

    public MutableLiveData<MutableLiveDataEvent<Response<ServiceBookingCompleteResponseModel>>> getLiveDataConfirmPaymentBankTransferResult() {
        return liveDataConfirmPaymentBankTransferResult;
    }

    @Override
    protected void onCleared() {
        // Once disposed, a CompositeDisposable disposes anything added later right away. A confirm
        // method called after this still posts LOADING, but its request is cancelled as soon as it
        // is added.
        disposable.dispose();
        super.onCleared();
    }
}
