/*
 * Loads one page of latest products, latest services or discounted products for a shop and
 * publishes the outcome through three LiveData streams. Each loader posts loading true and
 * subscribes to a Single with the IO scheduler transformer. When the request ends it posts the
 * header total, then the list, then loading false; a failure posts a null list instead. All
 * subscriptions sit in one CompositeDisposable, which onCleared disposes so pending requests stop
 * delivering results.
 */
package com.renrato.gosell.ui.modules.product;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.Response;

public class LatestDiscountProductServiceViewModel extends ViewModel {
    /**
     * Shared by all three loaders, so onCleared can cancel every outstanding request at once.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Set to true when a request starts and back to false when it ends, whether it succeeded,
     * returned an HTTP failure or errored.
     */
    public MutableLiveData<MutableLiveDataEvent<Boolean>> liveDataLoading = new MutableLiveData<>();
    /**
     * Holds one page of results, or null when the response was unsuccessful, had no body or
     * errored; every post wraps the value in a new event object.
     */
    public MutableLiveData<MutableLiveDataEvent<List<GSProductModel>>> liveDataProducts = new MutableLiveData<>();
    /**
     * Posted only on success, so observers keep the previous total when a request fails.
     */
    public MutableLiveData<MutableLiveDataEvent<Long>> liveDataTotalItems = new MutableLiveData<>();

    /**
     * shopId, offset, limit and sortKey go unchanged to the service call. The three loaders differ
     * only in the endpoint they call and publish into the same LiveData, so an observer of
     * overlapping requests sees whichever finishes last.
     */
    public void getLatestProduct(long shopId, int offset, int limit, String sortKey) {
        // postValue can be called from any thread, but values posted close together may be merged,
        // so an observer can see only the latest one.
        liveDataLoading.postValue(new MutableLiveDataEvent<>(true));
        disposable.add(GoSellApi.getGoSellService().getLatestProducts(shopId, offset, limit, sortKey)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The total comes from the X-Total-Count response header, parsed as a
                            // long, and is posted before the list so the count is set when the
                            // page arrives.
                            long totalItems = Long.parseLong(response.headers().get("X-Total-Count"));
                            liveDataTotalItems.postValue(new MutableLiveDataEvent<>(totalItems));
                            liveDataProducts.postValue(new MutableLiveDataEvent<>(response.body()));
                        } else
                            liveDataProducts.postValue(new MutableLiveDataEvent<>(null));
                        // Runs after both branches, so the loading flag is cleared in every
                        // success callback.
                        liveDataLoading.postValue(new MutableLiveDataEvent<>(false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors are handled like an unsuccessful response:
                        // a null list and no new total.
                        liveDataProducts.postValue(new MutableLiveDataEvent<>(null));
                        liveDataLoading.postValue(new MutableLiveDataEvent<>(false));
                    }
                }));
    }

    /**
     * Same flow as getLatestProduct, but against the services endpoint; results still arrive in
     * liveDataProducts.
     */
    public void getLatestService(long shopId, int offset, int limit, String sortKey) {
        liveDataLoading.postValue(new MutableLiveDataEvent<>(true));
        disposable.add(GoSellApi.getGoSellService().getLatestServices(shopId, offset, limit, sortKey)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            long totalItems = Long.parseLong(response.headers().get("X-Total-Count"));
                            liveDataTotalItems.postValue(new MutableLiveDataEvent<>(totalItems));
                            liveDataProducts.postValue(new MutableLiveDataEvent<>(response.body()));
                        } else
                            liveDataProducts.postValue(new MutableLiveDataEvent<>(null));
                        liveDataLoading.postValue(new MutableLiveDataEvent<>(false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataProducts.postValue(new MutableLiveDataEvent<>(null));
                        liveDataLoading.postValue(new MutableLiveDataEvent<>(false));
                    }
                }));
    }

    /**
     * Same flow as getLatestProduct, but against the discounted-products endpoint, sharing the
     * same LiveData.
     */
    public void getDiscountProducts(long shopId, int offset, int limit, String sortKey) {
        liveDataLoading.postValue(new MutableLiveDataEvent<>(true));
        disposable.add(GoSellApi.getGoSellService().getDiscountProducts(shopId, offset, limit, sortKey)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            long totalItems = Long.parseLong(response.headers().get("X-Total-Count"));
                            liveDataTotalItems.postValue(new MutableLiveDataEvent<>(totalItems));
                            liveDataProducts.postValue(new MutableLiveDataEvent<>(response.body()));
                        } else
                            liveDataProducts.postValue(new MutableLiveDataEvent<>(null));
                        liveDataLoading.postValue(new MutableLiveDataEvent<>(false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataProducts.postValue(new MutableLiveDataEvent<>(null));
                        liveDataLoading.postValue(new MutableLiveDataEvent<>(false));
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Disposing stops pending requests, so their callbacks no longer post into a cleared
        // ViewModel.
        disposable.dispose();
        disposable.clear();
        super.onCleared();
    }
}
