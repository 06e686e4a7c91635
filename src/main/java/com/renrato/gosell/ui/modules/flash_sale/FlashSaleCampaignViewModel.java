package com.renrato.gosell.ui.modules.flash_sale;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignModel;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignResponse;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The flash sale screens' data: the campaigns of a day (for the campaign tabs) and one campaign
 * with its items (for a tab's list). A failed call gives null, which the screens show as "no
 * campaign" or leave the list as it is.
 */
public class FlashSaleCampaignViewModel extends ViewModel {

    public final MutableLiveData<FlashSaleCampaignResponse> liveDataCampaigns = new MutableLiveData<>();
    public final MutableLiveData<FlashSaleCampaignModel> liveDataCampaign = new MutableLiveData<>();
    public final MutableLiveData<Boolean> liveDataLoading = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The store's campaigns of the day ("yyyy-MM-dd"), with the next one after it.
     */
    public void getCampaignsAtDate(long shopId, String date) {
        disposables.add(GoSellApi.getGoSellService()
                .getCampaignListAtDate(shopId, date, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<FlashSaleCampaignResponse>>() {
                    @Override
                    public void onSuccess(Response<FlashSaleCampaignResponse> response) {
                        liveDataCampaigns.setValue(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        liveDataCampaigns.setValue(null);
                    }
                }));
    }

    /**
     * The campaign with its items, with loading shown while it comes.
     */
    public void getItemsByCampaign(long shopId, long campaignId) {
        liveDataLoading.setValue(true);
        disposables.add(GoSellApi.getGoSellService()
                .getItemsByCampaign(campaignId, shopId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<FlashSaleCampaignModel>>() {
                    @Override
                    public void onSuccess(Response<FlashSaleCampaignModel> response) {
                        liveDataLoading.setValue(false);
                        liveDataCampaign.setValue(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        liveDataLoading.setValue(false);
                        liveDataCampaign.setValue(null);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
