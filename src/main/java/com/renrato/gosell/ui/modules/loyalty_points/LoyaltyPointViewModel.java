/*
 * Exposes four LiveData fields for a buyer's loyalty points in a shop and fills each from one API
 * call. The summary and the earned and spent lists share load. The available points take their own
 * path because the value is wrapped in a MutableLiveDataEvent. In every case an unsuccessful HTTP
 * response or a failure posts null, so observers must handle null. All requests sit in one
 * CompositeDisposable that is disposed when the view model is cleared.
 */
package com.renrato.gosell.ui.modules.loyalty_points;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.loyalty.LoyaltyEarningPointModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyRedeemPointModel;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.Response;

/**
 * Loads a buyer's loyalty points in a store: the summary by event (account tab, points screen),
 * the points still to spend (carts), and the lists of earned and spent points (points screen).
 * A failed or unsuccessful call posts null.
 */
public class LoyaltyPointViewModel extends ViewModel {

    /**
     * A list of values tagged by event; the points screen reads the EARN and REDEEM entries from
     * it.
     */
    public MutableLiveData<List<LoyaltyPointValueModel>> liveDataLoyaltyPointSummary = new MutableLiveData<>();
    /**
     * Unlike the other three fields, the value is wrapped in an event object, and a failure posts
     * an event with null content.
     */
    public MutableLiveData<MutableLiveDataEvent<LoyaltyPointValueModel>> liveDataEarnedPoints = new MutableLiveData<>();
    public MutableLiveData<List<LoyaltyEarningPointModel>> liveDataEarnPointList = new MutableLiveData<>();
    public MutableLiveData<List<LoyaltyRedeemPointModel>> liveDataRedeemPointList = new MutableLiveData<>();

    /**
     * Holds all four requests so onCleared can dispose them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void getLoyaltyPointSummary(long shopId, String buyerId) {
        load(GoSellApi.getGoSellService().getLoyaltyPointSummary(shopId, buyerId), liveDataLoyaltyPointSummary);
    }

    public void getLoyaltyEarnedPoints(long shopId, String buyerId) {
        compositeDisposable.add(GoSellApi.getGoSellService().getLoyaltyEarnedPoints(shopId, buyerId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<LoyaltyPointValueModel>>() {
                    @Override
                    public void onSuccess(Response<LoyaltyPointValueModel> response) {
                        // A non-2xx response is treated like a failure and posts an event with
                        // null content.
                        liveDataEarnedPoints.setValue(new MutableLiveDataEvent<>(response.isSuccessful() ? response.body() : null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataEarnedPoints.setValue(new MutableLiveDataEvent<>(null));
                    }
                }));
    }

    public void getLoyaltyEarnPointList(long shopId, String buyerId) {
        load(GoSellApi.getGoSellService().getLoyaltyEarnPointList(shopId, buyerId), liveDataEarnPointList);
    }

    public void getLoyaltyRedeemPointList(long shopId, String buyerId) {
        load(GoSellApi.getGoSellService().getLoyaltyRedeemPointList(shopId, buyerId), liveDataRedeemPointList);
    }

    /**
     * The shared path for the summary and list calls. It applies the IO schedulers and posts the
     * body on a successful response, or null on an HTTP error or exception. T ties the response
     * body type to the LiveData type.
     */
    private <T> void load(Single<Response<T>> call, MutableLiveData<T> result) {
        compositeDisposable.add(call
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<T>>() {
                    @Override
                    public void onSuccess(Response<T> response) {
                        // setValue must run on the main thread, so this relies on the schedulers
                        // transformer delivering results there.
                        result.setValue(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // dispose, unlike clear, leaves the composite unusable, so anything added afterwards is
        // disposed at once; that is acceptable here because the view model is finished.
        compositeDisposable.dispose();
        super.onCleared();
    }
}
