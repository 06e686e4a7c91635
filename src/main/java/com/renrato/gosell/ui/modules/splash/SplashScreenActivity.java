/*
 * Runs the launch screen: it shows the shop logo, name, splash image and app version from cached
 * store data, then runs a chain of network calls that ends in opening MainActivity. A user with an
 * access token goes straight to fetching the shop's mobile theme config; otherwise a pre-active
 * account is created first and that fetch follows. The config success stores it in the application
 * and caches, applies colours, fires side requests (wholesale flag, branches, tracking id,
 * loyalty, categories, notification count), then refreshes store info, checks for a forced update
 * and either loads the theme or goes home. The application singleton and the cache helpers are the
 * shared state these steps read and write.
 */
package com.renrato.gosell.ui.modules.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fb_retargeting.FacebookRetargeting;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.NetworkChangeReceiver;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.BranchModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.theme.ThemeCenter;
import com.renrato.gosell.theme.ThemeComponent;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.event.InternetConnectionEvent;
import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.ui.general.model.ConfigModel;
import com.renrato.gosell.ui.general.model.FbRetargetingConfigModel;
import com.renrato.gosell.ui.general.model.TermModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.ui.modules.tabs.home.model.GATrackingCodeModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholeSaleUser;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Card that shows the shop's splash image; hidden when the store info has no usable splash
     * URL.
     */
    @BindView(R.id.splash_screen_iv_slash_image)
    ImageCardView ivSlashScreen;

    @BindView(R.id.splash_screen_riv_shop_logo)
    ImageView mShopLogo;

    @BindView(R.id.splash_screen_tv_shop_name)
    FontTextView mTextShopName;

    @BindView(R.id.splash_screen_tv_app_version)
    FontTextView mTextAppVersion;

    @BindView(R.id.splash_screen_activity_root)
    ConstraintLayout mRootView;

    /**
     * Registered only when the network is unavailable at launch; otherwise it stays null, which
     * onDestroy relies on to decide whether to unregister.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Set from the force-update response and passed on to MainActivity as SHOW_UPDATE_WARNING only
     * when true.
     */
    private boolean isShowUpdateWarning = false;
    /**
     * Guards openMainScreen so the full MainActivity launch with every extra happens at most once,
     * even if goHome is reached more than once.
     */
    private AtomicBoolean mainScreenWasOpened = new AtomicBoolean(false);
    /**
     * Live stream id taken from a deep link or from the launch extras; always forwarded to
     * MainActivity, even when null.
     */
    private String openLiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 up to but not including 29 the window may extend past the screen edges, so the
        // splash draws under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        
        // A launch flagged as bringing an existing task to the front finishes this splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

        Uri data = getIntent().getData();
        if (data != null) {
            LogUtils.d("TEST DEEP LINK: " + data
                    + " | getLastPathSegment() --> openLiveId = " + data.getLastPathSegment());
            // Only URIs containing "/live/" set the id; for a URI ending in "/live/123" the last
            // path segment gives "123".
            if (data.toString().contains("/live/")) {
                openLiveId = data.getLastPathSegment();
            }
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            // Without a data URI the id comes from the OPEN_LIVE_STREAM extra, if any extras were
            // sent.
            openLiveId = getIntent().getExtras().getString("OPEN_LIVE_STREAM");
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Fills the screen from cached data first, then picks the start of the network chain from the
     * cached token and user id.
     */
    @Override
    protected void initView() {
        showAppVersion();
        showLogoAndShopName();
        showLoadingScreen();
        checkFbEventLogEnable();
        // Needs both a token and a user id outside 5..10; for example id 7 still goes through
        // account creation even with a token, while id 3 or 12 fetches the config directly.
        if (TokenAuthenticator.getInstance().getAccessToken() != null &&
                (AppUtils.getGoSellUserCache().getId() < 5L || AppUtils.getGoSellUserCache().getId() > 10L)) {
            getMobileThemeConfigsByAppBundleId();
        } else
            createPreActiveGoSellAccount();
        // Resets the flag for each launch so the guest checkout dialog can be shown again.
        GoSellCacheHelper.getGoSellCache().putBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG", false);
    }

    /**
     * Both calls run in the background and their results only go to the market cache; nothing
     * waits on them.
     */
    private void loadAllSettingData() {
        loadCategory();
        loadNotificationCount();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash_screen;
    }

    /**
     * Hides the version text rather than leaving it blank when no version string is available.
     */
    private void showAppVersion() {
        String appVersion = AppUtils.getAppVersion();
        if (StringUtils.isEmpty(appVersion)) {
            mTextAppVersion.setVisibility(View.GONE);
        } else {
            mTextAppVersion.setText(appVersion);
        }
    }

    /**
     * Prefers the in-memory store info, then the cached copy; it is called again after a fresh
     * store-info fetch so newer data replaces what was shown.
     */
    private void showLogoAndShopName() {
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        if (storeInfo == null) {
            storeInfo = AppUtils.getGSStoreInfo();
        }

        if (storeInfo != null && storeInfo.getGSLogos() != null && storeInfo.getGSLogos().getShopLogo() != null) {
            AmazonImageModel shopLogo = storeInfo.getGSLogos().getShopLogo();
            // The logo model is also cached under SHOP_LOGO so other screens can read it without
            // the store info.
            GoSellCacheHelper.getGoSellCache().putObjectToSharePreference("SHOP_LOGO", shopLogo);
            // The image URL is built for the current screen width and height.
            Glide.with(GoSellApplication.getInstance()).load(Uri.parse(
                    shopLogo.getFullUrl(AppUtils.getScreenWidth(getBaseContext()), AppUtils.getScreenHeight(getBaseContext()))))
                    .into(mShopLogo);
        }

        String shopName;
        if (storeInfo != null && storeInfo.getShopName() != null && !"".equals(storeInfo.getShopName())) {
            shopName = storeInfo.getShopName();
        } else {
            // With no shop name in the store info it falls back to the cached theme config; any
            // exception reading it leaves the name empty.
            try {
                shopName = ((GSMobileThemeConfigModel) GoSellCacheHelper.getGoSellCache()
                        .getObjectFromSharePreferenceSync(GSMobileThemeConfigModel.class)).getShopName();
            } catch (Exception e) {
                e.printStackTrace();
                shopName = "";
            }
        }

        // An empty or null name leaves the text view as it is instead of clearing it.
        if (shopName != null && !"".equals(shopName)) {
            mTextShopName.setText(shopName);
        }
    }

    /**
     * Shows the splash image only when its URL for this screen size is non-empty, with a white
     * placeholder while it loads.
     */
    private void showLoadingScreen() {
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        if (storeInfo == null) {
            storeInfo = AppUtils.getGSStoreInfo();
        }
        if (storeInfo != null && storeInfo.getGSLogos() != null && storeInfo.getGSLogos().getSplashImage() != null
                && !StringUtils.isEmpty(storeInfo.getGSLogos().getSplashImage().getFullUrl(AppUtils.getScreenWidth(getBaseContext()),
                AppUtils.getScreenHeight(getBaseContext())))) {
            ivSlashScreen.setVisibility(View.VISIBLE);
            Glide.with(GoSellApplication.getInstance())
                    .load(Uri.parse(storeInfo.getGSLogos().getSplashImage().getFullUrl(AppUtils.getScreenWidth(getBaseContext()),
                            AppUtils.getScreenHeight(getBaseContext()))))
                    .placeholder(R.drawable.background_white)
                    .into(ivSlashScreen.getImageView());
        } else {
            ivSlashScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only what onCreate registered, because the receiver is created only when
        // offline at launch.
        if (mNetworkChangeReceiver != null)
            unregisterReceiver(mNetworkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Caches the bell count under NotificationCount on success; failures are ignored and the
     * cached value is kept.
     */
    private void loadNotificationCount() {
        Single<Response<Integer>> call = GoSellApi.getMarketService().getNotificationBell();
        call.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<Integer>>() {
                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GoSellCacheHelper.getMarketCache().putInt("NotificationCount", response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Any failed or empty response clears the loyalty setting in the application to null, so an
     * old setting is not kept.
     */
    private void getLoyaltyPointSetting(long shopId) {
        Single<Response<LoyaltyPointSettingModel>> call = GoSellApi.getGoSellService().getLoyaltySettings(shopId);
        call.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<LoyaltyPointSettingModel>>() {
                    @Override
                    public void onSuccess(Response<LoyaltyPointSettingModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GoSellApplication.getInstance().setLoyaltyPointSetting(response.body());
                        } else
                            GoSellApplication.getInstance().setLoyaltyPointSetting(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        GoSellApplication.getInstance().setLoyaltyPointSetting(null);
                    }
                });
    }


    @SuppressWarnings("ConstantConditions")
    private void getMobileThemeConfigsByAppBundleId() {
        GoSellApi.getGoSellService().getMobileThemeConfigs("com.renrato.shop399", true)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GSMobileThemeConfigModel>>() {
                    @Override
                    public void onSuccess(Response<GSMobileThemeConfigModel> response) {
                        try {
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // Keeps a backup copy of the theme engine URL before anything else
                                // reads the config.
                                response.body().setNewThemeEngineUrlBackup(response.body().getNewThemeEngineUrl());
                                GoSellApplication.getInstance().setMobileThemeConfigModel(response.body());
                                // Writes the config to the cache and stores its URL, colours and
                                // shop id under separate keys so later code can read them without
                                // the full model.
                                GoSellCacheHelper.getGoSellCache().putObjectToSharePreference(response.body());
                                GoSellCacheHelper.getGoSellCache().putString("STORE_THEME_ENGINE_URL", response.body().getNewThemeEngineUrl());
                                GoSellCacheHelper.getGoSellCache().putString("PRIMARY_COLOR", response.body().getColorPrimary());
                                GoSellCacheHelper.getGoSellCache().putString("SECONDARY_COLOR", response.body().getColorSecondary());
                                GoSellCacheHelper.getGoSellCache().putLong("STORE_ID", response.body().getShopId());
                                GoSellApplication.getInstance().setGoSellShopName(response.body().getShopName());
                                // The colour fields are set before applyShopThemeMobileConfigs
                                // runs, with the app's resource colours used when no config is
                                // held.
                                if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
                                    colorPrimaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt();
                                    colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt();

                                } else {
                                    colorPrimaryConfig = getResources().getColor(R.color.colorPrimary);
                                    colorSecondaryConfig = getResources().getColor(R.color.colorSecondary);
                                }
                                applyShopThemeMobileConfigs();
                                // These calls run in this order after the config is stored in the
                                // application, because updateStoreInfo reads the shop id from it.
                                // updateStoreInfo is last because it leads on to the force-update
                                // check and then home. Any exception stops the remaining steps; it
                                // is logged and the user is told.
                                checkUserIsWholeSale(response.body().getShopId(), AppUtils.getGoSellUserCache().getId());
                                getStoreBranches(response.body().getShopId());
                                getGoogleAnalyticTrackingId(response.body().getShopId());
                                AppUtils.handleLanguage();
                                getLoyaltyPointSetting(response.body().getShopId());
                                loadAllSettingData();
                                updateStoreInfo();
                            } else {
                                // A missing or failed response stops the chain here, so home is
                                // not reached from this call.
                                GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                    }
                });
    }

    /**
     * Needs the config stored by getMobileThemeConfigsByAppBundleId because it reads the shop id
     * from the application.
     */
    private void updateStoreInfo() {
        // Without a network nothing is requested, so the force-update check is not reached from
        // this path.
        if (AppUtils.isNetworkAvailable(this)) {
            GoSellApi.getGoSellService().getStoreInfo(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId())
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<GSStoreInfoModel>>() {
                        @Override
                        public void onSuccess(Response<GSStoreInfoModel> response) {
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                GSStoreInfoModel storeInfo = response.body();
                                // Stores the fresh info in memory, redraws logo and name, then
                                // writes it to the cache and updates the shop name and URL.
                                GoSellApplication.getInstance().setGStoreInfoModel(storeInfo);
                                showLogoAndShopName();
                                GoSellCacheHelper.getGoSellCache().putObjectToSharePreferenceSync(storeInfo);
                                GoSellApplication.getInstance().setGoSellShopName(storeInfo.getShopName());
                                GoSellApplication.getInstance().setGoSellShopUrl(storeInfo.getFullGoSellShopUrl());
                            }
                            // Both success and error go on to the force-update check, so a failed
                            // store-info fetch does not block startup.
                            checkForForeUpdate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            checkForForeUpdate();
                        }
                    });
        }
    }

    /**
     * Used only when the config has no new theme engine URL; the response is parsed into theme
     * components inside the stream before the callback runs.
     */
    private void loadTheme() {
        // When the check reports offline, no request is made and goHome is not called from here.
        if (NetworkChangeReceiver.isOnline()) {
            GoSellApi.getGoSellService().requestTheme(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId())
                    .map(response -> (ThemeCenter.getInstance().parseHomeThemes(response.body())))
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<List<ThemeComponent>>() {
                        @Override
                        public void onSuccess(List<ThemeComponent> components) {
                            goHome();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A parse or network failure still goes home unless a custom theme is
                            // already applied.
                            if (!ThemeCenter.getInstance().isApplyCustomTheme()) {
                                goHome();
                            }
                        }
                    });
        }
    }

    /**
     * Reads three flags: isUpdateCategory clears category caches, isWarning marks a soft update
     * notice, and isForce blocks the app behind the update dialog.
     */
    private void checkForForeUpdate() {
        GoSellApi.getGeneralService().checkForceUpdate().compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<ConfigModel>>() {
                    @Override
                    public void onSuccess(Response<ConfigModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isUpdateCategory()) {
                                clearCategoryCache();
                            }
                            if (response.body().isWarning()) {
                                isShowUpdateWarning = true;
                            }
                            if (response.body().isForce()) {
                                // A forced update never goes home; the dialog is the only way out.
                                showDialogForceUpdate();
                            } else {
                                // An empty theme engine URL means the home theme must be fetched
                                // first; otherwise home opens directly.
                                if (StringUtils.isEmpty(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl())) {
                                    loadTheme();
                                } else {
                                    goHome();
                                }
                            }
                        } else {
                            // A failed or empty response is treated like "no update", so the app
                            // still starts.
                            if (StringUtils.isEmpty(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl())) {
                                loadTheme();
                            } else {
                                goHome();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The same theme-or-home choice is made on error, so the force-update
                        // check never blocks startup on its own.
                        if (StringUtils.isEmpty(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl())) {
                            loadTheme();
                        } else {
                            goHome();
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void clearCategoryCache() {
        // Each stored level-2 list is read on the io scheduler, and every entry's key is removed;
        // for an entry with id 42 the key is "MarketCategoryLV242".
        if (GoSellCacheHelper.getMarketCache().isCachedOnSP("MarketCategoryLV2_Product")) {
            GoSellCacheHelper.getMarketCache().getArrayFromSharePreference("MarketCategoryLV2_Product",
                    TermModel.class).subscribeOn(Schedulers.io())
                    .subscribe(list -> {
                        for (TermModel termModel : (List<TermModel>) (List) list) {
                            GoSellCacheHelper.getMarketCache().removeKeyOnPreference("MarketCategoryLV2" + termModel.getId());
                        }
                    });
        }
        // The same removal for the Deal list, which shares the "MarketCategoryLV2" key prefix with
        // the Product list.
        if (GoSellCacheHelper.getMarketCache().isCachedOnSP("MarketCategoryLV2_Deal")) {
            GoSellCacheHelper.getMarketCache().getArrayFromSharePreference("MarketCategoryLV2_Deal",
                    TermModel.class).subscribeOn(Schedulers.io())
                    .subscribe(list -> {
                        for (TermModel termModel : (List<TermModel>) (List) list) {
                            GoSellCacheHelper.getMarketCache().removeKeyOnPreference("MarketCategoryLV2" + termModel.getId());
                        }
                    });
        }
        // The list keys themselves, the saved date and the full category list are removed right
        // after the reads are subscribed.
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference("MarketCategoryLV2_Product");
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference("MarketCategoryLV2_Deal");
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference("CategoryDateSaved");
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference("MarketCategoryAll");
    }

    /**
     * Not cancelable and has only the update button, so the user cannot dismiss it and continue.
     */
    private void showDialogForceUpdate() {
        DialogFactory.newInstance(this)
                .setTitle(AppUtils.getString(R.string.dialog_title_new_version_available))
                .setMessage(AppUtils.getString(R.string.dialog_message_force_update))
                .setPositiveButton(AppUtils.getString(R.string.dialog_button_update), (dialog, which) -> {
                    dialog.dismiss();
                    // The store is opened before finish() so the update page appears as this
                    // screen closes.
                    openAppStore();
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    private void openAppStore() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the market scheme first; when no app can handle it, the catch falls back to
            // the web page of the store listing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Returns early when the full category list is already cached, so categories are fetched only
     * when that key is absent.
     */
    private void loadCategory() {
        if (GoSellCacheHelper.getMarketCache().isCachedOnSP("MarketCategoryAll")) {
            return;
        }
        // The body comes back as a raw string and is parsed with Gson into a TermModel list before
        // being cached under MarketCategoryAll.
        Single<Response<String>> call = GoSellApi.getGeneralService().getTerms("product-catalog");
        call.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            Type type = new TypeToken<List<TermModel>>() {
                            }.getType();
                            List<TermModel> list = new Gson().fromJson(response.body(), type);
                            GoSellCacheHelper.getMarketCache().putArrayToToSharePreference("MarketCategoryAll",
                                    list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Uses a fixed city and language; the city is lower-cased before the request, giving "vn-sg".
     */
    private void createPreActiveGoSellAccount() {
        if (AppUtils.isNetworkAvailable(this)) {
            String city = "VN-SG";
            String language = "vi";

            // Without a network only a toast is shown and the start chain stops.
            GoSellApi.getSocialService().createNewPreActivateUser(city.toLowerCase(), language)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                        @Override
                        public void onSuccess(Response<GoSellUser> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                onCreatePreActivateGoSellAccountSuccess(response.body());
                            } else {
                                // A non-success response and a thrown error both go to the same
                                // failure handler, which logs and shows a toast.
                                onCreatePreActivateGoSellAccountFailed("FirstLaunchActivity --> createPreActivateBeecowAccount FAILED | status: "
                                        + response.code() + " | body: " + response.body());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onCreatePreActivateGoSellAccountFailed("FirstLaunchActivity --> createPreActivateBeecowAccount FAILED | error: " + e.toString());
                        }
                    });
        } else GoSellToast.shortMessage(R.string.general_no_internet_connection);
    }

    private void onCreatePreActivateGoSellAccountSuccess(GoSellUser regUser) {
        // The new tokens are saved first so the config fetch that follows can authenticate with
        // them.
        TokenAuthenticator.getInstance().updateToken(regUser.getAccessToken(), regUser.getRefreshToken());

        // The user id, user model and fixed locale values go to the social cache; the language is
        // also stored in its Android form.
        GoSellCacheHelper.getSocialCache().putLong("key_uer_id", regUser.getId());
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(regUser);
        GoSellCacheHelper.getSocialCache().putString("language_iso", "vi".toLowerCase());
        GoSellCacheHelper.getSocialCache().putString("country", "VN".toLowerCase());
        GoSellCacheHelper.getSocialCache().putString("city", "VN-SG".toLowerCase());
        GoSellCacheHelper.getSocialCache().putString("language", AppUtils.convertToAndroidLangCode("vi".toLowerCase()));
        // Continues the start chain the same way the token path in initView does.
        getMobileThemeConfigsByAppBundleId();
    }

    /**
     * Updates the user profile, then opens the main screen after 250 ms on a Handler bound to the
     * calling thread's looper.
     */
    private void goHome() {
        ProfileUtils.getInstance().updateUserProfile();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainScreen();
            }
        }, 250L);
    }

    private void openMainScreen() {
        // The first call builds the full intent; later calls only relaunch MainActivity when a
        // REDIRECTED_URL extra is present.
        if (!mainScreenWasOpened.get()) {
            mainScreenWasOpened.set(true);
            // Unregisters from the default EventBus so connection events no longer restart the
            // config fetch after leaving.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            Intent intent = new Intent(this, MainActivity.class);
            if (isShowUpdateWarning) {
                intent.putExtra("SHOW_UPDATE_WARNING", isShowUpdateWarning);
            }
            // ChangeLanguage is forwarded only when the incoming extra has exactly that value.
            if ("ChangeLanguage".equals(getIntent().getStringExtra("ChangeLanguage"))) {
                intent.putExtra("ChangeLanguage", "ChangeLanguage");
            }
            intent.putExtra("OPEN_LIVE_STREAM", openLiveId);
            // Notification payloads arriving with the launch are passed on unchanged so
            // MainActivity can handle them.
            if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("NotificationData") != null)
                intent.putExtra("NotificationData", getIntent().getExtras().getSerializable("NotificationData"));


            if (getIntent() != null && !StringUtils.isEmpty(getIntent().getStringExtra("REDIRECTED_URL"))) {
                intent.putExtra("REDIRECTED_URL", getIntent().getStringExtra("REDIRECTED_URL"));
            }

            // Clears any activities above an existing MainActivity instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            openOtherActivityWithAnimation(intent);
            finish();
        } else {
            if (getIntent() != null && !StringUtils.isEmpty(getIntent().getStringExtra("REDIRECTED_URL"))) {
                String redirectedUrl = getIntent().getStringExtra("REDIRECTED_URL");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("REDIRECTED_URL", redirectedUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                openOtherActivityWithAnimation(intent);
                finish();
            }
        }
    }

    private void onCreatePreActivateGoSellAccountFailed(String message) {

        LogUtils.d(message);
        GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
    }

    /**
     * Runs from initView, before this screen's own config fetch completes, so it reads the shop id
     * from the config the application already holds.
     */
    private void checkFbEventLogEnable() {
        GoSellApi.getGeneralService().getFbRetargetingConfiguration(GoSellApplication.getInstance().
                getMobileThemeConfigs().getShopId())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<FbRetargetingConfigModel>>() {
                    @Override
                    public void onSuccess(Response<FbRetargetingConfigModel> response) {
                        // The body is cached and applied whenever it is non-null, without checking
                        // the HTTP status.
                        if (response != null) {
                            FbRetargetingConfigModel fbRetargetingConfigModel = response.body();
                            if (fbRetargetingConfigModel != null) {
                                GoSellCacheHelper.getGoSellCache().putObjectToSharePreferenceSync(fbRetargetingConfigModel);
                                FacebookRetargeting.getInstance().enableEventLog(fbRetargetingConfigModel.getEnabled());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("loadFBRetargetingConfiguration -> FAILED: error = " + e.toString());
                    }
                });

    }

    /**
     * After the base theme is applied, the status bar is set to colour 0, which is fully
     * transparent, on API 21 and above.
     */
    @Override
    protected void applyShopThemeMobileConfigs() {
        super.applyShopThemeMobileConfigs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChangeEvent(InternetConnectionEvent event) {
        if (event != null && event.isOnLine()) {
            getMobileThemeConfigsByAppBundleId();
        }
    }

    /**
     * Caches IS_WHOLE_SALE for this shop and user on success; errors keep the previously cached
     * value.
     */
    private void checkUserIsWholeSale(long shopId, long userId) {
        GoSellApi.getGoSellService().checkUserHasWholeSale(shopId, userId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<WholeSaleUser>>() {
                    @Override
                    public void onSuccess(Response<WholeSaleUser> responseWholeSaleUserResponse) {
                        if (responseWholeSaleUserResponse.isSuccessful() && responseWholeSaleUserResponse.body() != null) {
                            GoSellCacheHelper.getGoSellCache().putBoolean("IS_WHOLE_SALE",
                                    responseWholeSaleUserResponse.body().isWholeSale());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Asks for the shop's branches with fixed arguments 0 and 1000000 and passes the list to
     * AppUtils on success; failures are ignored.
     */
    private void getStoreBranches(long shopId) {
        Single<Response<List<BranchModel>>> single = GoSellApi.getGoSellService().getBranches(shopId, 0, 1000000);
        single.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<List<BranchModel>>>() {
                    @Override
                    public void onSuccess(Response<List<BranchModel>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            AppUtils.updateStoreBranches(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Compares the returned code with the cached one so the new-id flag is set only when the code
     * actually changes.
     */
    private void getGoogleAnalyticTrackingId(long shopId) {
        GoSellApi.getGoSellService().getGATrackingId(shopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GATrackingCodeModel>>() {
                    @Override
                    public void onSuccess(Response<GATrackingCodeModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Store new tracking id, if exist
                            String oldTrackingID = GoSellCacheHelper.getGoSellCache().getString("KEY_TRACKING_ID");
                            // An empty code clears the stored id without setting the new-id flag;
                            // for example, cached "A" with returned "B" sets the flag and stores
                            // "B", while returned "A" changes nothing.
                            if (StringUtils.isEmpty(response.body().getGaCode())) {
                                GoSellCacheHelper.getGoSellCache().putString("KEY_TRACKING_ID", "");
                            } else if (!response.body().getGaCode().equals(oldTrackingID)) {
                                GoSellCacheHelper.getGoSellCache().putBoolean("KEY_HAS_NEW_TRACKING_ID", true);
                                GoSellCacheHelper.getGoSellCache().putString("KEY_TRACKING_ID", response.body().getGaCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("GA ERROR: " + e.getMessage());
                    }
                });
    }
}
