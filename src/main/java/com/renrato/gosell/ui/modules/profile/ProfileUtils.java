/*
 * Handles logout and profile refresh for the current user, with a lazily created singleton holding
 * a cached user object. logout first wipes local state through clearDataForLogout. When online it
 * then starts requests that delete the device token and log out on the server, and signs out of
 * the Facebook SDK. The server's logout reply becomes the new cached logged-out user with fresh
 * tokens. Offline, or when logoutDeviceToken fails, the device token is kept under
 * LOGOUT_DEVICE_TOKEN_FAIL_KEY so unregistration can be retried.
 */
package com.renrato.gosell.ui.modules.profile;

import android.app.NotificationManager;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.alarm.BookingEventManager;
import com.renrato.gosell.fcm.badge.BadgeController;
import com.renrato.gosell.firebase.UserControllerImp;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.rest.response.BeeCowResponse;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.cache.SPCache;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingListModel;
import com.renrato.gosell.ui.modules.messenger.data.repository.ContactListResposioty;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.chat.FireBaseUserChatRoom;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartInteractorImp;
import com.renrato.gosell.ui.modules.tabs.home.model.CreatePageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.PostProductModel;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ProfileUtils {

    public static final String TAG = "ProfileUtils";

    /**
     * Preference key for a device token whose server-side removal is still pending; it is set when
     * offline or on failure and removed after logoutDeviceToken succeeds.
     */
    public static final String LOGOUT_DEVICE_TOKEN_FAIL_KEY = "logoutDeviceTokenFail";

    /**
     * Created on the first getInstance call.
     */
    private static ProfileUtils instance;
    /**
     * Cached copy of the user. It is null until init, clearDataForLogout or a successful
     * updateUserProfile assigns it.
     */
    private GoSellUser mGoSellUser;

    public static ProfileUtils getInstance() {
        if (instance == null)
            instance = new ProfileUtils();
        return instance;
    }

    /**
     * Must run before updateUserProfile, which returns immediately while mGoSellUser is null.
     */
    public void init() {
        mGoSellUser = AppUtils.getGoSellUserCache();
    }

    /**
     * deviceToken is either sent to deleteDeviceToken right away or stored for a later retry when
     * there is no network.
     */
    public static void logout(Context context, final String deviceToken) {
        // The user's id is read before clearDataForLogout removes key_uer_id.
        final long userId = GoSellCacheHelper.getSocialCache().getLong("key_uer_id");
        // Local state is wiped before the network check, so the device is logged out locally even
        // when offline.
        clearDataForLogout();

        if (AppUtils.isNetworkAvailable(context)) {
            // The server calls here are started without waiting for their results, so logout
            // returns before any reply arrives.
            deleteDeviceToken(userId, deviceToken);
            try {
                // Facebook sign-out is tried only when an app id is configured and a current
                // access token exists; any exception from the SDK is logged and logout continues.
                if (!StringUtils.isEmpty(GoSellApplication.getInstance().getString(R.string.facebook_app_id)) && LoginManager.getInstance() != null && AccessToken.getCurrentAccessToken() != null)
                    LoginManager.getInstance().logOut();
            } catch (Exception e) {
                LogUtils.e("Can not init FacebookSdk: " + e.toString());
            }
            // Starts the logout request whose successful reply replaces the cached user.
            logoutUser();
        } else {
            // Offline path: only the token is saved for retry, and neither the server logout nor
            // the Facebook sign-out runs.
            SPCache.getInstance().setString(LOGOUT_DEVICE_TOKEN_FAIL_KEY, deviceToken);
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        }
    }

    /**
     * Clears per-user local state: push token, notifications, badge, cart, upcoming bookings,
     * several cache entries and the contact list. It does not wait on any server reply.
     */
    public static void clearDataForLogout() {
        // Deleting the messaging token stops pushes addressed to the old token.
        FirebaseMessaging.getInstance().deleteToken();

        NotificationManager manager = (NotificationManager) GoSellApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        manager.cancelAll();
        // Resets the badge count to zero to match the cancelled notifications.
        BadgeController.setBadge(0);
        //xoa cache filebase
        UserControllerImp.getInstance().logout();
        // xoa cache gio hang
        ShoppingCartInteractorImp.getInstance().resetShoppingCard();

        // An empty list replaces the stored upcoming booking events.
        BookingEventManager.getInstance().updateLatestUpcomingBookingEvents(new ArrayList<>());

        // These social-cache entries are overwritten with false and empty strings rather than
        // removed.
        GoSellCacheHelper.getSocialCache().putBoolean("BEECOW_COMMAND", false);
        GoSellCacheHelper.getSocialCache().putString("pref_beecow_user_node_2", "");
        GoSellCacheHelper.getSocialCache().putString("pref_beecow_shop_node_1", "");

        // clear cache create page
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference(CreatePageModel.class.getName());
        // clear cache post product
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference(PostProductModel.class.getName());
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference(PostProductModel.class.getName());

        // clear cached orders
        GoSellCacheHelper.getMarketCache().removeKeyOnFile("MyDealOrder");
        GoSellCacheHelper.getMarketCache().removeKeyOnFile("MyProductOrder");

        //clear message
        GoSellCacheHelper.getSocialCache().removeKeyOnPreference("ContactList");
        GoSellCacheHelper.getSocialCache().removeKeyOnPreference("ContactListCount");

        // Reloads the cached user and marks it logged out, with an empty profile id and the
        // account flag false. It is then written back synchronously, so code reading the cache
        // afterwards sees the logged-out state.
        getInstance().mGoSellUser = AppUtils.getGoSellUserCache();
        getInstance().mGoSellUser.setLogged(false);
        //When call logout remove Customer Profile Id
        getInstance().mGoSellUser.setCustomerProfileId("");
        getInstance().mGoSellUser.setHasBeeFriendAccount(false);

        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(getInstance().mGoSellUser);
        GoSellCacheHelper.getSocialCache().removeKeyOnPreference("key_uer_id");

        AppEventHelper.getInstance().setUserId(null);
        // The contact list is cleared on an IO thread, so it may finish after this method returns.
        deleteContactList();

    }


    /**
     * Sends the raw token, without the ANDROID_ prefix used by deleteDeviceToken, to a different
     * endpoint. Success removes the retry key, while an HTTP failure or error stores the token
     * again for a later attempt.
     */
    public static void logoutDeviceToken(Context context, final long userId, final String deviceToken) {
        if (AppUtils.isNetworkAvailable(context)) {
            GoSellApi.getGeneralService().logoutDeviceToken(userId, deviceToken)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<String>>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response != null && response.isSuccessful()) {
                                SPCache.getInstance().removeString(LOGOUT_DEVICE_TOKEN_FAIL_KEY);
                                LogUtils.d(TAG + " | logoutDeviceToken(" + deviceToken + ") | SUCCESS - status: " + response.code());
                            } else {
                                SPCache.getInstance().setString(LOGOUT_DEVICE_TOKEN_FAIL_KEY, deviceToken);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            SPCache.getInstance().setString(LOGOUT_DEVICE_TOKEN_FAIL_KEY, deviceToken);
                            LogUtils.d(TAG + " | logoutDeviceToken(" + deviceToken + ") | FAILED - error: " + e.toString() + " | RETRY LATER");
                        }
                    });
        } else {
            SPCache.getInstance().setString(LOGOUT_DEVICE_TOKEN_FAIL_KEY, deviceToken);
        }
    }

    /**
     * Logs out on the server and, on success, caches the returned user as the new logged-out
     * identity.
     */
    private static void logoutUser() {
        GoSellApi.getSocialService().logout()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                    @Override
                    public void onSuccess(Response<GoSellUser> goSellUserResponse) {
                        // The reply may lack a location or language; in that case the values are
                        // copied from the cached user so those settings survive logout.
                        if (goSellUserResponse.isSuccessful() && goSellUserResponse.body() != null) {
                            //<editor-fold semi-collapsed="true" sub-collapsed="true" defaultState="collapsed" desc=" [ LOGOUT ] NEED UPDATE LOCATION AND LANGKEY FROM BEFORE LOGIN ">
                            if (StringUtils.isEmpty(goSellUserResponse.body().getLocationCode()))
                                goSellUserResponse.body().setLocationCode(AppUtils.getGoSellUserCache().getLocationCode());
                            if (StringUtils.isEmpty(goSellUserResponse.body().getLangKey()))
                                goSellUserResponse.body().setLangKey(AppUtils.getGoSellUserCache().getLangKey());
                            //</editor-fold>
                            GoSellUser previousUser = AppUtils.getGoSellUserCache();

                            GoSellUser resultUser = goSellUserResponse.body(); // reuse result Object
                            resultUser.setLogged(false);
                            resultUser.setCustomerProfileId("");//When call logout remove Customer Profile Id
                            resultUser.setHasBeeFriendAccount(previousUser.isHasBeeFriendAccount());
                            // Stores the returned user's id under key_uer_id, replacing the entry
                            // clearDataForLogout removed, so the next logout can read it.
                            GoSellCacheHelper.getSocialCache().putLong("key_uer_id", resultUser.getId());
                            AppEventHelper.getInstance().setUserId(null);

                            // The reply's tokens are installed in the authenticator before the
                            // user is cached, so later requests use them.
                            TokenAuthenticator.getInstance().updateToken(resultUser.getAccessToken(), resultUser.getRefreshToken());
                            GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(resultUser);

                            LogUtils.d(TAG + " | logoutUser() SUCCESS --> Now Save Preactivate GoSellUser = " + resultUser.getId());

                            // LogoutEvent subscribers are notified only on this success path.
                            EventBus.getDefault().post(new LogoutEvent(ProfileUtils.class.getSimpleName()));
                        } else {
                            // On failure the authenticator's tokens are set to null, leaving no
                            // credentials for later requests.
                            TokenAuthenticator.getInstance().updateToken(null, null);
                            if (goSellUserResponse == null) {
                                LogUtils.d(TAG + " | logoutUser() FAILED --> Response NULL");
                            } else
                                LogUtils.d(TAG + " | logoutUser() FAILED --> Response.code =  = " + goSellUserResponse.code() + " | BODY = " + goSellUserResponse.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG + " | logoutUser() FAILED --> Error = " + e.toString());
                        TokenAuthenticator.getInstance().updateToken(null, null);
                    }
                });
    }

    /**
     * The user id is sent as a string and the token with an ANDROID_ prefix; the outcome is only
     * logged and never stored for retry.
     */
    private static void deleteDeviceToken(long userId, String deviceToken) {
        GoSellApi.getSocialService()
                .deleteDeviceToken(String.valueOf(userId), "ANDROID_" + deviceToken)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new BeeCowResponse<Response<String>>() {
                    @Override
                    public void onData(Response<String> data) {
                        LogUtils.d("delete device token successfully");
                    }

                    @Override
                    public void onError(RestError error) {
                        LogUtils.d("delete device token fail");
                    }
                });
    }

    /**
     * clearData runs inside the subscribe callback on an IO thread; nothing is emitted, so the
     * subscriber receives no items.
     */
    private static void deleteContactList() {

        Observable.create(new ObservableOnSubscribe<List<FireBaseUserChatRoom>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FireBaseUserChatRoom>> emitter) throws Exception {
                new ContactListResposioty().clearData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();


    }

    /**
     * Does nothing unless a user is loaded and marked logged in.
     */
    public void updateUserProfile() {
        if (mGoSellUser == null || !mGoSellUser.isLogged())
            return;

        GoSellApi.getSocialService().getCurrentUserProfile()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                    @Override
                    public void onSuccess(Response<GoSellUser> userBookResponse) {
                        if (userBookResponse == null || userBookResponse.body() == null || !userBookResponse.isSuccessful()) {
                            String reason = userBookResponse != null ? userBookResponse.message() + " | Status = " + userBookResponse.code() : "Response NULL";
                            LogUtils.d(TAG + " | GET BEECOW PROFILE FAILED: " + reason);
                            return;
                        }
                        // The cache is read again because the user may have logged out while the
                        // request was running; in that case nothing is written.
                        mGoSellUser = AppUtils.getGoSellUserCache();
                        if (!mGoSellUser.isLogged())
                            return;
                        // The server body replaces the cached user, so the local tokens and login
                        // type are copied into it; an empty local token leaves the server's value
                        // in place.
                        if (!StringUtils.isEmpty(mGoSellUser.getAccessToken()))
                            userBookResponse.body().setAccessToken(mGoSellUser.getAccessToken());
                        if (!StringUtils.isEmpty(mGoSellUser.getRefreshToken()))
                            userBookResponse.body().setRefreshToken(mGoSellUser.getRefreshToken());
                        userBookResponse.body().setLoginType(mGoSellUser.getLoginType());
                        // Forced to true because only logged-in users reach this line. The account
                        // flag below is the OR of the server and cached values, e.g. false from
                        // the server and true in the cache gives true.
                        userBookResponse.body().setLogged(true);

                        // In the case user has beefriend account
                        // But it's not default account (before account didn't have bee friend account)
                        userBookResponse.body().setHasBeeFriendAccount(userBookResponse.body().isHasBeeFriendAccount() || mGoSellUser.isHasBeeFriendAccount());
                        // The merged body becomes the singleton's user and is written
                        // synchronously to the cache.
                        mGoSellUser = userBookResponse.body();

                        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(mGoSellUser);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG + " | GET BEECOW PROFILE FAILED: " + e.getMessage());
                    }
                });
    }

    /**
     * Fetches upcoming bookings for the shop id from the theme configs and replaces the stored
     * events with the reply body. Errors are ignored, leaving the stored events unchanged.
     */
    public static void loadUpcomingBookingEvent() {
        GoSellApi.getGoSellService()
                .getUpcomingBooking(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<List<ServiceBookingListModel>>>() {
                    @Override
                    public void onSuccess(Response<List<ServiceBookingListModel>> serviceBookingListModelResponse) {
                        BookingEventManager.getInstance()
                                .updateLatestUpcomingBookingEvents(serviceBookingListModelResponse.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
