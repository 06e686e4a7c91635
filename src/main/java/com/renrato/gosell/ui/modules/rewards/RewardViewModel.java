/*
 * Fetches rewards for a shop and user through getRewards and publishes the body, or null, to the
 * public liveDataRewards that RewardActivity observes. Each call adds its subscription to a
 * CompositeDisposable that is disposed in onCleared.
 */
package com.renrato.gosell.ui.modules.rewards;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.RewardResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

/**
 * Loads the customer's rewards in the shop; a failed or unsuccessful call posts null.
 */
public class RewardViewModel extends ViewModel {

    public MutableLiveData<RewardResponse> liveDataRewards = new MutableLiveData<>();

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void getRewards(long shopId, long userId) {
        compositeDisposable.add(GoSellApi.getGoSellService().getRewards(shopId, userId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<RewardResponse>>() {
                    @Override
                    public void onSuccess(Response<RewardResponse> response) {
                        // A successful response can still carry a null body, which reaches
                        // observers as null just like a failure.
                        liveDataRewards.setValue(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataRewards.setValue(null);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // dispose, unlike clear, also disposes any subscription added later, which fits because
        // the ViewModel is finished.
        compositeDisposable.dispose();
        super.onCleared();
    }
}
