/*
 * Runs the partner screens' network requests and hands their results to the UI through LiveData.
 * Each request method builds a one-shot observer and subscribes it to a call on GoSellApi's
 * service. It adds that subscription to one shared CompositeDisposable, so onCleared can cancel
 * whatever is still in flight. On a successful reply with a body, the observer posts the body to
 * that call's LiveData; otherwise it posts null, or the Throwable for the registration and update
 * calls on error. It then posts false to the shared loading flag. Every request method except
 * getPartnerStoreSetting first posts true to that flag.
 */
package com.renrato.gosell.ui.modules.partner;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.partner.model.PartnerPackageModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerProfileModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerRegistrationModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerReportModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerStoreSettingModel;
import com.renrato.gosell.utils.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

public class PartnerViewModel extends ViewModel {

    /**
     * Holds the subscription of every request; disposing it in onCleared stops callbacks from
     * posting after the ViewModel is gone.
     */
    private CompositeDisposable disposable;
    private MutableLiveData<PartnerStoreSettingModel> liveDataPartnerStoreSetting;
    private MutableLiveData<PartnerProfileModel> liveDataPartnerProfile;
    private MutableLiveData<PartnerPackageModel> liveDataPartnerPackage;
    private MutableLiveData<PartnerReportModel> liveDataPartnerReport;
    /**
     * Typed Object because it carries three kinds of value: the String body on success, null for
     * an unsuccessful or empty reply, and the Throwable on a request error. Observers tell them
     * apart by type.
     */
    private MutableLiveData<Object> liveDataPartnerRegistration;
    /**
     * Same three-way contract as liveDataPartnerRegistration, filled by updatePartnerInfo.
     */
    private MutableLiveData<Object> liveDataUpdatePartner;
    /**
     * One flag is shared by all requests, so when two calls overlap, the first to finish posts
     * false while the other is still running.
     */
    private MutableLiveData<Boolean> liveDataLoading;

    public PartnerViewModel() {
        disposable = new CompositeDisposable();
        liveDataPartnerStoreSetting = new MutableLiveData<>();
        liveDataPartnerProfile = new MutableLiveData<>();
        liveDataPartnerPackage = new MutableLiveData<>();
        liveDataPartnerReport = new MutableLiveData<>();
        liveDataPartnerRegistration = new MutableLiveData<>();
        liveDataUpdatePartner = new MutableLiveData<>();
        liveDataLoading = new MutableLiveData<>();
    }

    /**
     * Fetches the settings of one store. Unlike the other request methods it posts no true to the
     * loading flag, only false when the call ends.
     */
    public void getPartnerStoreSetting(Long storeId) {
        DisposableSingleObserver<Response<PartnerStoreSettingModel>> subscriber = new DisposableSingleObserver<Response<PartnerStoreSettingModel>>() {
            @Override
            public void onSuccess(Response<PartnerStoreSettingModel> storeSettingResponse) {
                // isSuccessful covers HTTP codes 200 to 299, and an empty body still counts as
                // failure. So a 404 reply and a 200 reply with no body both post null.
                if (storeSettingResponse.isSuccessful() && storeSettingResponse.body() != null) {
                    liveDataPartnerStoreSetting.postValue(storeSettingResponse.body());
                } else {
                    liveDataPartnerStoreSetting.postValue(null);
                }
                liveDataLoading.postValue(false);
            }

            @Override
            public void onError(Throwable e) {
                liveDataLoading.postValue(false);
                liveDataPartnerStoreSetting.postValue(null);
            }
        };

        // subscribeWith returns the same observer it is given, and that observer is the Disposable
        // added to the shared container. The reply goes through the scheduler transformer from
        // RxFunctions first.
        disposable.add(GoSellApi.getGoSellService().getPartnerStoreSetting(storeId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(subscriber));
    }

    /**
     * Loads the profile for a partner and user pair. On success it also hands the profile to
     * GoSellApplication.setPartnerProfile, besides posting it for this screen.
     */
    public void getPartnerProfile(Long partnerId, Long userId) {
        liveDataLoading.postValue(true);
        DisposableSingleObserver<Response<PartnerProfileModel>> subscriber = new DisposableSingleObserver<Response<PartnerProfileModel>>() {
            @Override
            public void onSuccess(Response<PartnerProfileModel> profileModelResponse) {
                if (profileModelResponse.isSuccessful() && profileModelResponse.body() != null) {
                    // post value to ui
                    liveDataPartnerProfile.postValue(profileModelResponse.body());

                    // save profile
                    GoSellApplication.getInstance().setPartnerProfile(profileModelResponse.body());
                } else {
                    liveDataPartnerProfile.postValue(null);
                }
                liveDataLoading.postValue(false);
            }

            @Override
            public void onError(Throwable e) {
                liveDataLoading.postValue(false);
                liveDataPartnerProfile.postValue(null);
            }
        };

        disposable.add(GoSellApi.getGoSellService().getPartnerProfile(partnerId, userId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(subscriber));
    }

    /**
     * Asks the server about the partner's package and posts the model, or null for an
     * unsuccessful, empty or failed call.
     */
    public void checkPartnerPackage(Long partnerId) {
        liveDataLoading.postValue(true);
        DisposableSingleObserver<Response<PartnerPackageModel>> subscriber = new DisposableSingleObserver<Response<PartnerPackageModel>>() {
            @Override
            public void onSuccess(Response<PartnerPackageModel> checkPartnerPackageModel) {
                if (checkPartnerPackageModel.isSuccessful() && checkPartnerPackageModel.body() != null) {
                    liveDataPartnerPackage.postValue(checkPartnerPackageModel.body());
                } else {
                    liveDataPartnerPackage.postValue(null);
                }
                liveDataLoading.postValue(false);
            }

            @Override
            public void onError(Throwable e) {
                liveDataLoading.postValue(false);
                liveDataPartnerPackage.postValue(null);
            }
        };

        disposable.add(GoSellApi.getGoSellService().checkPartnerPackage(partnerId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(subscriber));
    }

    /**
     * Requests a report for a partner, store and date range. The date strings are passed through
     * unchanged, together with the fixed "XLSX" value and the language from
     * AppUtils.getUserChangedLang().
     */
    public void getPartnerReport(Long partnerId, Long storeId, String startDate, String endDate) {
        liveDataLoading.postValue(true);
        DisposableSingleObserver<Response<PartnerReportModel>> subscriber = new DisposableSingleObserver<Response<PartnerReportModel>>() {
            @Override
            public void onSuccess(Response<PartnerReportModel> partnerReportModelResponse) {
                if (partnerReportModelResponse.isSuccessful() && partnerReportModelResponse.body() != null) {
                    liveDataPartnerReport.postValue(partnerReportModelResponse.body());
                } else {
                    liveDataPartnerReport.postValue(null);
                }
                liveDataLoading.postValue(false);
            }

            @Override
            public void onError(Throwable e) {
                liveDataLoading.postValue(false);
                liveDataPartnerReport.postValue(null);
            }
        };

        disposable.add(GoSellApi.getGoSellService().getPartnerReport(partnerId, storeId, "XLSX", AppUtils.getUserChangedLang(), startDate, endDate)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(subscriber));
    }

    /**
     * Submits the registration form for a partner; the reply body is read as a String.
     */
    public void partnerRegistration(Long partnerId, PartnerRegistrationModel partnerRegistrationModel) {
        liveDataLoading.postValue(true);
        DisposableSingleObserver<Response<String>> subscriber = new DisposableSingleObserver<Response<String>>() {
            @Override
            public void onSuccess(Response<String> partnerRegistrationResponse) {
                if (partnerRegistrationResponse.isSuccessful() && partnerRegistrationResponse.body() != null) {
                    liveDataPartnerRegistration.postValue(partnerRegistrationResponse.body());
                } else {
                    liveDataPartnerRegistration.postValue(null);
                }
                liveDataLoading.postValue(false);
            }

            @Override
            public void onError(Throwable e) {
                liveDataLoading.postValue(false);
                // Posting the Throwable instead of null lets the screen tell a failed request
                // apart from a reply that was unsuccessful or had no body.
                liveDataPartnerRegistration.postValue(e);
            }
        };

        disposable.add(GoSellApi.getGoSellService().partnerRegistration(partnerId, partnerRegistrationModel)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(subscriber));
    }

    /**
     * Sends the edited profile. Unlike getPartnerProfile, it stores nothing on GoSellApplication,
     * and its outcome follows the three-way contract of liveDataUpdatePartner.
     */
    public void updatePartnerInfo(Long partnerId, PartnerProfileModel partnerProfileModel) {
        liveDataLoading.postValue(true);
        DisposableSingleObserver<Response<String>> subscriber = new DisposableSingleObserver<Response<String>>() {
            @Override
            public void onSuccess(Response<String> updatePartnerResponse) {
                if (updatePartnerResponse.isSuccessful() && updatePartnerResponse.body() != null) {
                    liveDataUpdatePartner.postValue(updatePartnerResponse.body());
                } else {
                    liveDataUpdatePartner.postValue(null);
                }
                liveDataLoading.postValue(false);
            }

            @Override
            public void onError(Throwable e) {
                liveDataLoading.postValue(false);
                // Same as partnerRegistration: the error object itself is posted so observers can
                // react to it.
                liveDataUpdatePartner.postValue(e);
            }
        };

        disposable.add(GoSellApi.getGoSellService().updatePartnerInfo(partnerId, partnerProfileModel)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(subscriber));
    }

    /**
     * The getters return the MutableLiveData fields themselves, so callers can observe them and
     * could also set values on them.
     */
    public MutableLiveData<Boolean> getLiveDataLoading() {
        return liveDataLoading;
    }

    public MutableLiveData<PartnerProfileModel> getLiveDataPartnerProfile() {
        return liveDataPartnerProfile;
    }

    public MutableLiveData<PartnerPackageModel> getLiveDataPartnerPackage() {
        return liveDataPartnerPackage;
    }

    public MutableLiveData<PartnerReportModel> getLiveDataPartnerReport() {
        return liveDataPartnerReport;
    }

    public MutableLiveData<PartnerStoreSettingModel> getLiveDataPartnerStoreSetting() {
        return liveDataPartnerStoreSetting;
    }

    public MutableLiveData<Object> getLiveDataPartnerRegistration() {
        return liveDataPartnerRegistration;
    }

    public MutableLiveData<Object> getLiveDataUpdatePartner() {
        return liveDataUpdatePartner;
    }

    @Override
    protected void onCleared() {
        // Cancels every request still running, so no observer posts to the LiveData fields after
        // the ViewModel is cleared.
        disposable.dispose();
        disposable.clear();
        super.onCleared();
    }
}
