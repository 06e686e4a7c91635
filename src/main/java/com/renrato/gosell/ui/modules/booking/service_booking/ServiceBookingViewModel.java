/*
 * Sends booking-cart calls on the schedulers from RxFunctions.applyIOSchedulersSingle and posts
 * each answer to LiveData as a one-shot event for the screen to observe. Adding a service reports
 * on makeServiceBookingStatus. Both kinds of cart-line change go through edit, which reports
 * success on editServiceCartItemStatus and failure on editServiceCartItemError. Every subscription
 * goes into one CompositeDisposable that is cleared with the ViewModel, so answers that arrive
 * after that are dropped.
 */
package com.renrato.gosell.ui.modules.booking.service_booking;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.modules.booking.model.EditServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * Puts a booked service in the booking cart, or changes a cart line (its quantity, or its place,
 * day and time). Adding reports the cart, or null when it failed; a change reports success and
 * failure on separate events.
 */
public class ServiceBookingViewModel extends ViewModel {

    /**
     * Holds each pending call so that onCleared can dispose all of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<MutableLiveDataEvent<MyShoppingCartModel>> makeServiceBookingStatus = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<MyShoppingCartModel>> editServiceCartItemStatus = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<String>> editServiceCartItemError = new MutableLiveData<>();

    public void addServiceBookingToCart(ServiceBookingRequestModel request) {
        disposables.add(GoSellApi.getGoSellService().addServiceToCart(request)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<MyShoppingCartModel>>() {
                    @Override
                    public void onSuccess(Response<MyShoppingCartModel> response) {
                        // A non-2xx response and a thrown error both produce a null cart, so
                        // observers cannot tell them apart.
                        makeServiceBookingStatus.setValue(new MutableLiveDataEvent<>(response.isSuccessful() ? response.body() : null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        makeServiceBookingStatus.setValue(new MutableLiveDataEvent<>(null));
                    }
                }));
    }

    public void editServiceCartItemWithOnlyChangeQuantity(ServiceBookingRequestModel request) {
        edit(GoSellApi.getGoSellService().editServiceBookingCartItemWithOnlyChangeQuantity(request));
    }

    public void editServiceCartItem(EditServiceBookingRequestModel request) {
        edit(GoSellApi.getGoSellService().editServiceBookingCartItem(request));
    }

    /**
     * Both edit endpoints return the cart, so one observer handles them; the events do not say
     * which endpoint was used.
     */
    private void edit(Single<Response<MyShoppingCartModel>> call) {
        disposables.add(call.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<MyShoppingCartModel>>() {
                    @Override
                    public void onSuccess(Response<MyShoppingCartModel> response) {
                        if (response.isSuccessful()) {
                            editServiceCartItemStatus.setValue(new MutableLiveDataEvent<>(response.body()));
                        } else {
                            // For an HTTP failure the error text is only the status code, for
                            // example "409", not a message from the server.
                            editServiceCartItemError.setValue(new MutableLiveDataEvent<>(String.valueOf(response.code())));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For a transport or parsing failure the error text is the exception's
                        // message, which may be null.
                        editServiceCartItemError.setValue(new MutableLiveDataEvent<>(e.getMessage()));
                    }
                }));
    }

    public LiveData<MutableLiveDataEvent<MyShoppingCartModel>> getMakeServiceBookingStatus() {
        return makeServiceBookingStatus;
    }

    public LiveData<MutableLiveDataEvent<MyShoppingCartModel>> getEditServiceCartItemStatus() {
        return editServiceCartItemStatus;
    }

    public LiveData<MutableLiveDataEvent<String>> getEditServiceCartItemError() {
        return editServiceCartItemError;
    }

    @Override
    protected void onCleared() {
        // clear disposes the pending calls but leaves the container usable.
        disposables.clear();
        super.onCleared();
    }
}
