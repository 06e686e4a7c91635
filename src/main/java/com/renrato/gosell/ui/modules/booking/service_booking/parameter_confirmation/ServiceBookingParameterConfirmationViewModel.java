/*
 * Each screen value lives in its own MutableLiveData behind a read-only LiveData getter and a
 * setter. The host activity and its fragments share one activity-scoped instance, so they observe
 * every change. Two loaders fetch from GoSellApi and write their results into the service or the
 * wholesale data. Their subscriptions sit in a CompositeDisposable that onCleared empties.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GsProductWholeSale;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * What the parameter confirmation screen and its change screens share: the action (BOOK_NOW,
 * ADD_TO_CART or EDIT_SERVICE_CART_ITEM), the service, the chosen place, day ("yyyy-MM-dd") and
 * time slot, the quantity, the cart line being edited, and the service's wholesale tiers.
 */
public class ServiceBookingParameterConfirmationViewModel extends ViewModel {

    /**
     * Holds the subscriptions of loadService and getServiceWholesale until onCleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the host activity sets it. The activity treats a non-null value as the sign that
     * the screen is being recreated, and then skips reading its intent again.
     */
    private final MutableLiveData<String> actionType = new MutableLiveData<>();
    /**
     * Set directly from the booking steps or filled by loadService; it stays null while neither
     * has happened.
     */
    private final MutableLiveData<GSProductModel> service = new MutableLiveData<>();
    private final MutableLiveData<String> selectedDate = new MutableLiveData<>();
    private final MutableLiveData<String> selectedLocation = new MutableLiveData<>();
    private final MutableLiveData<String> selectedTimeSlot = new MutableLiveData<>();
    /**
     * Null unless a cart line is being edited.
     */
    private final MutableLiveData<ShoppingCartItem> liveDataServiceCartItem = new MutableLiveData<>();
    /**
     * The activity sets the edited line's quantity here, or 1 for a new booking.
     */
    private final MutableLiveData<Integer> liveDataQuantity = new MutableLiveData<>();
    /**
     * Null until getServiceWholesale answers, and null again after a failed call.
     */
    private final MutableLiveData<List<GsProductWholeSale>> liveDataServiceWholesale = new MutableLiveData<>();

    public LiveData<String> getActionType() {
        return actionType;
    }

    public void setActionType(String value) {
        actionType.setValue(value);
    }

    public LiveData<GSProductModel> getService() {
        return service;
    }

    public void setService(GSProductModel value) {
        service.setValue(value);
    }

    /**
     * The service of the cart line being edited, from the shop; nothing changes when it cannot be
     * loaded.
     */
    public void loadService(long storeId, long itemId, String langKey) {
        disposables.add(GoSellApi.getGoSellService().getItemDetail(storeId, itemId, langKey)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<GSProductModel>>() {
                    @Override
                    public void onSuccess(Response<GSProductModel> response) {
                        // Only a successful status with a body replaces the value, and observers
                        // hear nothing otherwise. This differs from getServiceWholesale, which
                        // always posts.
                        if (response.isSuccessful() && response.body() != null) {
                            service.setValue(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // the screen keeps waiting for its service
                    }
                }));
    }

    public LiveData<String> getSelectedDate() {
        return selectedDate;
    }

    /**
     * Stored as given; nothing here checks it against the day format.
     */
    public void setSelectedDate(String value) {
        selectedDate.setValue(value);
    }

    public LiveData<String> getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(String value) {
        selectedLocation.setValue(value);
    }

    public LiveData<String> getSelectedTimeSlot() {
        return selectedTimeSlot;
    }

    public void setSelectedTimeSlot(String value) {
        selectedTimeSlot.setValue(value);
    }

    public LiveData<ShoppingCartItem> getLiveDataServiceCartItem() {
        return liveDataServiceCartItem;
    }

    public void setServiceCartItem(ShoppingCartItem value) {
        liveDataServiceCartItem.setValue(value);
    }

    public LiveData<Integer> getLiveDataQuantity() {
        return liveDataQuantity;
    }

    public void setQuantity(int value) {
        liveDataQuantity.setValue(value);
    }

    public LiveData<List<GsProductWholeSale>> getLiveDataServiceWholesale() {
        return liveDataServiceWholesale;
    }

    /**
     * The buyer's wholesale tiers for the service; none when they cannot be loaded.
     */
    public void getServiceWholesale(long storeId, long userId, long itemId) {
        disposables.add(GoSellApi.getGoSellService().getServiceWholesale(storeId, userId, itemId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GsProductWholeSale>>>() {
                    @Override
                    public void onSuccess(Response<List<GsProductWholeSale>> response) {
                        // An error status posts null, while a successful answer posts its body,
                        // which may itself be null.
                        liveDataServiceWholesale.setValue(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure also posts null, so observers get an answer either
                        // way.
                        liveDataServiceWholesale.setValue(null);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Disposes the pending calls so that no late answer writes into this model after it is
        // cleared.
        disposables.clear();
        super.onCleared();
    }
}
