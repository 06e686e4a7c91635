package com.renrato.gosell.ui.general.item_details;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.utils.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The product detail's flash sale and the store's loyalty settings. An event with null content
 * means none (no flash sale for the product or variation, no settings).
 */
public class ItemDetailViewModel extends ViewModel {

    public final MutableLiveData<MutableLiveDataEvent<FlashSaleCampaignModel>> liveDataFlashSale = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<LoyaltyPointSettingModel>> liveDataLoyaltySettings = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The flash sale running or coming for the product, or for its variation when variationId is
     * not null.
     */
    public void checkFlashSale(long productId, Long variationId) {
        disposables.add(GoSellApi.getGoSellService().checkProductFlashSale(productId, variationId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> liveDataFlashSale.setValue(new MutableLiveDataEvent<>(response.isSuccessful() ? response.body() : null)),
                        error -> liveDataFlashSale.setValue(new MutableLiveDataEvent<>(null))));
    }

    public void getLoyaltySettings(long shopId) {
        disposables.add(GoSellApi.getGoSellService().getLoyaltySettings(shopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> liveDataLoyaltySettings.setValue(new MutableLiveDataEvent<>(response.isSuccessful() ? response.body() : null)),
                        error -> liveDataLoyaltySettings.setValue(new MutableLiveDataEvent<>(null))));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
