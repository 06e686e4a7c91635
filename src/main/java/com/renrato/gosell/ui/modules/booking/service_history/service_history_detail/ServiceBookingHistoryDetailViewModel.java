/*
 * Loads one service booking's detail, cancels a booking and fetches a PayPal transaction, exposing
 * each outcome through LiveData for the screen to observe. Each request is an Rx Single passed
 * through RxFunctions.applyIOSchedulersSingle() and added to compositeDisposable, so onCleared()
 * can cancel whatever is still pending. Results are sent with postValue, which may be called from
 * any thread, and are wrapped in MutableLiveDataEvent; a null payload means nothing usable came
 * back. Detail loading and cancelling each report progress on their own NetworkState stream.
 */
package com.renrato.gosell.ui.modules.booking.service_history.service_history_detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.alarm.BookingEventManager;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.PaypalTransactionModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointDetailModel;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

public class ServiceBookingHistoryDetailViewModel extends ViewModel {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    private MutableLiveData<MutableLiveDataEvent<Order>> serviceBookingLiveData = new MutableLiveData<>();
    private MutableLiveData<NetworkState> cancelServiceBookingNetworkStatus = new MutableLiveData<>();
    private MutableLiveData<MutableLiveDataEvent<Boolean>> cancelServiceBookingStatus = new MutableLiveData<>();
    /**
     * Public, unlike the other streams, which are reached through getters. getPaypalTransaction()
     * reports only here and posts no loading state.
     */
    public MutableLiveData<MutableLiveDataEvent<PaypalTransactionModel>> liveDataPaypalTransaction = new MutableLiveData<>();

    /**
     * Posts LOADING first, then LOADED or an error state once the combined request settles. An
     * observer can therefore drive its progress indicator from networkState alone.
     */
    public void getServiceBookingDetail(long bookingId) {
        networkState.postValue(NetworkState.LOADING);
        // Single.zip waits for both the booking detail and its loyalty point detail, which is
        // looked up with the id as a string and the "ORDER" type. If either call throws, the whole
        // load goes to onError; an unsuccessful loyalty HTTP response, by contrast, is tolerated.
        compositeDisposable.add(
                Single.zip(
                        GoSellApi.getGoSellService().getServiceBookingDetail(bookingId),
                        GoSellApi.getGoSellService().getLoyaltyPointDetail(String.valueOf(bookingId), "ORDER"),
                        (response, loyaltyResponse) -> {
                            // A failed or empty detail response becomes a new Order rather than an
                            // error, and onSuccess then decides by its id what to post.
                            if (response.isSuccessful() && response.body() != null) {
                                Order order = response.body();
                                // The expiry is copied onto the order only when the loyalty
                                // response succeeded, has a body, and its expiredDay is not empty
                                // according to StringUtils.isEmpty.
                                if (loyaltyResponse.isSuccessful() && loyaltyResponse.body() != null && !StringUtils.isEmpty(((LoyaltyPointDetailModel) loyaltyResponse.body()).expiredDay)) {
                                    order.setLoyaltyPointExpiryDay(((LoyaltyPointDetailModel) loyaltyResponse.body()).expiredDay);
                                }
                                return order;
                            } else {
                                return new Order();
                            }
                        })
                        .compose(RxFunctions.applyIOSchedulersSingle())
                        .subscribeWith(new DisposableSingleObserver<Order>() {
                            @Override
                            public void onSuccess(Order order) {
                                networkState.postValue(NetworkState.LOADED);
                                // Only an order with a positive id is passed on. Any other order
                                // reaches observers as a null event, which is the same payload
                                // onError posts.
                                if (order.getId() > 0) {
                                    serviceBookingLiveData.postValue(new MutableLiveDataEvent<>(order));
                                } else {
                                    serviceBookingLiveData.postValue(new MutableLiveDataEvent<>(null));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                networkState.postValue(NetworkState.error(e.getMessage()));
                                serviceBookingLiveData.postValue(new MutableLiveDataEvent<>(null));
                            }
                        }));
    }

    public void cancelServiceBooking(long bookingId) {
        cancelServiceBookingNetworkStatus.postValue(NetworkState.LOADING);
        compositeDisposable.add(
                GoSellApi.getGoSellService().cancelServiceBooking(bookingId)
                        .compose(RxFunctions.applyIOSchedulersSingle())
                        .subscribeWith(new DisposableSingleObserver<Response<String>>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                cancelServiceBookingNetworkStatus.postValue(NetworkState.LOADED);
                                // Only the HTTP success flag counts; the body string is ignored.
                                // On success, true is posted and then the booking's event is
                                // removed through BookingEventManager. A failed response or an
                                // exception posts false and leaves that event in place.
                                if (response.isSuccessful()) {
                                    cancelServiceBookingStatus.postValue(new MutableLiveDataEvent<>(true));
                                    BookingEventManager.getInstance().cancelBookingEvent(bookingId);
                                } else {
                                    cancelServiceBookingStatus.postValue(new MutableLiveDataEvent<>(false));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelServiceBookingNetworkStatus.postValue(NetworkState.error(e.getMessage()));
                                cancelServiceBookingStatus.postValue(new MutableLiveDataEvent<>(false));
                            }
                        })
        );
    }

    public void getPaypalTransaction(String id) {
        compositeDisposable.add(GoSellApi.getGoSellService().getPaypalTransaction(id)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<PaypalTransactionModel>>() {
                    @Override
                    public void onSuccess(Response<PaypalTransactionModel> response) {
                        // A non-success response, an empty body and an exception all post a null
                        // event, so observers cannot tell them apart.
                        if (response.isSuccessful() && response.body() != null) {
                            liveDataPaypalTransaction.postValue(new MutableLiveDataEvent<>(response.body()));
                        } else {
                            liveDataPaypalTransaction.postValue(new MutableLiveDataEvent<>(null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataPaypalTransaction.postValue(new MutableLiveDataEvent<>(null));
                    }
                }));
    }

    public MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public MutableLiveData<MutableLiveDataEvent<Order>> getServiceBookingLiveData() {
        return serviceBookingLiveData;
    }

    public MutableLiveData<NetworkState> getCancelServiceBookingNetworkState() {
        return cancelServiceBookingNetworkStatus;
    }

    public MutableLiveData<MutableLiveDataEvent<Boolean>> getCancelServiceBookingStatus() {
        return cancelServiceBookingStatus;
    }

    /**
     * Disposing cancels pending requests. The references are then dropped, so none of the request
     * methods here may be called after the ViewModel is cleared.
     */
    @Override
    public void onCleared() {
        compositeDisposable.dispose();
        compositeDisposable.clear();
        compositeDisposable = null;
        networkState = null;
        serviceBookingLiveData = null;
        super.onCleared();
    }
}
