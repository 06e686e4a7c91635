/*
 * Builds the account tab, switching it between a logged-in layout and a guest layout based on the
 * user cached by AppUtils, and filling the logged-in layout with profile, membership,
 * loyalty-point and partner data. initView subscribes once to LiveData from three view models.
 * After that, refreshAccountView on each resume, login and logout events from EventBus, and the
 * Facebook login callback start fetches whose results come back through those observers. The field
 * mGoSellUser is the shared snapshot of the cached user that the refresh and several observers
 * read and replace. Facebook login needs onActivityResult to pass results to the CallbackManager
 * made on click, and most rows open other screens only when the host is MainActivity.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingService;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.general.event.UpdateShopEvent;
import com.renrato.gosell.ui.general.model.LoginFacebookSettingModel;
import com.renrato.gosell.ui.modules.barcode.MyBarcodeActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_list.ServiceBookingHistoryListActivity;
import com.renrato.gosell.ui.modules.loyalty_points.LoyaltyPointActivity;
import com.renrato.gosell.ui.modules.loyalty_points.LoyaltyPointViewModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.event.LoginSuccessEvent;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.partner.PartnerInfoActivity;
import com.renrato.gosell.ui.modules.partner.PartnerRegistrationActivity;
import com.renrato.gosell.ui.modules.partner.PartnerStatusActivity;
import com.renrato.gosell.ui.modules.partner.PartnerViewModel;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.ui.modules.profile.account.login.FacebookPermission;
import com.renrato.gosell.ui.modules.rewards.RewardActivity;
import com.renrato.gosell.ui.modules.tabs.me.membership_information.MembershipInformationActivity;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on members inherited from BaseFragment or its parents: showLoadingDialog,
 * hideLoadingDialog, colorPrimaryConfig and mActivity. It also overrides getContentViewId and
 * initView, so the base class inflates the layout and then calls initView.
 */
public class MainTabAccountFragment extends BaseFragment {
    /**
     * Used as the prefix of log lines written by the EventBus handlers.
     */
    public static final String TAG = "MainTabAccountFragment";
    /**
     * The views below are bound by ButterKnife from the layout given by getContentViewId and are
     * null until binding; refreshAccountView checks actionBar as the sign that binding has
     * happened.
     */
    @BindView(R.id.fragment_tab_account_profile_action_bar)
    RelativeLayout actionBar;
    @BindView(R.id.fragment_tab_account_user_profile_cl_user_container)
    ConstraintLayout clUserContainer;
    @BindView(R.id.fragment_tab_account_user_profile_ll_login_container)
    LinearLayout llLoginContainer;
    @BindView(R.id.fragment_tab_account_riv_avatar)
    ImageCardView rivAvatar;
    @BindView(R.id.fragment_tab_account_tv_user_name)
    TextView tvUsername;
    @BindView(R.id.fragment_tab_account_profile_tv_version)
    TextView tvVersion;
    @BindView(R.id.fragment_tab_account_user_profile_rl_language_container)
    RelativeLayout rlChangeLanguageItem;
    @BindView(R.id.fragment_tab_account_language_separator)
    View viewLanguageSeparator;
    @BindView(R.id.ivAccountSettings)
    ImageButton ivAccountSettings;
    @BindView(R.id.fragment_tab_account_user_profile_rl_rewards_container)
    RelativeLayout rlRewardsContainer;
    @BindView(R.id.fragment_tab_account_user_profile_ll_my_barcode_container)
    LinearLayout rlMyBarcodeContainer;
    @BindView(R.id.fragment_tab_account_user_profile_rl_my_booking_container)
    RelativeLayout rlMyBooking;
    @BindView(R.id.fragment_tab_account_user_profile_rl_partner_container)
    RelativeLayout rlPartner;
    @BindView(R.id.fragment_tab_account_user_profile_rl_products_ordered_container)
    RelativeLayout rlProductsOrderedContainer;
    @BindView(R.id.fragment_tab_account_tv_membership_level)
    TextView tvMembershipUserLevel;
    @BindView(R.id.fragment_tab_account_iv_membership_icon)
    ImageCardView ivMembershipUserIcon;
    @BindView(R.id.fragment_tab_account_user_profile_rl_membership_information_container)
    RelativeLayout rlMembershipInformation;
    @BindView(R.id.rlLoyaltyPoints)
    RelativeLayout rlLoyaltyPoints;
    @BindView(R.id.llLoginFacebookContainer)
    LinearLayout llLoginFacebookContainer;
    @BindView(R.id.rlLogout)
    RelativeLayout rlLogout;
    @BindView(R.id.tvLoyaltyPoints)
    TextView tvLoyaltyPoints;
    /**
     * Gives the membership lists, loyalty and review settings, the Facebook login setting and
     * result, and the refreshed profile, each through LiveData observed in initView.
     */
    private MainTabAccountViewModel viewModel;
    private LoyaltyPointViewModel loyaltyPointViewModel;
    /**
     * Created anew on each Facebook login click and null before the first one; onActivityResult
     * forwards results only once it is set.
     */
    private CallbackManager callbackManager;
    /**
     * Snapshot of the cached user, re-read in initView, refreshAccountView and
     * onLoginSuccessEvent, and replaced by the profile-update observer; code that uses it checks
     * it for null and logged-in state first.
     */
    private GoSellUser mGoSellUser;
    private PartnerViewModel partnerViewModel;

    public MainTabAccountFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three view models are scoped to this fragment, so the observers in initView and the
        // click handlers such as onPartnerClick and onMembershipInformationClick share the same
        // instances.
        viewModel = ViewModelProviders.of(this).get(MainTabAccountViewModel.class);
        loyaltyPointViewModel = new ViewModelProvider(this).get(LoyaltyPointViewModel.class);
        partnerViewModel = new ViewModelProvider(this).get(PartnerViewModel.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_tab_account_user_profile;
    }

    @Override
    protected void initView(View view) {
        // Read before the observers are registered, because the loyalty-settings observer decides
        // visibility from this snapshot.
        mGoSellUser = AppUtils.getGoSellUserCache();
        showAppVersion();
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        actionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(getContext()), 0, 0);
        actionBar.setBackgroundColor(colorPrimaryConfig);
        ((GradientDrawable) tvMembershipUserLevel.getBackground()).setColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        // A RUNNING state shows the shared loading dialog, and any other status hides it, so one
        // finished request closes the dialog even if another is still running.
        viewModel.getNetworkState().observe(this, networkState -> {
            if (networkState.getStatus().equals(NetworkState.Status.RUNNING)) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        });
        viewModel.getMembershipInformationLiveData().observe(this, membershipList -> {
            // The membership row needs a non-empty list and a logged-in cached user; an empty list
            // or a guest hides it, and initViewForLoggedInUser leaves this row to this observer.
            if (membershipList != null && membershipList.size() > 0 && AppUtils.getGoSellUserCache().isLogged()) {
                rlMembershipInformation.setVisibility(View.VISIBLE);
            } else {
                rlMembershipInformation.setVisibility(View.GONE);
            }
        });
        viewModel.getMembershipLevelLiveData().observe(this, membershipLevel -> {
            // The icon and the level text are shown or hidden together; a level with a null or
            // empty name counts as having no level.
            if (membershipLevel != null && !StringUtils.isEmpty(membershipLevel.getName())) {
                ivMembershipUserIcon.setVisibility(View.VISIBLE);
                ivMembershipUserIcon.loadImage(membershipLevel.getImage());
                tvMembershipUserLevel.setText(membershipLevel.getName());
                tvMembershipUserLevel.setVisibility(View.VISIBLE);
            } else {
                ivMembershipUserIcon.setVisibility(View.GONE);
                tvMembershipUserLevel.setVisibility(View.GONE);
            }
        });
        viewModel.liveDataLoyaltySettings.observe(this, setting -> {
            // The row shows only for a logged-in user, when no setting came back or the setting
            // is enabled.
            if (mGoSellUser != null && mGoSellUser.isLogged()
                    && (setting == null || setting.enabled)) {
                rlLoyaltyPoints.setVisibility(View.VISIBLE);
                tvLoyaltyPoints.setVisibility(View.VISIBLE);
                // Starts the point summary fetch, whose result comes to the
                // liveDataLoyaltyPointSummary observer below.
                loyaltyPointViewModel.getLoyaltyPointSummary(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), String.valueOf(mGoSellUser.getId()));
            } else {
                rlLoyaltyPoints.setVisibility(View.GONE);
                tvLoyaltyPoints.setVisibility(View.GONE);
            }
        });
        // Shows the value of the first entry whose event is "EARN" and returns early. A null or
        // empty list, or a list with no "EARN" entry, falls through and shows 0. For example,
        // [{SPEND, 50}, {EARN, 120}] shows 120 formatted by BCNumberFormat.
        loyaltyPointViewModel.liveDataLoyaltyPointSummary.observe(this, lpValues -> {
            long value = 0;
            if (lpValues != null && lpValues.size() > 0) {
                for (LoyaltyPointValueModel model : lpValues) {
                    if ("EARN".equals(model.event)) {
                        value = model.value;
                        tvLoyaltyPoints.setText(getString(R.string.loyalty_points, BCNumberFormat.formatPrice(value)));
                        return;
                    }
                }

            }
            tvLoyaltyPoints.setText(getString(R.string.loyalty_points, BCNumberFormat.formatPrice(value)));

        });

        viewModel.liveDataLoginFacebookSetting.observe(this, loginFacebookSettingEvent -> {
            // The event wrapper hands out its content only once, so a re-delivered value, for
            // example after the observer is attached again, does not change the row a second time.
            if (!loginFacebookSettingEvent.isHasBeenHandled()) {
                LoginFacebookSettingModel loginFacebookSetting = loginFacebookSettingEvent.getContentIfNotHandled();
                // The Facebook row is shown and clickable only when the setting is enabled and the
                // cached user exists but is not logged in; a null setting hides it.
                if (loginFacebookSetting != null && loginFacebookSetting.enabledLogin && AppUtils.getGoSellUserCache() != null && !AppUtils.getGoSellUserCache().isLogged()) {
                    llLoginFacebookContainer.setVisibility(View.VISIBLE);
                    llLoginFacebookContainer.setEnabled(true);
                } else {
                    llLoginFacebookContainer.setVisibility(View.GONE);
                    llLoginFacebookContainer.setEnabled(false);
                }
            }
        });

        // Handles the socialLogin answer started in onRequestFacebookLogin. A null user shows a
        // generic error toast; otherwise the user is completed, stored and announced.
        viewModel.liveDataLoginFBResult.observe(this, loginEvent -> {
            if (!loginEvent.isHasBeenHandled()) {
                GoSellUser user = loginEvent.getContentIfNotHandled();
                if (user != null) {
                    GoSellUser goSellUserCache = AppUtils.getGoSellUserCache();
                    // An empty language key or location code in the server answer is filled from
                    // the cached guest user, so the chosen language and location survive the
                    // login; the cached user must not be null here.
                    if (StringUtils.isEmpty(user.getLangKey())) {
                        user.setLangKey(goSellUserCache.getLangKey());
                    }
                    if (StringUtils.isEmpty(user.getLocationCode())) {
                        user.setLocationCode(goSellUserCache.getLocationCode());
                    }
                    // Facebook login type
                    user.setLoginType(4);
                    TokenAuthenticator.getInstance().updateToken(user.getAccessToken(), user.getRefreshToken());
                    // The cache write is synchronous and finishes before LoginSuccessEvent is
                    // posted, so the handlers that rebuild the view from the cache run after it.
                    GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
                    // The device token is fetched asynchronously and may be sent after the login
                    // event has been posted; a failed task or a null token skips the sending
                    // without any message.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    String deviceToken = task.getResult();
                                    if (deviceToken != null) {
                                        GoSellFirebaseMessagingService.sendRegistrationDeviceTokenToServer(deviceToken);
                                    }
                                }
                            });
                    LogUtils.d("onLoginFacebookSuccess | goSellUser id = " + user.getId());
                    // Both subscribers of LoginSuccessEvent in this fragment run on the main
                    // thread and switch the view to the logged-in layout.
                    EventBus.getDefault().post(new LoginSuccessEvent("LOGIN_TYPE_FACEBOOK"));
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });
        // The user returned by the profile refresh is rebuilt before caching. Tokens are copied
        // from the cached user only when non-empty, and the login type is always carried over. The
        // user is then forced to logged-in, so the refresh cannot drop the session; a refresh that
        // answers after a log-out is dropped.
        viewModel.liveDataUserProfileUpdated.observe(this, userEvent -> {
            if (!userEvent.isHasBeenHandled()) {
                GoSellUser user = userEvent.getContentIfNotHandled();
                if (user != null) {
                    GoSellUser goSellUserCache = AppUtils.getGoSellUserCache();
                    if (!goSellUserCache.isLogged())
                        return;
                    if (!StringUtils.isEmpty(goSellUserCache.getAccessToken())) {
                        user.setAccessToken(goSellUserCache.getAccessToken());
                    }
                    if (!StringUtils.isEmpty(goSellUserCache.getRefreshToken())) {
                        user.setRefreshToken(goSellUserCache.getRefreshToken());
                    }
                    user.setLoginType(goSellUserCache.getLoginType());
                    user.setLogged(true);
                    // initViewForLoggedInUser does not call updateUserProfile, so redrawing here
                    // does not start another profile refresh; refreshAccountView is the only place
                    // here that asks for one.
                    mGoSellUser = user;
                    GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
                    initViewForLoggedInUser();
                }
            }
        });
        // The partner row starts hidden and appears only when the store setting says the drop-ship
        // package is active.
        rlPartner.setVisibility(View.GONE);
        partnerViewModel.getLiveDataPartnerStoreSetting().observe(this, mobileThemePartnerStoreSettingModel -> {
            if (mobileThemePartnerStoreSettingModel != null && mobileThemePartnerStoreSettingModel.isActivePackageDropShip()) {
                rlPartner.setVisibility(View.VISIBLE);
                // The partner profile loaded here decides which screen onPartnerClick opens; the
                // cached user id is used, not mGoSellUser.
                partnerViewModel.getPartnerProfile(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), AppUtils.getGoSellUserCache().getId());
            } else {
                rlPartner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The subscription lasts from attach to detach, which is longer than the resumed state;
        // the handlers update views directly, while refreshAccountView itself does nothing unless
        // the fragment is resumed.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Every return to this tab rebuilds the layout from the current cache and, for a logged-in
        // user, refreshes the profile.
        super.onResume();
        // Step 1: Update account view
        refreshAccountView();
    }

    public void refreshAccountView() {
        // Does nothing unless the fragment is resumed, so calls made while the tab is in the
        // background change nothing until the next onResume.
        if (isResumed()) {
            mGoSellUser = AppUtils.getGoSellUserCache();
            // Step 1: Initial View
            if (actionBar == null) {
                // Stops early while the views are still unbound.
                return;
            }
            if (mGoSellUser != null && mGoSellUser.isLogged()) {
                // Step 2: Init view for logged in user view
                initViewForLoggedInUser();
                // Step 3: Update user profile
                viewModel.updateUserProfile();
            } else {
                // Step 2: Init view for not login user view
                initViewForNotLoggedInUser();
            }
        }
    }

    private void initViewForLoggedInUser() {
        // The view switch and the four fetches happen only for a logged-in snapshot. The
        // membership, loyalty and partner rows are not shown here; their observers decide once the
        // fetches answer.
        if (mGoSellUser != null && mGoSellUser.isLogged()) {
            llLoginContainer.setVisibility(View.GONE);
            clUserContainer.setVisibility(View.VISIBLE);
            rlProductsOrderedContainer.setVisibility(View.VISIBLE);
            rlMyBooking.setVisibility(View.VISIBLE);
            rlRewardsContainer.setVisibility(View.VISIBLE);
            rlMyBarcodeContainer.setVisibility(View.VISIBLE);
            viewLanguageSeparator.setVisibility(View.VISIBLE);
            rlLogout.setVisibility(View.VISIBLE);
            ivAccountSettings.setVisibility(View.VISIBLE);
            rivAvatar.loadImage(mGoSellUser.getAvatar());
            rivAvatar.requestLayout();
            tvUsername.setText(mGoSellUser.getDisplayName());
            viewModel.getMembershipInformation(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), AppUtils.getGoSellUserCache().getId());
            viewModel.getLoyaltySettings(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
            viewModel.getReviewSettings(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
            partnerViewModel.getPartnerStoreSetting(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        }
        // The language row shows only when more than one language can be chosen, for example a
        // list of 2 shows it and a list of 1 hides it; this check runs even when the user block
        // above was skipped.
        if (GoSellApplication.getInstance().getChangeableLanguages().size() <= 1) {
            rlChangeLanguageItem.setVisibility(View.GONE);
        } else {
            rlChangeLanguageItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every row that belongs to a user, including the membership, loyalty and partner rows
     * that the logged-in path leaves to observers, so no data from a previous session stays
     * visible.
     */
    private void initViewForNotLoggedInUser() {
        llLoginContainer.setVisibility(View.VISIBLE);
        clUserContainer.setVisibility(View.GONE);
        rlProductsOrderedContainer.setVisibility(View.GONE);
        rlMyBooking.setVisibility(View.GONE);
        rlPartner.setVisibility(View.GONE);
        rlRewardsContainer.setVisibility(View.GONE);
        rlMyBarcodeContainer.setVisibility(View.GONE);
        rlMembershipInformation.setVisibility(View.GONE);
        rlLoyaltyPoints.setVisibility(View.GONE);
        viewLanguageSeparator.setVisibility(View.GONE);
        rlLogout.setVisibility(View.GONE);
        ivAccountSettings.setVisibility(View.GONE);
        if (GoSellApplication.getInstance().getChangeableLanguages().size() <= 1) {
            rlChangeLanguageItem.setVisibility(View.GONE);
        } else {
            rlChangeLanguageItem.setVisibility(View.VISIBLE);
        }
        // The Facebook login setting is requested only when theme configs exist; without them the
        // Facebook row keeps its current state.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            viewModel.getLoginFacebookSetting(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        }
    }

    //====================================================================================//
    //                                       Event Bus                                    //
    //====================================================================================//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        // Re-reads the cached user before drawing. Any exception while filling the logged-in view
        // is logged, and the guest layout is shown instead.
        try {
            LogUtils.d(TAG + " | onLoginSuccessEvent()");
            mGoSellUser = AppUtils.getGoSellUserCache();
            initViewForLoggedInUser();
        } catch (Exception e) {
            LogUtils.e(TAG + " | " + e.toString());
            initViewForNotLoggedInUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogInEvent(LoginSuccessEvent loginEvent) {
        // Listens for the same LoginSuccessEvent type as onLoginSuccessEvent, so each post reaches
        // both; this one draws from mGoSellUser as it stands without reading the cache again.
        if (loginEvent != null) {
            initViewForLoggedInUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent logoutEvent) {
        // Switches to the guest layout directly, without going through refreshAccountView, so it
        // takes effect even while the tab is not resumed.
        if (logoutEvent != null) {
            // The loading dialog shown when the logout was confirmed ends with it.
            hideLoadingDialog();
            initViewForNotLoggedInUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShopEvent(UpdateShopEvent updateShopEvent) {
        if (updateShopEvent != null && "UPDATE_SHOP_NAME_EVENT".equals(updateShopEvent.getTargetName())) {

        }
    }

    public static MainTabAccountFragment newInstance() {
        return new MainTabAccountFragment();
    }

    @OnClick(R.id.llLoginFacebookContainer)
    void onRequestFacebookLogin() {
        try {
            if (!StringUtils.isEmpty(getResources().getString(R.string.facebook_app_id))) {
                if (AppUtils.isNetworkAvailable(getContext())) {
                    callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(final LoginResult loginResult) {
                            LogUtils.d("FacebookCallback = onActive() --> call loginPresenterImp.socialLogin()");
                            // The shop name, shop URL and shop id go to socialLogin along with the
                            // Facebook access token; the shop id is -1 when theme configs are
                            // missing.
                            final String fcmToken = GoSellApplication.getInstance().getGoSellShopName();
                            final String domainUrl = GoSellApplication.getInstance().getGoSellShopUrl();
                            final long shopId = GoSellApplication.getInstance().getMobileThemeConfigs() != null ?
                                    GoSellApplication.getInstance().getMobileThemeConfigs().getShopId() : -1;
                            // The server answer comes to the liveDataLoginFBResult observer in
                            // initView.
                            viewModel.socialLogin("facebook", shopId,
                                    String.valueOf(GoSellCacheHelper.getSocialCache().getLong("key_uer_id")),
                                    loginResult.getAccessToken().getToken(), fcmToken, domainUrl);
                        }

                        @Override
                        public void onCancel() {
                            LogUtils.d("FacebookCallback = onCancel()");
                        }

                        @Override
                        public void onError(final FacebookException error) {
                            try {
                                if (!StringUtils.isEmpty(GoSellApplication.getInstance().getString(R.string.facebook_app_id))) {
                                    // Only an authorization error while a Facebook access token
                                    // exists leads to action: the Facebook session is logged out
                                    // and the whole login is started again after 1000 ms. Other
                                    // errors, and authorization errors with no current token, are
                                    // ignored.
                                    if (error instanceof FacebookAuthorizationException) {
                                        // Log out the current Facebook session and retry the login
                                        if (LoginManager.getInstance() != null && AccessToken.getCurrentAccessToken() != null) {
                                            LoginManager.getInstance().logOut();
                                            // A Handler built without a Looper posts to the
                                            // calling thread's looper, so the retry runs back on
                                            // the thread that gave the error callback.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onRequestFacebookLogin();
                                                }

                                            }, 1000);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e("Can not init FacebookSdk: " + e.toString());
                            }
                        }
                    });
                    // Asks for the read permissions listed by FacebookPermission; the result is
                    // delivered to the callback registered above.
                    LoginManager.getInstance().logInWithReadPermissions(MainTabAccountFragment.this, FacebookPermission.getFacebookPermission());
                } else {
                    GoSellToast.shortMessage(R.string.error_no_connection);
                }
            }
        } catch (Exception e) {
            LogUtils.e("Can not init FacebookSdk: " + e.toString());
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_ll_login_container)
    void onBtnLoginClick() {
        // The navigation handlers below act only when the host is MainActivity; with any other
        // host the click does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestLoginBeecowAccount();
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_btn_sign_up)
    void onBtnSignUpClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestCreateNewBeecowAccount();
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_tv_edit_profile)
    void onEditProfileClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestEditProfile();
        }
    }

    @OnClick(R.id.ivAccountSettings)
    void onAccountSettingsClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestEditProfile();
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_ll_my_barcode_container)
    void onMyBarcodeClick() {
        if (getActivity() instanceof MainActivity) {
            // Opens the barcode screen through mActivity, so it also needs that inherited
            // reference to be set.
            if (mActivity != null) {
                Intent newIntent = new Intent(mActivity, MyBarcodeActivity.class);
                mActivity.openOtherActivityWithAnimation(newIntent);
            }
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_language_container)
    void onChangeLanguageClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestChangeLanguage();
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_about_us_container)
    void onIntroductionAboutClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestOpenAboutGoSell();
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_get_support_container)
    void onGetSupportClick() {
        if (getActivity() instanceof MainActivity) {
            // ACTION_DIAL opens the dialer with the store's contact number filled in but does not
            // place the call. No store info means no action, and a missing dialer app is ignored.
            if (GoSellApplication.getInstance().getStoreInfo() != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GoSellApplication.getInstance().getStoreInfo().getContactNumber()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No phone app available
                }
            }
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_products_ordered_container)
    void onProductsOrderedClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestOpenProductsOrdered();
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_partner_container)
    void onPartnerClick() {
        // Picks a screen from the loaded partner profile. A status of "ACTIVATED", in any letter
        // case, opens the partner info with the profile; any other non-null status opens the
        // status screen; no profile or a null status falls through to registration.
        if (partnerViewModel.getLiveDataPartnerProfile().getValue() != null &&
                partnerViewModel.getLiveDataPartnerProfile().getValue() != null) {
            String partnerStatus = partnerViewModel.getLiveDataPartnerProfile().getValue().getPartnerStatus();
            if (partnerStatus != null) {
                if ("ACTIVATED".equalsIgnoreCase(partnerStatus)) {
                    if (getActivity() instanceof MainActivity) {
                        Intent intent = new Intent(getActivity(), PartnerInfoActivity.class);
                        intent.putExtra("PARTNER_PROFILE", partnerViewModel.getLiveDataPartnerProfile().getValue());
                        ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
                        return;
                    }
                } else {
                    if (getActivity() instanceof MainActivity) {
                        Intent intent = new Intent(getActivity(), PartnerStatusActivity.class);
                        intent.putExtra("PARTNER_STATUS", partnerStatus);
                        ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
                    }
                    return;
                }
            }
        }

        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), PartnerRegistrationActivity.class);
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_my_booking_container)
    void onMyBookingClick() {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), ServiceBookingHistoryListActivity.class);
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_membership_information_container)
    void onMembershipInformationClick() {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), MembershipInformationActivity.class);
            // Passes the membership list and level the view model last loaded, so the row opens
            // with data already fetched instead of fetching again.
            intent.putParcelableArrayListExtra("MembershipList", viewModel.getMembershipList());
            intent.putExtra("MembershipLevel", viewModel.getMembershipLevel());
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    @OnClick(R.id.fragment_tab_account_user_profile_rl_rewards_container)
    void onRewardClick() {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), RewardActivity.class);
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    @OnClick(R.id.rlLoyaltyPoints)
    void onLoyaltyPointsClick() {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), LoyaltyPointActivity.class);
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    /**
     * Show application version
     */
    private void showAppVersion() {
        final String version = AppUtils.getAppVersion();
        // An empty version hides the label; otherwise it shows the version as returned by
        // AppUtils.
        if (StringUtils.isEmpty(version)) {
            tvVersion.setVisibility(View.GONE);
        } else {
            tvVersion.setText(version);
        }
    }

    @OnClick(R.id.rlLogout)
    void onLogoutAccountClick() {
        try {
            // After confirmation, the loading dialog is shown and the FCM token is fetched,
            // because ProfileUtils.logout needs it. A failed task or a null token closes the
            // dialog and shows an error. On success the dialog stays until onLogOutEvent hides it.
            // Exceptions while building the dialog are only logged.
            DialogFactory.newInstance(mActivity).setCancelable()
                    .setTitle(getString(R.string.fragment_general_more_settings_tv_logout_title))
                    .setMessage(AppUtils.getString(R.string.dialog_logout_message))
                    .setPositiveButton(AppUtils.getString(R.string.fragment_general_more_settings_tv_logout_title), (dialog, which) -> {
                        showLoadingDialog();
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        // Current FCM registration token
                                        String deviceToken = task.getResult();
                                        if (deviceToken == null) {
                                            hideLoadingDialog();
                                            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                                            return;
                                        }
                                        ProfileUtils.logout(getContext(), deviceToken);
                                    } else {
                                        hideLoadingDialog();
                                        GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                                    }
                                });
                    })
                    .setNegativeButton(AppUtils.getString(R.string.item_text_cancel), (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the Facebook CallbackManager when a login has been started,
        // so the registered FacebookCallback receives success, cancel or error.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
