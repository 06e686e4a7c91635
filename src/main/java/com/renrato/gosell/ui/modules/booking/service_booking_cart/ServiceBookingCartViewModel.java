/*
 * Every public request goes through call(). It sets the shared network state, subscribes to the
 * GoSellApi Single, and hands the Response, or null after a transport error, to a lambda. That
 * lambda turns it into the value of one MutableLiveDataEvent. The network state is a single value
 * for all requests, so it shows whichever request changed it last. Pending subscriptions are kept
 * in a CompositeDisposable that onCleared empties.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCheckoutRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.utils.AppUtils;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The booking cart's calls: the cart, deleting a line, the wholesale and coupon checks, the points
 * a selection earns, and the checkout. Each answer comes as a one-shot event; the checkout and the
 * coupon check give the answer's model, or a RestError holding the error body the server sent.
 * The network state is LOADING while a call runs.
 */
public class ServiceBookingCartViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first request. After that it holds LOADING, LOADED, or the state
     * NetworkState.error gives for the exception's message.
     */
    private final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<MyShoppingCartModel>> liveDataShoppingCart = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<Boolean>> liveDataDeleteServiceCartItemResult = new MutableLiveData<>();
    /**
     * Typed Object because the value may be a response model, a RestError or null, so observers
     * tell them apart with instanceof.
     */
    private final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCheckoutServiceBookingResult = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCoupons = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<List<WholesaleItem>>> liveDataWholesales = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<CalculateEarnPointResponseModel>> liveDataEarnPoint = new MutableLiveData<>();

    /**
     * Runs the call with LOADING shown, and hands its answer (null for no answer at all) over.
     */
    private <T> void call(Single<Response<T>> single, Answer<T> answer) {
        // Set before subscribing, so observers see LOADING before any answer arrives.
        networkState.setValue(NetworkState.LOADING);
        disposables.add(single.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<T>>() {
                    @Override
                    public void onSuccess(Response<T> response) {
                        // LOADED is set for any HTTP answer, error statuses included, because each
                        // answer lambda judges the status itself.
                        networkState.setValue(NetworkState.LOADED);
                        answer.on(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        networkState.setValue(NetworkState.error(e.getMessage()));
                        // Passing null keeps one event per request even when no answer came.
                        answer.on(null);
                    }
                }));
    }

    /**
     * Receives the Response, or null when the request failed without one.
     */
    private interface Answer<T> {
        void on(Response<T> response);
    }

    /**
     * The body of a failed answer as a RestError, the way the error extractors read it.
     */
    private static RestError restError(Response<?> response) {
        // Starts empty so that a missing or unreadable body still gives a RestError. For example,
        // a 400 with a body gives RestError(400, that text), and a 500 without one gives
        // RestError(500, "").
        String body = "";
        try {
            if (response.errorBody() != null) {
                // string() reads and closes the body, so it can be read only once.
                body = response.errorBody().string();
            }
        } catch (IOException e) {
            body = "";
        }
        return new RestError(response.code(), body);
    }

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public void getServiceBookingCart(long storeId) {
        // Asks for the cart in the user's chosen language. An error status or no answer gives a
        // null event.
        call(GoSellApi.getGoSellService().getServiceShoppingCart(storeId, AppUtils.getUserChangedLang()),
                response -> liveDataShoppingCart.setValue(new MutableLiveDataEvent<>(
                        response != null && response.isSuccessful() ? response.body() : null)));
    }

    public LiveData<MutableLiveDataEvent<MyShoppingCartModel>> getLiveDataShoppingCart() {
        return liveDataShoppingCart;
    }

    /**
     * Deletes the line of the service booked for that variation and day.
     */
    public void deleteServiceCartItem(Long itemId, Long modelId, String date) {
        // The event is true only for an answer with a successful status; an error status and no
        // answer both give false.
        call(GoSellApi.getGoSellService().deleteServiceCartItem(itemId, modelId, date),
                response -> liveDataDeleteServiceCartItemResult.setValue(new MutableLiveDataEvent<>(
                        response != null && response.isSuccessful())));
    }

    /**
     * Deletes every line of the service.
     */
    public void deleteServiceCartItem(Long itemId) {
        // Forwards a null variation and a null day unchanged to the three-argument form.
        deleteServiceCartItem(itemId, null, null);
    }

    public LiveData<MutableLiveDataEvent<Boolean>> getLiveDataDeleteServiceCartItemResult() {
        return liveDataDeleteServiceCartItemResult;
    }

    public void checkoutServiceBooking(ServiceBookingCheckoutRequestModel request) {
        call(GoSellApi.getGoSellService().checkoutServiceBookingWithCoupon(request), response -> {
            Object result;
            // No answer gives a null event, unlike the coupon check below.
            if (response == null) {
                result = null;
            } else if (response.isSuccessful() && response.body() != null) {
                result = response.body();
            } else {
                // A successful status with an empty body also lands here. Retrofit has no error
                // body then, so it gives, for example, RestError(204, "").
                result = restError(response);
            }
            liveDataCheckoutServiceBookingResult.setValue(new MutableLiveDataEvent<>(result));
        });
    }

    /**
     * Holds a CheckoutResponseModel, a RestError, or null when no answer came.
     */
    public LiveData<MutableLiveDataEvent<Object>> getLiveDataCheckoutServiceBookingResult() {
        return liveDataCheckoutServiceBookingResult;
    }

    public void checkServiceBookingCoupon(CheckCouponVM request) {
        call(GoSellApi.getGoSellService().checkServiceCouponCode(request), response -> {
            Object result;
            if (response == null) {
                // No answer gives RestError(0, ""), so in this event null means only a successful
                // answer with an empty body.
                result = new RestError(0, "");
            } else if (response.isSuccessful() && response.body() != null) {
                result = response.body();
            } else if (response.isSuccessful()) {
                result = null;
            } else {
                result = restError(response);
            }
            liveDataCoupons.setValue(new MutableLiveDataEvent<>(result));
        });
    }

    /**
     * Holds a CheckCouponResponseModel, a RestError, or null for an empty answer.
     */
    public LiveData<MutableLiveDataEvent<Object>> getLiveDataCoupons() {
        return liveDataCoupons;
    }

    public void checkServiceBookingWholesale(long storeId, GetProductWholeSaleRequestModel request) {
        // An error status and no answer both give a null event.
        call(GoSellApi.getGoSellService().checkServiceWholesale(storeId, request),
                response -> liveDataWholesales.setValue(new MutableLiveDataEvent<>(
                        response != null && response.isSuccessful() ? response.body() : null)));
    }

    public LiveData<MutableLiveDataEvent<List<WholesaleItem>>> getLiveDataWholesales() {
        return liveDataWholesales;
    }

    public void calculateEarnPoint(CalculateEarnPointRequestModel request) {
        // Uses the same mapping as the wholesale check: null for an error status or no answer.
        call(GoSellApi.getGoSellService().calculateEarnPoint(request),
                response -> liveDataEarnPoint.setValue(new MutableLiveDataEvent<>(
                        response != null && response.isSuccessful() ? response.body() : null)));
    }

    public LiveData<MutableLiveDataEvent<CalculateEarnPointResponseModel>> getLiveDataEarnPoint() {
        return liveDataEarnPoint;
    }

    @Override
    protected void onCleared() {
        // Disposes the pending requests so that no late answer updates a cleared model.
        disposables.clear();
        super.onCleared();
    }
}
