/*
 * Sends a review through the submitReview endpoint and reports back through two LiveData streams
 * wrapped in MutableLiveDataEvent. networkStatus is set to LOADING as soon as the call starts.
 * Each outcome sets networkStatus before submitReviewStatus, so an observer of both sees the state
 * change first. The pending request is held in a CompositeDisposable that onCleared clears.
 */
package com.renrato.gosell.ui.modules.review.write_review;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

/**
 * Sends a review of an ordered product. Observers see the request's state (RUNNING, then SUCCESS
 * or FAILED) and then whether the review was taken: true only for a 2xx answer with the stored
 * review.
 */
public class WriteReviewViewModel extends ViewModel {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final MutableLiveData<MutableLiveDataEvent<NetworkState>> networkStatus = new MutableLiveData<>();
    private final MutableLiveData<MutableLiveDataEvent<Boolean>> submitReviewStatus = new MutableLiveData<>();

    public LiveData<MutableLiveDataEvent<NetworkState>> getNetworkStatus() {
        return networkStatus;
    }

    public LiveData<MutableLiveDataEvent<Boolean>> getSubmitReviewStatus() {
        return submitReviewStatus;
    }

    public void submitReview(ProductReviewModel reviewModel) {
        // setValue must run on the main thread, so submitReview has to be called from it.
        networkStatus.setValue(new MutableLiveDataEvent<>(NetworkState.LOADING));
        compositeDisposable.add(GoSellApi.getGoSellService().submitReview(reviewModel)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ProductReviewModel>>() {
                    @Override
                    public void onSuccess(Response<ProductReviewModel> response) {
                        // A 2xx answer with no body also counts as a failure; its error text is
                        // the HTTP status message.
                        if (response.isSuccessful() && response.body() != null) {
                            networkStatus.setValue(new MutableLiveDataEvent<>(NetworkState.LOADED));
                            submitReviewStatus.setValue(new MutableLiveDataEvent<>(true));
                        } else {
                            networkStatus.setValue(new MutableLiveDataEvent<>(NetworkState.error(response.message())));
                            submitReviewStatus.setValue(new MutableLiveDataEvent<>(false));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures arrive here, and the throwable's message,
                        // which can be null, becomes the error text.
                        networkStatus.setValue(new MutableLiveDataEvent<>(NetworkState.error(e.getMessage())));
                        submitReviewStatus.setValue(new MutableLiveDataEvent<>(false));
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Clearing disposes the pending request, so its callback no longer writes to LiveData once
        // the ViewModel is gone.
        compositeDisposable.clear();
        super.onCleared();
    }
}
