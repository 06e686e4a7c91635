/*
 * Sets up process-wide services when the app starts and holds state shared by the app's screens.
 * onCreate starts the Facebook SDK only when an app id is configured, then Google Analytics,
 * foreground tracking and lifecycle observation, and finally init(). init() publishes the
 * singleton and runs the rest of startup in order: preferences cache, Firebase and Crashlytics,
 * image, font and time libraries, the push token request, and a theme model rebuilt from cached
 * values. Other code reads and writes the shared settings through getInstance().
 * updateSellerSupportLanguage builds the list that getChangeableLanguages returns. The job manager
 * and the analytics tracker are created lazily under synchronization.
 */
package com.renrato.gosell;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrato.gosell.fb_retargeting.FacebookRetargeting;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingService;
import com.renrato.gosell.firebase.RoomControllerImp;
import com.renrato.gosell.rest.NetworkChangeReceiver;
import com.renrato.gosell.shared.model.ReviewSettingModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.cache.SPCache;
import com.renrato.gosell.ui.general.fragment.ChooseCountryCodeListDialogFragment;
import com.renrato.gosell.ui.general.service.MediaStoreService;
import com.renrato.gosell.ui.modules.firstlaunch.FirstLaunchActivity;
import com.renrato.gosell.ui.modules.messenger.chat.message.service.MyGcmJobService;
import com.renrato.gosell.ui.modules.messenger.chat.message.service.MyJobService;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.partner.model.PartnerProfileModel;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.MobileConfigLanguageModel;
import com.renrato.gosell.ui.widget.FontButton;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.SegmentTextIosStyle;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.Foreground;
import com.renrato.gosell.utils.LanguageHelper;
import com.renrato.gosell.utils.LocaleUtil;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class GoSellApplication extends MultiDexApplication implements LifecycleObserver {

    /**
     * Singleton
     **/
    private static GoSellApplication app;

    private GSMobileThemeConfigModel mobileThemeConfigs;
    private LoyaltyPointSettingModel loyaltyPointSetting;
    private ReviewSettingModel reviewSetting;
    /**
     * Static and assigned in onCreate; getGoogleAnalyticTracker dereferences it once a tracking ID
     * is cached.
     */
    private static GoogleAnalytics googleAnalytics;

    /**
     * Reused across calls and replaced only when the cached KEY_HAS_NEW_TRACKING_ID flag is set.
     */
    private static Tracker googleAnalyticTracker;
    private JobManager jobManager;
    private PartnerProfileModel partnerProfile;

    public static GoSellApplication getInstance() {
        return app;
    }

    public MobileConfigLanguageModel[] getAppSupportLanguages() {
        return appSupportLanguages;
    }

    /**
     * Each entry is flagged default when its code matches the device language. For example, on an
     * English device "en" is true and "vi" is false. Index 0 is the last-resort default in
     * updateSellerSupportLanguage.
     */
    private MobileConfigLanguageModel[] appSupportLanguages = new MobileConfigLanguageModel[]{
            new MobileConfigLanguageModel("vi", "Tiếng Việt", "vi".equalsIgnoreCase(Resources.getSystem().getConfiguration().locale.getLanguage())),
            new MobileConfigLanguageModel("en", "English", "en".equalsIgnoreCase(Resources.getSystem().getConfiguration().locale.getLanguage()))
    };
    private List<MobileConfigLanguageModel> sellerSupportLanguages = new ArrayList<>();
    /**
     * Returned as-is by getChangeableLanguages, so callers holding it see the next rebuild.
     */
    private ArrayList<MobileConfigLanguageModel> intersectionLanguages = new ArrayList<>();

    /**
     * Replaces the seller list, rebuilds the intersection with the app languages matched
     * case-insensitively by code, and returns the chosen default ISO code. That code is never
     * empty while appSupportLanguages[0] has a code. A seller list that repeats a code adds that
     * language twice.
     */
    public String updateSellerSupportLanguage(List<MobileConfigLanguageModel> sellerSupportLanguages) {
        this.sellerSupportLanguages.clear();
        this.sellerSupportLanguages.addAll(sellerSupportLanguages);

        intersectionLanguages.clear();
        String defaultIsoLangAfterSorted = "";
        String userProfileIsoLang = "";
        boolean isUserLogged = false;
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        if (goSellUser != null) {
            userProfileIsoLang = goSellUser.getLangKey();
            isUserLogged = goSellUser.isLogged();
            if (isUserLogged) {
                LogUtils.d("LOG_LANG: User profile Lang = " + userProfileIsoLang);
            }
        }

        for (MobileConfigLanguageModel appLang : appSupportLanguages) {
            for (MobileConfigLanguageModel sellerLang : this.sellerSupportLanguages) {
                if (appLang.getLangCode().equalsIgnoreCase(sellerLang.getLangCode())) {
                    // A logged-in user's profile language overrides every other default, even one
                    // chosen in an earlier iteration. Example: profile "en" with seller default
                    // "vi" first sets "vi", then the "en" match overwrites it.
                    if (isUserLogged) {
                        if (sellerLang.getLangCode().equalsIgnoreCase(userProfileIsoLang)) {
                            intersectionLanguages.add(sellerLang);
                            defaultIsoLangAfterSorted = userProfileIsoLang;
                        } else if (sellerLang.getIsDefault()) {
                            if (defaultIsoLangAfterSorted == "")
                                defaultIsoLangAfterSorted = sellerLang.getLangCode();
                            intersectionLanguages.add(sellerLang);
                        } else {
                            // Adds the app's own model, whose default flag reflects the device
                            // locale rather than the seller.
                            intersectionLanguages.add(appLang);
                        }
                    } else {
                        // With no logged-in user, the device language decides. If several app
                        // entries match, the last one wins.
                        if (appLang.getIsDefault()) {
                            intersectionLanguages.add(appLang);
                            defaultIsoLangAfterSorted = appLang.getLangCode();
                        } else {
                            intersectionLanguages.add(sellerLang);
                        }
                    }
                }
            }
        }

        // check default lang again
        if (defaultIsoLangAfterSorted == "") {
            // Falls back to whichever collected model is flagged default; the last flagged one
            // wins.
            for (MobileConfigLanguageModel language : intersectionLanguages) {
                if (language.getIsDefault()) {
                    defaultIsoLangAfterSorted = language.getLangCode();
                }
            }
        }

        // check default lang again
        if (defaultIsoLangAfterSorted == "" && intersectionLanguages.size() > 0) {
            defaultIsoLangAfterSorted = intersectionLanguages.get(0).getLangCode();
        }

        // check default lang again
        if (defaultIsoLangAfterSorted == "") {
            // Used even when the intersection is empty, so the method always returns a code.
            defaultIsoLangAfterSorted = appSupportLanguages[0].getLangCode();
        }

        // Leaves only entries with the chosen code flagged. These are the same instances held in
        // appSupportLanguages or the seller list, so their flags change there too. The next call's
        // logged-out branch then reads these updated flags instead of the device locale.
        for (MobileConfigLanguageModel language : intersectionLanguages) {
            language.setIsDefault(defaultIsoLangAfterSorted.equalsIgnoreCase(language.getLangCode()));
        }

        // Moves the default to the front. Collections.sort is stable, so the other entries keep
        // their insertion order.
        Collections.sort(intersectionLanguages, new Comparator<MobileConfigLanguageModel>() {
            @Override
            public int compare(MobileConfigLanguageModel a, MobileConfigLanguageModel b) {
                if (a.getIsDefault() && !b.getIsDefault()) {
                    return -1;
                } else if (!a.getIsDefault() && b.getIsDefault()) {
                    return 1;
                }
                return 0;
            }
        });

        // Gives each entry the app's display name. For example, a seller "en" model is renamed
        // "English".
        for (MobileConfigLanguageModel language : intersectionLanguages) {
            for (MobileConfigLanguageModel appLanguage : appSupportLanguages) {
                if (language.getLangCode().equalsIgnoreCase(appLanguage.getLangCode())) {
                    language.setLangName(appLanguage.getLangName());
                }
            }
        }

        return defaultIsoLangAfterSorted;
    }

    public ArrayList<MobileConfigLanguageModel> getChangeableLanguages() {
        return intersectionLanguages;
    }

    /**
     * Saves the choice, converts the ISO code to an Android language and applies the locale. The
     * theme engine URL is rebuilt from the backup plus "/" + isoLang, so a backup ".../theme" and
     * "vi" give ".../theme/vi". Starting from the backup keeps repeated calls from stacking
     * suffixes. The URL is skipped while the current one is empty.
     */
    public void changeAppLanguage(String isoLang) {
        AppUtils.setUserChangedLang(isoLang);
        String appLang = StringUtils.isoLang2AndroidLang(isoLang);
        LogUtils.d("LOG_LANG: changeAppLanguage newIsoLang = " + isoLang + " | appLang = " + appLang);
        LocaleUtil.init().setLanguage(appLang);

        GSMobileThemeConfigModel configModel = getInstance().getMobileThemeConfigs();
        if (configModel != null && !StringUtils.isEmpty(configModel.getNewThemeEngineUrl())) {
            configModel.setNewThemeEngineUrl(configModel.getNewThemeEngineUrlBackup() + "/" + isoLang);
            getInstance().setMobileThemeConfigModel(configModel);
        }
    }

    /**
     * The model must not be null, because its toString() is logged right away.
     */
    public void setMobileThemeConfigModel(GSMobileThemeConfigModel model) {
        mobileThemeConfigs = model;
        LogUtils.i(mobileThemeConfigs.toString());
    }

    public void setLoyaltyPointSetting(LoyaltyPointSettingModel loyaltyPointSetting) {
        this.loyaltyPointSetting = loyaltyPointSetting;
    }

    public LoyaltyPointSettingModel getLoyaltySetting() {
        return loyaltyPointSetting;
    }

    public void setReviewSetting(ReviewSettingModel reviewSetting) {
        this.reviewSetting = reviewSetting;
    }

    /**
     * Returns false until a review setting has been stored.
     */
    public boolean isEnableReview() {
        boolean isEnableReview = false;
        if (reviewSetting != null) {
            isEnableReview = reviewSetting.isEnableReview;
        }
        return isEnableReview;
    }

    public GSMobileThemeConfigModel getMobileThemeConfigs() {
        return mobileThemeConfigs;
    }

    public PartnerProfileModel getPartnerProfile() {
        return partnerProfile;
    }

    public void setPartnerProfile(PartnerProfileModel partnerProfile) {
        this.partnerProfile = partnerProfile;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // A failing Facebook setup is only logged, and startup continues. The retargeting flag is
        // set only after every SDK call has succeeded.
        try {
            if (!StringUtils.isEmpty(getResources().getString(R.string.facebook_app_id))){
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                FacebookRetargeting.getInstance().setFacebookSdkInitialized(true);
            }
        } catch (Exception ex) {
            LogUtils.e("Can not init FacebookSdk: " + ex.toString());
        }

        googleAnalytics = GoogleAnalytics.getInstance(this);

        Foreground.init(this);
        // Registers this object for process-wide ON_START and ON_STOP callbacks, which the
        // annotated methods below receive.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Runs last, so the singleton is still null while the steps above run.
        init();
    }

    private void init() {

        // Set first, so any later step that reaches getInstance() gets this object.
        app = this;

        SPCache.init(this);

        // The default FirebaseApp must exist before Crashlytics is asked for; hosts that run no
        // FirebaseInitProvider (such as Robolectric) have none until this call.
        FirebaseApp.initializeApp(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        RoomControllerImp.getInstance().init();

        // Makes Glide store its request under this id, leaving each view's plain setTag free for
        // app code.
        ViewTarget.setTagId(R.id.glide_tag);

        BeeCowMonitor.setup(this);

        MediaStoreService.initialize(this);

        FontHelper.init(this);
        ChooseCountryCodeListDialogFragment.getCountryCodeLists(this);

        // Must follow FontHelper.init, because the default font path is read from FontHelper. The
        // Font* widgets are excluded from Calligraphy's typeface setting; SegmentTextIosStyle
        // receives it through setTypeface.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(FontHelper.getInstance().getFontDefault())
                .setFontAttrId(R.attr.fontPath)
                .addCustomViewWithSetTypeface(SegmentTextIosStyle.class)
                .addCustomViewWithIgnoreSetTypeface(FontTextView.class)
                .addCustomViewWithIgnoreSetTypeface(FontEditText.class)
                .addCustomViewWithIgnoreSetTypeface(FontButton.class)
                .build());

        JodaTimeAndroid.init(this);

        NetworkChangeReceiver.retryFailRequest(this);

        // The token arrives asynchronously. It is sent to the server only on success with a
        // non-null result; failures are dropped without retry.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String deviceToken = task.getResult();
                if (deviceToken != null) {
                    GoSellFirebaseMessagingService.sendRegistrationDeviceTokenToServer(deviceToken);
                    LogUtils.v("Firebase device token: " + deviceToken);
                }
            }
        });

        FirstLaunchActivity.loadAllCountryCityCodeFromCache(this, null);

        // Replaces any theme model with one built from cached values. The backup URL comes from
        // the same key, so changeAppLanguage has a base to append a language to.
        mobileThemeConfigs = new GSMobileThemeConfigModel();
        mobileThemeConfigs.setColorPrimary(GoSellCacheHelper.getGoSellCache().getString("PRIMARY_COLOR"));
        mobileThemeConfigs.setColorSecondary(GoSellCacheHelper.getGoSellCache().getString("SECONDARY_COLOR"));
        mobileThemeConfigs.setShopId(GoSellCacheHelper.getGoSellCache().getLong("STORE_ID"));
        mobileThemeConfigs.setNewThemeEngineUrl(GoSellCacheHelper.getGoSellCache().getString("STORE_THEME_ENGINE_URL"));
        mobileThemeConfigs.setNewThemeEngineUrlBackup(GoSellCacheHelper.getGoSellCache().getString("STORE_THEME_ENGINE_URL"));

        AppUtils.handleLanguage();

        ProfileUtils.getInstance().init();
    }

    /**
     * Returns null while no tracking ID is cached. A tracker is built when none exists or when the
     * cache flags a new ID, with a 3-second local dispatch period. Clearing the flag makes later
     * calls reuse that tracker. Synchronization keeps two threads from both building one.
     */
    public synchronized Tracker getGoogleAnalyticTracker() {

        boolean hasNewTrackingId = GoSellCacheHelper.getGoSellCache().getBoolean("KEY_HAS_NEW_TRACKING_ID");
        String trackingId = GoSellCacheHelper.getGoSellCache().getString("KEY_TRACKING_ID");

        if (StringUtils.isEmpty(trackingId)) {
            return null;
        }

        if (hasNewTrackingId || googleAnalyticTracker == null) {
            googleAnalytics.setLocalDispatchPeriod(3);
            googleAnalyticTracker = googleAnalytics.newTracker(trackingId);
            GoSellCacheHelper.getGoSellCache().putBoolean("KEY_HAS_NEW_TRACKING_ID", false);
        }

        return googleAnalyticTracker;
    }

    /**
     * Synchronized, so concurrent first calls configure only one manager.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            configureJobManager();
        }

        return jobManager;
    }

    /**
     * The logger formats messages with String.format, reports debug as enabled, and drops verbose
     * output. Between one and two consumers run, with one added per two queued jobs, and idle ones
     * kept for 12 seconds.
     */
    private void configureJobManager() {
        Configuration.Builder builder = new Configuration
                .Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... args) {

                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(2)
                .loadFactor(2)
                .consumerKeepAlive(12);

        // API 21 and above use the framework JobScheduler. Below that, the Play Services scheduler
        // is used only when Play Services is available; otherwise no scheduler is registered.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true);
        } else {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (status == ConnectionResult.SUCCESS) {
                builder.scheduler(GcmJobSchedulerService.createSchedulerFor(this, MyGcmJobService.class), true);
            }
        }

        jobManager = new JobManager(builder.build());
    }

    @Override
    protected void attachBaseContext(Context base) {

        // The base context is wrapped with the saved language before super receives it, so
        // resources resolve in that locale from the start.
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)));
        MultiDex.install(this);
    }

    /**
     * Created on first request. After releaseAppObservableSubject, the next call returns a new
     * subject, and subscribers of the old one receive nothing more.
     */
    private PublishSubject<Object> mAppObservableSubject;

    public PublishSubject getAppObservableSubject() {
        if (mAppObservableSubject == null) {
            mAppObservableSubject = PublishSubject.create();
        }
        return mAppObservableSubject;
    }

    public void releaseAppObservableSubject() {
        mAppObservableSubject = null;
    }

    private String goSellShopName = "";

    public String getGoSellShopName() {
        return goSellShopName;
    }

    public void setGoSellShopName(String goSellShopName) {
        this.goSellShopName = goSellShopName;
    }

    private String goSellShopUrl = "";
    /**
     * Stays 0, like the shop name and URL stay empty, until a setter is called.
     */
    private long storeMenuId = 0;


    public long getStoreMenuId() {
        return storeMenuId;
    }

    public void setStoreMenuId(long storeMenuId) {
        this.storeMenuId = storeMenuId;
    }

    public String getGoSellShopUrl() {
        return goSellShopUrl;
    }

    public void setGoSellShopUrl(String url) {
        this.goSellShopUrl = url;
    }

    private GSStoreInfoModel storeInfo;

    public void setGStoreInfoModel(GSStoreInfoModel model) {
        storeInfo = model;
    }

    public GSStoreInfoModel getStoreInfo() {
        return storeInfo;
    }

    /**
     * Only logs the transition; no state changes on either event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("GoSellApplication", "Lifecycle.Event.ON_STOP --> App in background");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("GoSellApplication", "Lifecycle.Event.ON_START --> App in foreground");
    }
}
