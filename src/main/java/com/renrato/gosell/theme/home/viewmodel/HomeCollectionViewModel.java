package com.renrato.gosell.theme.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The products the native home's collection components show, one live result per key (a
 * component asks under its own key, so two components never share a result).
 */
public class HomeCollectionViewModel extends ViewModel {

    private final Map<String, MutableLiveData<CollectionResourceWrapper>> collections = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Makes room for a key's result; a key already there keeps its result.
     */
    public void addCollectionLiveData(String key) {
        if (!collections.containsKey(key)) {
            collections.put(key, new MutableLiveData<>());
        }
    }

    public LiveData<CollectionResourceWrapper> getCollectionLiveData(String key) {
        addCollectionLiveData(key);
        return collections.get(key);
    }

    /**
     * Loads the first products of the collection (newest first) into the key's result.
     */
    public void getCollectionGridData(String key, Long collectionId, int size) {
        addCollectionLiveData(key);
        MutableLiveData<CollectionResourceWrapper> result = collections.get(key);
        long id = collectionId == null ? 0 : collectionId;
        disposables.add(GoSellApi.getGoSellService()
                .getItemsInsideCollection(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                        collectionId, "createdDate,desc", 0, size, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        result.setValue(new CollectionResourceWrapper(id, response.isSuccessful() ? response.body() : null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        result.setValue(new CollectionResourceWrapper(id, null));
                    }
                }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
