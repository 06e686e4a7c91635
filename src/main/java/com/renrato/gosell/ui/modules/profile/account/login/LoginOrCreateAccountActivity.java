/*
 * One screen handles both log-in and sign-up, and both e-mail and phone identifiers. Two pieces of
 * state, screenType and tab, are flipped by showScreen and showTab, which change labels and
 * visibility; submit reads them when the user confirms. submit checks the input, builds the JSON
 * body for the social service's login or signUp call, and hands a successful user to onLoggedIn.
 * onLoggedIn stores tokens and caches, starts follow-up loads, posts the event and finishes.
 * countryCode starts from the cached user's country and can be changed with the picker. It feeds
 * both the phone log-in name and the sign-up mobile object.
 */
package com.renrato.gosell.ui.modules.profile.account.login;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renrato.gosell.R;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingService;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.adapter.ChooseCountryPhoneCodeItemsAdapter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.fragment.ChooseCountryCodeListDialogFragment;
import com.renrato.gosell.ui.general.model.CountryPhoneCodeModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.event.LoginSuccessEvent;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.CountryPhoneCodeMapper;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Log-in (extra "screen_type" 0) or sign-up (1) with the shop's account service, by e-mail or by
 * phone (extra "default_tab" 0 or 1 picks which comes first). On success the user is cached as
 * logged in with its tokens, LoginSuccessEvent is posted and the caller gets RESULT_OK; wrong
 * credentials or a field left empty show an error and log in nobody.
 */
public class LoginOrCreateAccountActivity extends BaseActivity {

    /**
     * Values for the "screen_type" extra. TAB_EMAIL and TAB_PHONE are the values for
     * "default_tab".
     */
    public static final int SCREEN_TYPE_LOGIN = 0;
    public static final int SCREEN_TYPE_CREATE_ACCOUNT = 1;
    private static final int TAB_EMAIL = 0;
    private static final int TAB_PHONE = 1;
    /**
     * GoSellUser.loginType of an account logged in by e-mail or by phone (4 is Facebook).
     */
    private static final int LOGIN_TYPE_EMAIL = 1;
    private static final int LOGIN_TYPE_PHONE = 2;

    /**
     * showScreen and showTab keep these two values in step with the UI. submit and onLoggedIn read
     * them instead of asking the views.
     */
    private int screenType;
    private int tab;
    /**
     * initView reads getCode() from this straight away, so the mapper's answer must not be null,
     * even for a guest with no cached user.
     */
    private CountryPhoneCodeModel countryCode;
    private Toolbar toolbar;
    private Button btnTabEmail;
    private Button btnTabPhone;
    private EditText etDisplayName;
    private EditText etEmail;
    private View llPhone;
    private Button btnCountryCode;
    private EditText etPhone;
    private EditText etPassword;
    private TextView tvError;
    private Button btnSubmit;
    private TextView tvSwitch;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_or_create_account;
    }

    @Override
    protected void initView() {
        // Missing extras fall back to log-in on the e-mail tab. showScreen treats any value other
        // than 0 as sign-up.
        screenType = getIntent().getIntExtra("screen_type", SCREEN_TYPE_LOGIN);
        tab = getIntent().getIntExtra("default_tab", TAB_EMAIL);
        GoSellUser cachedUser = AppUtils.getGoSellUserCache();
        // The cached user may be null for a guest, in which case the mapper gets a null country
        // code.
        countryCode = CountryPhoneCodeMapper.getCountryPhoneCodeByCountryCode(cachedUser == null ? null : cachedUser.getCountryCode());

        toolbar = findViewById(R.id.login_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finishActivityWithAnimation());
        btnTabEmail = findViewById(R.id.login_tab_email);
        btnTabPhone = findViewById(R.id.login_tab_phone);
        etDisplayName = findViewById(R.id.login_et_display_name);
        etEmail = findViewById(R.id.login_et_email);
        llPhone = findViewById(R.id.login_ll_phone);
        btnCountryCode = findViewById(R.id.login_btn_country_code);
        etPhone = findViewById(R.id.login_et_phone);
        etPassword = findViewById(R.id.login_et_password);
        tvError = findViewById(R.id.login_tv_error);
        btnSubmit = findViewById(R.id.login_btn_submit);
        tvSwitch = findViewById(R.id.login_tv_switch);

        btnTabEmail.setOnClickListener(v -> showTab(TAB_EMAIL));
        btnTabPhone.setOnClickListener(v -> showTab(TAB_PHONE));
        // The picker callback keeps the previous countryCode when it gets null, so the code and
        // its button label stay in step.
        btnCountryCode.setOnClickListener(v -> ChooseCountryCodeListDialogFragment.newInstance(
                getString(R.string.fragment_choose_country_code_list_layout_tv_title_label),
                new ChooseCountryPhoneCodeItemsAdapter(this, ChooseCountryCodeListDialogFragment.getCountryCodeLists(this)),
                true, false, country -> {
                    if (country != null) {
                        countryCode = country;
                        btnCountryCode.setText(country.getCode());
                    }
                }).showDialog(getSupportFragmentManager()));
        // Switching mode keeps whatever the user has typed. Only labels, the display-name field
        // and the error visibility change.
        tvSwitch.setOnClickListener(v -> showScreen(screenType == SCREEN_TYPE_LOGIN ? SCREEN_TYPE_CREATE_ACCOUNT : SCREEN_TYPE_LOGIN));
        btnSubmit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                submit();
            }
        });
        // The button label is set from the starting countryCode. After that, only a picker choice
        // updates it.
        btnCountryCode.setText(countryCode.getCode());
        // Both calls also hide the error view, so the screen opens without a message.
        showScreen(screenType);
        showTab(tab);
    }

    private void showScreen(int type) {
        screenType = type;
        boolean login = type == SCREEN_TYPE_LOGIN;
        toolbar.setTitle(login ? R.string.account_log_in : R.string.account_create_account);
        btnSubmit.setText(login ? R.string.account_log_in : R.string.account_create_account);
        tvSwitch.setText(login ? R.string.account_switch_to_create : R.string.account_switch_to_login);
        // The display name is shown only in sign-up mode, and only sign-up reads or checks it.
        etDisplayName.setVisibility(login ? View.GONE : View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    private void showTab(int tab) {
        this.tab = tab;
        etEmail.setVisibility(tab == TAB_EMAIL ? View.VISIBLE : View.GONE);
        llPhone.setVisibility(tab == TAB_PHONE ? View.VISIBLE : View.GONE);
        btnTabEmail.setTypeface(null, tab == TAB_EMAIL ? Typeface.BOLD : Typeface.NORMAL);
        btnTabPhone.setTypeface(null, tab == TAB_PHONE ? Typeface.BOLD : Typeface.NORMAL);
        tvError.setVisibility(View.GONE);
    }

    /**
     * The national number as typed, without a leading 0 kept apart: the login is "+84:0912345678".
     */
    private String phoneLogin() {
        // Trims the typed number and joins the country code and number with a colon. Example: code
        // C and typed " 123 " give "C:123".
        return countryCode.getCode() + ":" + etPhone.getText().toString().trim();
    }

    private void submit() {
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Only the active tab's field is checked and used. Text left in the other tab's field is
        // ignored.
        String name = tab == TAB_EMAIL ? email : phone;
        // The display name is checked untrimmed here but trimmed when it is sent, and the password
        // is never trimmed.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(password)
                || (screenType == SCREEN_TYPE_CREATE_ACCOUNT && StringUtils.isEmpty(etDisplayName.getText().toString()))) {
            showError(getString(R.string.error_this_field_must_not_be_empty));
            return;
        }
        JSONObject body = new JSONObject();
        Single<Response<GoSellUser>> call;
        try {
            // Log-in sends a single username, either the e-mail or the phoneLogin string. Sign-up
            // sends the phone as a separate mobile object instead.
            if (screenType == SCREEN_TYPE_LOGIN) {
                body.put("username", tab == TAB_EMAIL ? email : phoneLogin());
                body.put("password", password);
                call = GoSellApi.getSocialService().login(AppUtils.createRequestBody(body));
            } else {
                // Only sign-up runs the app's own checks. Log-in input goes to the server after
                // the emptiness check alone.
                String error = signUpError(email, phone, password);
                if (error != null) {
                    showError(error);
                    return;
                }
                body.put("displayName", etDisplayName.getText().toString().trim());
                if (tab == TAB_EMAIL) {
                    body.put("email", email);
                } else {
                    JSONObject mobile = new JSONObject();
                    mobile.put("countryCode", countryCode.getCode());
                    mobile.put("phoneNumber", phone);
                    body.put("mobile", mobile);
                }
                body.put("password", password);
                // A cached user carries its language and location into the new account. Without
                // one, these two keys are left out of the body.
                GoSellUser guest = AppUtils.getGoSellUserCache();
                if (guest != null) {
                    body.put("langKey", guest.getLangKey());
                    body.put("locationCode", guest.getLocationCode());
                }
                // The value stored under key_uer_id goes under mergeWithUserId, converted to a
                // string.
                body.put("mergeWithUserId", String.valueOf(GoSellCacheHelper.getSocialCache().getLong("key_uer_id")));
                call = GoSellApi.getSocialService().signUp(AppUtils.createRequestBody(body));
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
            return;
        }
        // The error view is hidden before the call starts, so an old message is not left over from
        // a previous attempt.
        tvError.setVisibility(View.GONE);
        showLoadingDialog();
        call.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                    @Override
                    public void onSuccess(Response<GoSellUser> response) {
                        hideLoadingDialog();
                        // Success needs a 2xx status and a body. A 2xx answer with no body is
                        // neither 401 nor 409, so it shows the generic text.
                        if (response.isSuccessful() && response.body() != null) {
                            onLoggedIn(response.body());
                        } else if (response.code() == 401) {
                            showError(getString(R.string.account_error_wrong_credentials));
                        } else if (response.code() == 409) {
                            showError(getString(R.string.account_error_account_exists));
                        } else {
                            showError(getString(R.string.error_toast_something_went_wrong));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        showError(getString(R.string.error_no_connection));
                    }
                });
    }

    /**
     * The app's own checks before a sign-up is sent, or null when it may be sent.
     */
    private String signUpError(String email, String phone, String password) {
        // validateDisplayName returns -1 for a valid name, and any other value counts as an error.
        // The first failing check decides the single message shown.
        if (ValidationUtils.validateDisplayName(etDisplayName.getText().toString()) != -1) {
            return getString(R.string.account_error_display_name);
        }
        if (tab == TAB_EMAIL && !ValidationUtils.isValidEmail(email)) {
            return getString(R.string.social_invalid_email);
        }
        if (tab == TAB_PHONE && !ValidationUtils.isValidPhone(phone)) {
            return getString(R.string.market_text_invalid_phone);
        }
        if (!ValidationUtils.validatePassword(password)) {
            return getString(R.string.account_error_password_rule);
        }
        return null;
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves what the readers of the login state expect: tokens, the cached user marked logged in
     * (keeping the guest's language and location when the answer has none), key_uer_id, the
     * device token, the user's upcoming bookings and bell count; then LoginSuccessEvent and
     * RESULT_OK.
     */
    private void onLoggedIn(GoSellUser user) {
        // The previous cached user is read before the cache is overwritten below, since its
        // language and location are still needed.
        GoSellUser previous = AppUtils.getGoSellUserCache();
        if (previous != null) {
            if (StringUtils.isEmpty(user.getLangKey())) {
                user.setLangKey(previous.getLangKey());
            }
            if (StringUtils.isEmpty(user.getLocationCode())) {
                user.setLocationCode(previous.getLocationCode());
            }
        }
        user.setLogged(true);
        // The login type comes from the tab active when the answer arrives. Log-in and sign-up
        // both record it.
        user.setLoginType(tab == TAB_EMAIL ? LOGIN_TYPE_EMAIL : LOGIN_TYPE_PHONE);
        // Tokens go to the authenticator before the caches are written and the follow-up requests
        // start.
        TokenAuthenticator.getInstance().updateToken(user.getAccessToken(), user.getRefreshToken());
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
        // The same key that sign-up reads for mergeWithUserId. From here on it holds this user's
        // id.
        GoSellCacheHelper.getSocialCache().putLong("key_uer_id", user.getId());
        // "city" mirrors locationCode, which may have been filled in from the previous cached user
        // above.
        GoSellCacheHelper.getSocialCache().putString("city", user.getLocationCode());
        AppEventHelper.getInstance().setUserId(String.valueOf(user.getId()));
        ProfileUtils.loadUpcomingBookingEvent();
        loadNotificationCount();
        // Runs asynchronously and may finish after this activity has closed. A failed task or a
        // null token sends nothing.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                GoSellFirebaseMessagingService.sendRegistrationDeviceTokenToServer(task.getResult());
            }
        });
        // The event is posted before the result is set and the screen finishes.
        EventBus.getDefault().post(new LoginSuccessEvent("LOGIN_TYPE_ACCOUNT"));
        setResult(RESULT_OK);
        finishActivityWithAnimation();
    }

    /**
     * Stores the bell count in the market cache; a failure leaves the previous count.
     */
    private void loadNotificationCount() {
        // Runs without waiting for or blocking the log-in flow. onError is empty, so a failure is
        // silent.
        GoSellApi.getMarketService().getNotificationBell()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<Integer>>() {
                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Only a successful response with a non-null count replaces
                            // "NotificationCount".
                            GoSellCacheHelper.getMarketCache().putInt("NotificationCount", response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
