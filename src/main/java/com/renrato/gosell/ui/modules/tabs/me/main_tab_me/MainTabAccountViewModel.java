/*
 * Holds the state behind the account tab: membership tiers and the user's level, shop loyalty,
 * review and Facebook-login settings, the refreshed user profile and the result of a social login.
 * Each public fetch method starts one or more network Singles and reports outcomes through
 * LiveData fields. On failure it posts null, an empty list or an event wrapping null instead of
 * throwing. Most subscriptions go into one CompositeDisposable that onCleared disposes, but the
 * Facebook app ID lookup and the notification count fetch are subscribed outside it. Successful
 * settings and login results are also written to the application singleton or the
 * shared-preference caches.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.facebook.FacebookSdk;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.ReviewSettingModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.general.model.LoginFacebookSettingModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.MembershipInformation;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

public class MainTabAccountViewModel extends ViewModel {
    /**
     * Only getMembershipInformation updates this: LOADING when it starts, then LOADED or an error
     * state carrying the throwable's message.
     */
    private MutableLiveData<NetworkState> networkState;
    private MutableLiveData<List<MembershipInformation>> membershipInformationLiveData;
    /**
     * Last level returned by getMembershipInformation, or null before the first result, after a
     * failure or missing body, or after onCleared; callers read it through getMembershipLevel
     * without observing.
     */
    private MembershipInformation membershipLevel;
    private MutableLiveData<MembershipInformation> membershipLevelLiveData;
    /**
     * Plain copy of the latest tier list, kept in step with membershipInformationLiveData so
     * getMembershipList can be read without observing; callers get this same instance, so later
     * clears and refills show through any reference they hold.
     */
    private ArrayList<MembershipInformation> membershipInformationList;

    public MutableLiveData<LoyaltyPointSettingModel> liveDataLoyaltySettings = new MutableLiveData<>();
    public MutableLiveData<ReviewSettingModel> liveDataReviewSettings = new MutableLiveData<>();
    /**
     * The login setting, login result and profile fields post values wrapped in
     * MutableLiveDataEvent, and a failure arrives as an event wrapping null rather than as a null
     * value.
     */
    public MutableLiveData<MutableLiveDataEvent<LoginFacebookSettingModel>> liveDataLoginFacebookSetting = new MutableLiveData<>();
    public MutableLiveData<MutableLiveDataEvent<GoSellUser>> liveDataLoginFBResult = new MutableLiveData<>();
    public MutableLiveData<MutableLiveDataEvent<GoSellUser>> liveDataUserProfileUpdated = new MutableLiveData<>();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    public MainTabAccountViewModel() {
        networkState = new MutableLiveData<>();
        membershipInformationLiveData = new MutableLiveData<>();
        membershipLevelLiveData = new MutableLiveData<>();
        membershipInformationList = new ArrayList<>();
    }

    /**
     * Fetches the tier list and the user's level for membershipToSearch and combines them with
     * zip, so both results arrive together in one onSuccess; if either request errors, the whole
     * call goes to onError and both outputs are reset.
     */
    public void getMembershipInformation(long membershipToSearch, long userId) {
        networkState.postValue(NetworkState.LOADING);

        compositeDisposable.add(Single.zip(
                GoSellApi.getGoSellService().getMembershipInformation(membershipToSearch, 0, 10, "priority,asc"),
                GoSellApi.getGoSellService().getMembershipLevel(membershipToSearch, userId),
                (membershipInformation, membershipLevel) -> {
                    // Index 0 holds the tier list body and index 1 the level body; either can be
                    // null when Retrofit's response had no body, which the instanceof checks in
                    // onSuccess treat as missing.
                    List<Object> list = new ArrayList<>();
                    list.add(membershipInformation.body());
                    list.add(membershipLevel.body());
                    return list;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Object>>() {
                    @Override
                    public void onSuccess(List<Object> value) {
                        networkState.postValue(NetworkState.LOADED);

                        // Example: if the level request returns a response with no body,
                        // value.get(1) is null, instanceof fails, and both membershipLevel and the
                        // LiveData are set to null.
                        if (value.size() > 1 && value.get(1) instanceof MembershipInformation) {
                            membershipLevelLiveData.postValue((MembershipInformation) value.get(1));
                            membershipLevel = (MembershipInformation) value.get(1);
                        } else {
                            membershipLevel = null;
                            membershipLevelLiveData.postValue(null);
                        }

                        // The tier list replaces the cached copy only when it is a non-empty List;
                        // an empty list or a missing body clears the copy and posts a new empty
                        // list, so observers always receive a non-null list.
                        if (value.size() > 0 && value.get(0) instanceof List) {
                            List<MembershipInformation> list = (List<MembershipInformation>) value.get(0);

                            if(list.size() > 0){
                                if (membershipInformationList.size() > 0) {
                                    membershipInformationList.clear();
                                }

                                membershipInformationList.addAll(list);

                                // Posts the response's own list, not membershipInformationList, so
                                // a later clear of the cached copy does not empty what observers
                                // already received.
                                membershipInformationLiveData.postValue(list);
                            }else {
                                if (membershipInformationList.size() > 0) {
                                    membershipInformationList.clear();
                                }

                                membershipInformationLiveData.postValue(new ArrayList<>());
                            }
                        } else {
                            if (membershipInformationList.size() > 0) {
                                membershipInformationList.clear();
                            }

                            membershipInformationLiveData.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure observers get the error state plus an empty tier list and a
                        // null level, the same list and level outputs as an empty response.
                        networkState.postValue(NetworkState.error(e.getMessage()));
                        membershipInformationList.clear();
                        membershipInformationLiveData.postValue(new ArrayList<>());

                        membershipLevel = null;
                        membershipLevelLiveData.postValue(null);
                    }
                }));
    }

    /**
     * On a successful response with a body, the settings go both to liveDataLoyaltySettings and to
     * the application singleton; any other outcome posts null and leaves the singleton's earlier
     * value untouched.
     */
    public void getLoyaltySettings(long ShopId) {

        compositeDisposable.add(GoSellApi.getGoSellService().getLoyaltySettings(ShopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<LoyaltyPointSettingModel>>() {
                    @Override
                    public void onSuccess(Response<LoyaltyPointSettingModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            liveDataLoyaltySettings.postValue(response.body());
                            GoSellApplication.getInstance().setLoyaltyPointSetting(response.body());
                        } else {
                            liveDataLoyaltySettings.postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataLoyaltySettings.postValue(null);
                    }
                }));
    }

    /**
     * Works like getLoyaltySettings for review settings: the body goes to the LiveData and the
     * application singleton on success, and null is posted otherwise without touching the
     * singleton.
     */
    public void getReviewSettings(long ShopId) {
        compositeDisposable.add(GoSellApi.getGoSellService().getReviewSettings(ShopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ReviewSettingModel>>() {
                    @Override
                    public void onSuccess(Response<ReviewSettingModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            liveDataReviewSettings.postValue(response.body());
                            GoSellApplication.getInstance().setReviewSetting(response.body());
                        } else {
                            liveDataReviewSettings.postValue(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataReviewSettings.postValue(null);
                    }
                }));
    }

    /**
     * Makes two independent requests: the login setting for ShopId, reported through
     * liveDataLoginFacebookSetting, and the Facebook app ID, which only configures the Facebook
     * SDK and posts nothing.
     */
    public void getLoginFacebookSetting(long ShopId) {
        compositeDisposable.add(GoSellApi.getGoSellService().getLoginFacebookSetting(ShopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<LoginFacebookSettingModel>>() {
                    @Override
                    public void onSuccess(Response<LoginFacebookSettingModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            liveDataLoginFacebookSetting.postValue(new MutableLiveDataEvent<>(response.body()));
                        } else {
                            liveDataLoginFacebookSetting.postValue(new MutableLiveDataEvent<>(null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataLoginFacebookSetting.postValue(new MutableLiveDataEvent<>(null));
                    }
                }));

        //get Facebook App ID
        GoSellApi.getGoSellService()
                .getFacebookAppID(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<LoginFacebookSettingModel>>() {
                    @Override
                    public void onSuccess(@NonNull Response<LoginFacebookSettingModel> response) {
                        // The app ID request uses the shop id from the theme configs, not the
                        // ShopId argument, and is not added to compositeDisposable, so onCleared
                        // does not cancel it; the SDK's application ID changes only when a
                        // non-empty clientId arrives, and errors are ignored.
                        if (response != null) {
                            LoginFacebookSettingModel nLoginFbApp = response.body();
                            if (nLoginFbApp != null) {
                                if (!StringUtils.isEmpty(nLoginFbApp.clientId)){
                                    FacebookSdk.setApplicationId(nLoginFbApp.clientId);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });

    }

    /**
     * Reloads the current user from the social service and posts it wrapped in an event, or an
     * event wrapping null when the response fails, has no body or errors; it writes nothing to any
     * cache.
     */
    public void updateUserProfile() {
        compositeDisposable.add(GoSellApi.getSocialService().getCurrentUserProfile()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<GoSellUser>>() {
                    @Override
                    public void onSuccess(Response<GoSellUser> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            liveDataUserProfileUpdated.postValue(new MutableLiveDataEvent<>(response.body()));
                        } else {
                            liveDataUserProfileUpdated.postValue(new MutableLiveDataEvent<>(null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveDataUserProfileUpdated.postValue(new MutableLiveDataEvent<>(null));
                    }
                }));
    }

    /**
     * Builds a JSON body from the arguments and the cached user's language and location, sends it
     * to the social service for the given provider, and on success stores the returned user as the
     * logged-in user.
     */
    public void socialLogin(String provider, long ShopID, String mergeWithUserId, String fbToken, String shopName, String shopUrl) {


        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        JSONObject params = new JSONObject();
        // Any exception while filling params, including one from reading the cached user, is
        // logged and the remaining puts are skipped, so the request still goes out with only the
        // keys set before it.
        try {
            params.put("mergeWithUserId", mergeWithUserId);
            params.put("token", fbToken);
            //set lang
            params.put("langKey", goSellUser.getLangKey());
            params.put("location", goSellUser.getLocationCode());
            params.put("domain", "goSell");
            // shop
            params.put("goSellShopName", shopName);
            params.put("goSellShopUrl", shopUrl);
            params.put("fromStore",ShopID);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        // The body is built from the params' string form at this point, so later edits to params
        // would not change what is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toString());
        compositeDisposable.add(GoSellApi.getSocialService().socialLogin(body, provider)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<GoSellUser>>() {
                    @Override
                    public void onSuccess(@NonNull Response<GoSellUser> response) {
                        // A response counts as a login only when it is successful and has a body;
                        // everything else, including onError, posts an event wrapping null.
                        if (response.isSuccessful() && response.body() != null) {

                            ProfileUtils.loadUpcomingBookingEvent();
                            // update access token
                            if (StringUtils.isEmpty(response.body().getAccessToken())) {
                                // When the server returns no access token, the token from the user
                                // already cached is copied in, so the stored user still carries
                                // one.
                                response.body().setAccessToken(AppUtils.getGoSellUserCache().getAccessToken());
                            }

                            // The user is marked logged in and written to the social cache,
                            // together with its id and location code, before the result is posted
                            // to observers.
                            response.body().setLogged(true);
                            GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(response.body());
                            GoSellCacheHelper.getSocialCache().putLong("key_uer_id", response.body().getId());
                            GoSellCacheHelper.getSocialCache().putString("city", response.body().getLocationCode());

                            liveDataLoginFBResult.postValue(new MutableLiveDataEvent<>(response.body()));

                            // Runs after the result is posted: it refreshes the notification count
                            // in the market cache, then sets the analytics user id to the new
                            // user's id.
                            loadNotificationCount();
                            AppEventHelper.getInstance().setUserId(String.valueOf(response.body().getId()));
                        } else {
                            liveDataLoginFBResult.postValue(new MutableLiveDataEvent<>(null));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        liveDataLoginFBResult.postValue(new MutableLiveDataEvent<>(null));
                    }
                }));
    }

    /**
     * Stores the bell count in the market cache under "NotificationCount" only on a successful
     * response with a body; failures leave the stored count unchanged, nothing is posted to
     * LiveData, and the subscription is not held by compositeDisposable.
     */
    private void loadNotificationCount() {
        GoSellApi.getMarketService().getNotificationBell()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<Integer>>() {
                    @Override
                    public void onSuccess(@NonNull Response<Integer> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GoSellCacheHelper.getMarketCache().putInt("NotificationCount", response.body());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    public MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public MutableLiveData<List<MembershipInformation>> getMembershipInformationLiveData() {
        return membershipInformationLiveData;
    }

    public MutableLiveData<MembershipInformation> getMembershipLevelLiveData() {
        return membershipLevelLiveData;
    }

    /**
     * Returns the cached list itself, not a copy; it is emptied on failure, on an empty response
     * and in onCleared.
     */
    public ArrayList<MembershipInformation> getMembershipList() {
        return membershipInformationList;
    }

    public MembershipInformation getMembershipLevel() {
        return membershipLevel;
    }

    /**
     * Disposing the composite cancels every tracked request so their observers no longer post; the
     * cached list and level are then reset to their empty state before the superclass runs.
     */
    @Override
    protected void onCleared() {
        compositeDisposable.dispose();
        compositeDisposable.clear();
        membershipInformationList.clear();
        membershipLevel = null;
        super.onCleared();
    }
}
