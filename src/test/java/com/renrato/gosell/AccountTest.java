/*
 * Robolectric tests that drive the app from its splash screen into the account tab and check both
 * what the screens show and what the local shop server ends up holding. Each test starts the shop
 * server in setUp, launches the app through startApp and moves between activities with open and
 * back, since Robolectric only records a started intent and never brings up the next screen
 * itself. Clicks and waits go through click, idle and TestSupport.await, which advance the main
 * looper so posted work and server answers are delivered. Server state is read back over HTTP with
 * the access token held by TokenAuthenticator. settle keeps each test running a little longer so
 * that late answers do not reach the next test's app.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.ui.modules.tabs.me.main_tab_me.MainTabAccountFragment;
import com.renrato.gosell.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import shopserver.ShopServer;

/**
 * The account tab's jobs, from the app's start: the logged-out tab, log-in (once with a wrong
 * password), sign-up, Facebook log-in, the member rows and their screens, language change and
 * log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Runs before each test, so every request the app makes in that test reaches the shop
        // server.
        TestSupport.startShopServer();
    }

    /**
     * Lets the answers still on their way (profile refreshes of the screens just closed) arrive
     * in this test, not in the next one's fresh app.
     */
    @After
    public void settle() {
        // The condition turns true only after 1500 ms of wall-clock time, so await keeps waiting,
        // and answers keep arriving, for that whole span.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    // ------------------------------------------------------------------ the app's start

    static ActivityController<MainActivity> startApp() {
        // setup() takes the splash through create, start and resume. The MainActivity it then
        // starts is only recorded as its next started intent.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The intent is polled until the splash has started its next screen. The main screen is
        // then built from that same intent, so it gets every extra the splash put in.
        Intent main = TestSupport.await(() -> shadowOf(splash.get()).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * Taps the account tab of the bottom navigation.
     */
    static MainTabAccountFragment openAccountTab(MainActivity main) {
        // The bottom navigation's item views carry the tab index as their view id, so
        // TAB_ACCOUNT_INDEX finds the account tab's view to tap.
        main.findViewById(R.id.activity_main_bottom_navigation).findViewById(MainActivity.TAB_ACCOUNT_INDEX).performClick();
        idle();
        // The tab fragment is registered under the tag "main_tab_" followed by the index. If it
        // was never added under that tag, this returns null.
        return (MainTabAccountFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_ACCOUNT_INDEX);
    }

    /**
     * Logs in with a seed user through the tab's log-in button and screen.
     */
    static void logIn(ActivityController<MainActivity> main, String email, String password) {
        MainTabAccountFragment tab = openAccountTab(main.get());
        // The sign-in button starts the log-in screen. open builds that screen from the recorded
        // intent and stops the main screen behind it.
        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_tv_sign_in));
        Activity login = open(main, shadowOf(main.get()).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        click(login.findViewById(R.id.login_btn_submit));
        // The log-in screen finishes itself once log-in succeeds. Waiting for that means the
        // session is stored before the main screen comes back.
        TestSupport.await(login::isFinishing);
        // Brings the main screen back to resumed, as when the covering screen closes, so the tab
        // can refresh for the member.
        back(main);
    }

    /**
     * Starts the screen of the intent over the main screen (which stops meanwhile).
     */
    static Activity open(ActivityController<MainActivity> main, Intent intent) {
        // This is the order Android itself follows when another activity covers this one: the main
        // screen is paused and stopped before the new screen is created.
        main.pause().stop();
        try {
            // The class to build is loaded by name from the intent's component, so any of the
            // app's screens can be opened this way. An intent with no component fails here with a
            // NullPointerException.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void back(ActivityController<MainActivity> main) {
        // restart() runs onRestart and onStart, and resume() then puts the screen back in the
        // foreground.
        main.restart().resume();
        idle();
    }

    static void click(View view) {
        // Advances the looper by a full second before the tap, so delayed work posted earlier has
        // run before the view receives the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    static void idle() {
        // Runs the main-thread work due within the next 100 ms of simulated time. Work posted with
        // a longer delay needs another call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static boolean visible(Fragment fragment, int id) {
        // isShown is false when the view or any of its ancestors is not visible, so a row inside a
        // hidden container counts as not visible.
        return fragment.requireView().findViewById(id).isShown();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * The token user's account as the server has it.
     */
    static JsonObject serverAccount(String accessToken) {
        // Used after a save to confirm that the change reached the server, not just the screen.
        return get("beehiveservices/api/account", accessToken);
    }

    static JsonObject get(String path, String accessToken) {
        try {
            // ensureStarted() supplies the server's base URL. The paths have no leading slash and
            // are appended to it exactly as given.
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.ensureStarted() + path).openConnection();
            // The request is sent as the token's user, with the same bearer token the app itself
            // holds.
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            try (InputStream in = connection.getInputStream()) {
                // The body is read as UTF-8 and must be a JSON object. An error status makes
                // getInputStream throw, which surfaces as an IllegalStateException.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void editNameAndAddressAreSavedOnTheServer() {
        // An has not given a birthday
        TestSupport.setShopState("users.0.birthday", "null");
        // The birthday is cleared in both the user and the customer profile, so the final
        // assertion can check that saving leaves it null rather than filling one in.
        TestSupport.setShopState("customerProfiles.0.birthday", "null");
        ActivityController<MainActivity> main = startApp();
        logIn(main, "an.nguyen@example.com", "HoaMai#2001");
        // Read right after log-in, so the server reads below use this member's token.
        String token = TokenAuthenticator.getInstance().getAccessToken();
        MainTabAccountFragment tab = openAccountTab(main.get());
        click(tab.requireView().findViewById(R.id.ivAccountSettings));
        Activity profile = open(main, shadowOf(main.get()).getNextStartedActivity());
        EditText name = profile.findViewById(R.id.fragment_general_edit_beecow_profile_tv_et_yourname);
        TextView address = profile.findViewById(R.id.fragment_general_edit_beecow_profile_tv_et_address);
        View save = profile.findViewById(R.id.fragment_general_edit_beecow_profile_btn_save);
        // Waits until the profile screen has loaded the saved address before anything is edited.
        TestSupport.await(() -> address.getText().toString().contains("Bến Nghé"));
        // An empty name disables saving, and any non-empty name enables it again.
        name.setText("");
        assertFalse(save.isEnabled());
        name.setText("Nguyễn An Khang");
        assertTrue(save.isEnabled());

        click(profile.findViewById(R.id.fragment_general_edit_beecow_profile_button_edit_address));
        // The address screen is started for a result. Its result is handed back to the profile
        // later by receiveResult, because Robolectric does not deliver it.
        Intent addressIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity editAddress = Robolectric.buildActivity(com.renrato.gosell.ui.modules.address.EditAddressActivity.class, addressIntent).setup().get();
        EditText street = editAddress.findViewById(R.id.activity_edit_address_et_address);
        // Waits until the screen shows the saved district before picking a different one.
        TestSupport.await(() -> "Quận 1".equals(((TextView) editAddress.findViewById(R.id.activity_edit_address_et_district)).getText().toString()));
        street.setText("40 Lê Thánh Tôn");
        // A new district leaves no ward chosen, so the next two assertions expect the ward error
        // and no address PUT in the server's request log.
        pickRegion(editAddress, R.id.activity_edit_address_btn_choose_district, "Quận 3");
        click(editAddress.findViewById(R.id.activity_edit_address_btn_save));
        assertTrue(editAddress.findViewById(R.id.activity_edit_address_tv_ward_error).isShown());
        assertFalse(TestSupport.shopRequests().contains("\"PUT\",\"path\":\"/beehiveservices/api/customer-addresses"));
        pickRegion(editAddress, R.id.activity_edit_address_btn_choose_ward, "Phường 9");
        click(editAddress.findViewById(R.id.activity_edit_address_btn_save));
        TestSupport.await(editAddress::isFinishing);
        // Delivers the address screen's result intent to the profile, which then shows the new
        // street.
        shadowOf(profile).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(editAddress).getResultIntent());
        TestSupport.await(() -> address.getText().toString().contains("40 Lê Thánh Tôn"));
        // The address is already on the server at this point, before the profile's save button is
        // pressed, so the address screen must have saved it itself.
        JsonObject saved = serverAddress(token);
        assertEquals("40 Lê Thánh Tôn", saved.get("address").getAsString());
        assertEquals("VN-SG-Q3", saved.get("districtCode").getAsString());
        assertEquals("VN-SG-Q3-P9", saved.get("wardCode").getAsString());

        // Saving the profile stores the display name on the account. The customer-profile edit
        // request is waited for separately, and its birthday must still be null afterwards.
        click(save);
        TestSupport.await(profile::isFinishing);
        assertEquals("Nguyễn An Khang", serverAccount(token).get("displayName").getAsString());
        TestSupport.await(() -> TestSupport.shopRequests().contains("/customer-profiles/edit/"));
        assertTrue("no birthday is made up", get("beehiveservices/api/customer-profiles/1001/2001/GOSELL", token).get("birthday").isJsonNull());
        back(main);
        // The tab shows the new name only once its own refresh has run, so the name is polled.
        TestSupport.await(() -> "Nguyễn An Khang".equals(text(tab, R.id.fragment_tab_account_tv_user_name)));
    }

    @Test
    public void anAddressAbroadNeedsStateCityAndZipCode() {
        ActivityController<MainActivity> main = startApp();
        // This test does not log in: the address is saved for the guest user the app started with,
        // and that id goes into the read-back path.
        String token = TokenAuthenticator.getInstance().getAccessToken();
        long userId = AppUtils.getGoSellUserCache().getId();
        // An empty address model opens the screen for a new address.
        Intent intent = new Intent(main.get(), com.renrato.gosell.ui.modules.address.EditAddressActivity.class)
                .putExtra("ADDRESS_DATA", new com.renrato.gosell.ui.general.model.CustomerProfileAddressModel());
        Activity screen = open(main, intent);
        // Before any country is chosen, the district inputs are shown.
        assertTrue(screen.findViewById(R.id.activity_edit_address_ll_input_district).isShown());
        ((EditText) screen.findViewById(R.id.activity_edit_address_et_address)).setText("1 Market Street");
        // Choosing another country hides the district inputs and clears the street already typed,
        // as the next two assertions check.
        pickRegion(screen, R.id.activity_edit_address_btn_choose_country, "United States");
        assertFalse(screen.findViewById(R.id.activity_edit_address_ll_input_district).isShown());
        assertEquals("", ((TextView) screen.findViewById(R.id.activity_edit_address_et_address)).getText().toString());
        // The state field is filled in by the screen once the country is chosen, so the test waits
        // for it rather than picking a state.
        TestSupport.await(() -> "California".equals(((TextView) screen.findViewById(R.id.activity_edit_address_et_state)).getText().toString()));

        ((EditText) screen.findViewById(R.id.activity_edit_address_et_address)).setText("1 Market Street");
        // The street is filled but the city and zip code are empty. Both of their errors show, the
        // address error does not, and the screen stays open.
        click(screen.findViewById(R.id.activity_edit_address_btn_save));
        assertTrue(screen.findViewById(R.id.activity_edit_address_tv_city_outside_vietnam_error).isShown());
        assertTrue(screen.findViewById(R.id.activity_edit_address_tv_zip_code_error).isShown());
        assertFalse(screen.findViewById(R.id.activity_edit_address_tv_address_error).isShown());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.activity_edit_address_et_city_outside_vietnam)).setText("San Francisco");
        ((EditText) screen.findViewById(R.id.activity_edit_address_et_zipcode)).setText("94105");
        click(screen.findViewById(R.id.activity_edit_address_btn_save));
        TestSupport.await(screen::isFinishing);
        // The saved address is read back for the guest's id, expecting country "US", location
        // "US-CA", the city and the zip code.
        JsonObject saved = get("beehiveservices/api/customer-addresses/1001/" + userId + "/GOSELL", token);
        assertEquals("US", saved.get("countryCode").getAsString());
        assertEquals("US-CA", saved.get("locationCode").getAsString());
        assertEquals("San Francisco", saved.get("city").getAsString());
        assertEquals("94105", saved.get("zipCode").getAsString());
    }

    /**
     * Opens a region picker with the button and taps the row whose text matches the name exactly.
     * The picker and its rows both appear asynchronously, so each is polled.
     */
    private static void pickRegion(Activity screen, int button, String name) {
        click(screen.findViewById(button));
        androidx.recyclerview.widget.RecyclerView list = TestSupport.await(() -> {
            // The picker is a fragment tagged "BaseDialogFragment". Until it and its view exist,
            // the supplier gives null and await keeps polling.
            Fragment dialog = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BaseDialogFragment");
            return dialog != null && dialog.getView() != null
                    ? (androidx.recyclerview.widget.RecyclerView) dialog.getView().findViewById(R.id.fragment_select_region_recycler_view) : null;
        });
        View row = TestSupport.await(() -> {
            // Only rows the RecyclerView has laid out are searched, so the name must be among the
            // rows on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // A row is either a TextView itself or a layout that hasText searches through.
                if (child instanceof TextView ? ((TextView) child).getText().toString().equals(name) : hasText(child, name)) {
                    return child;
                }
            }
            return null;
        });
        row.performClick();
        idle();
    }

    /**
     * A depth-first search through the view tree for a TextView whose text equals the given text
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject serverAddress(String accessToken) {
        // The 2001 in the path is the seeded member's user id, the id the log-in test asserts, so
        // this reads only that member's address.
        return get("beehiveservices/api/customer-addresses/1001/2001/GOSELL", accessToken);
    }

    @Test
    public void logInFromTheAccountTabAfterAWrongPasswordShowsTheMemberRows() {
        ActivityController<MainActivity> main = startApp();
        // The guest's id is kept so the test can check that a failed log-in leaves the guest in
        // place.
        long guestId = AppUtils.getGoSellUserCache().getId();
        MainTabAccountFragment tab = openAccountTab(main.get());
        // While logged out, the tab shows the log-in container and the language row but no log-out
        // or user rows. The Facebook row appears later, so it is polled.
        assertTrue(visible(tab, R.id.fragment_tab_account_user_profile_ll_login_container));
        assertFalse(visible(tab, R.id.rlLogout));
        assertFalse(visible(tab, R.id.fragment_tab_account_user_profile_cl_user_container));
        assertTrue(visible(tab, R.id.fragment_tab_account_user_profile_rl_language_container));
        TestSupport.await(() -> visible(tab, R.id.llLoginFacebookContainer));

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_tv_sign_in));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginOrCreateAccountActivity.class.getName(), intent.getComponent().getClassName());
        // screen_type 0 opens the screen in log-in mode; the sign-up test expects 1.
        assertEquals(0, intent.getIntExtra("screen_type", -1));
        Activity login = open(main, intent);
        TextView error = login.findViewById(R.id.login_tv_error);
        ((EditText) login.findViewById(R.id.login_et_email)).setText("an.nguyen@example.com");
        // With an empty password the screen shows the empty-field error, and no authenticate
        // request reaches the server.
        click(login.findViewById(R.id.login_btn_submit));
        assertEquals(login.getString(R.string.error_this_field_must_not_be_empty), error.getText().toString());
        assertFalse(TestSupport.shopRequests().contains("/account/authenticate"));

        ((EditText) login.findViewById(R.id.login_et_password)).setText("HoaMai#2000");
        click(login.findViewById(R.id.login_btn_submit));
        // A wrong password shows the wrong-credentials error. The cache still holds the same
        // guest, not logged in.
        TestSupport.await(() -> login.getString(R.string.account_error_wrong_credentials).equals(error.getText().toString()));
        assertFalse(AppUtils.getGoSellUserCache().isLogged());
        assertEquals(guestId, AppUtils.getGoSellUserCache().getId());

        ((EditText) login.findViewById(R.id.login_et_password)).setText("HoaMai#2001");
        click(login.findViewById(R.id.login_btn_submit));
        TestSupport.await(login::isFinishing);
        // On success the screen returns RESULT_OK and stores the member as id 2001 in the user
        // cache and in the social cache, with the same access token as TokenAuthenticator.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        GoSellUser user = AppUtils.getGoSellUserCache();
        assertTrue(user.isLogged());
        assertEquals(2001, user.getId());
        assertEquals(2001, GoSellCacheHelper.getSocialCache().getLong("key_uer_id"));
        assertEquals(user.getAccessToken(), TokenAuthenticator.getInstance().getAccessToken());

        back(main);
        assertEquals("Nguyễn Văn An", text(tab, R.id.fragment_tab_account_tv_user_name));
        assertFalse(visible(tab, R.id.fragment_tab_account_user_profile_ll_login_container));
        assertTrue(visible(tab, R.id.rlLogout));
        // The membership level, loyalty points and partner rows fill in after their own loads, so
        // they are polled rather than asserted at once.
        TestSupport.await(() -> visible(tab, R.id.fragment_tab_account_user_profile_rl_membership_information_container));
        assertEquals("Bạc", text(tab, R.id.fragment_tab_account_tv_membership_level));
        TestSupport.await(() -> text(tab, R.id.tvLoyaltyPoints).equals(tab.getString(R.string.loyalty_points, "200")));
        TestSupport.await(() -> visible(tab, R.id.fragment_tab_account_user_profile_rl_partner_container));
        assertFalse(visible(tab, R.id.llLoginFacebookContainer));
    }

    @Test
    public void signUpByPhoneTurnsTheGuestIntoTheAccountAndItsBarcodeIsItsCustomerProfile() {
        ActivityController<MainActivity> main = startApp();
        long guestId = AppUtils.getGoSellUserCache().getId();
        MainTabAccountFragment tab = openAccountTab(main.get());
        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_tv_sign_up));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("screen_type", -1));
        Activity signUp = open(main, intent);
        // Switches the form to sign-up by phone.
        click(signUp.findViewById(R.id.login_tab_phone));
        ((EditText) signUp.findViewById(R.id.login_et_display_name)).setText("Phạm Hải Đăng");
        ((EditText) signUp.findViewById(R.id.login_et_phone)).setText("0987654321");
        ((EditText) signUp.findViewById(R.id.login_et_password)).setText("short");
        // A short password is refused with the password-rule error before anything is sent.
        click(signUp.findViewById(R.id.login_btn_submit));
        assertEquals(signUp.getString(R.string.account_error_password_rule),
                ((TextView) signUp.findViewById(R.id.login_tv_error)).getText().toString());
        ((EditText) signUp.findViewById(R.id.login_et_password)).setText("Dang#2026x");
        click(signUp.findViewById(R.id.login_btn_submit));
        TestSupport.await(signUp::isFinishing);
        GoSellUser user = AppUtils.getGoSellUserCache();
        assertTrue(user.isLogged());
        // Signing up turns the guest into the account: the user id stays the guest's, and the
        // login is stored as the dialling code and the typed number joined by a colon.
        assertEquals(guestId, user.getId());
        assertEquals("+84:0987654321", user.getLogin());
        back(main);

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_ll_my_barcode_container));
        Activity barcode = open(main, shadowOf(main.get()).getNextStartedActivity());
        TextView code = barcode.findViewById(R.id.activity_my_barcode_tv_code);
        TestSupport.await(() -> code.getText().length() > 0);
        // The barcode screen shows the customer profile id as its code, and the same id is then
        // stored in the user cache.
        assertEquals("3103", code.getText().toString());
        assertEquals("Phạm Hải Đăng", ((TextView) barcode.findViewById(R.id.activity_my_barcode_tv_user_name)).getText().toString());
        assertNotNull(((android.widget.ImageView) barcode.findViewById(R.id.activity_my_barcode_iv_code)).getDrawable());
        assertEquals("3103", AppUtils.getGoSellUserCache().getCustomerProfileId());
    }

    @Test
    public void facebookLogInMergesTheGuest() throws Exception {
        ActivityController<MainActivity> main = startApp();
        long guestId = AppUtils.getGoSellUserCache().getId();
        MainTabAccountFragment tab = openAccountTab(main.get());
        TestSupport.await(() -> visible(tab, R.id.llLoginFacebookContainer));
        click(tab.requireView().findViewById(R.id.rlLoginFacebook));

        // What the SDK hands the app's callback once the user has signed in on Facebook.
        AccessToken token = new AccessToken("EAAPLACEHOLDERchi", "100000000000001", "1000045",
                Collections.singleton("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000), new Date(), null);
        // The Facebook SDK's own sign-in is not run. The callback registered on the tab is called
        // directly with a built LoginResult.
        facebookCallback(tab).onSuccess(new LoginResult(token, Collections.singleton("public_profile"), Collections.emptySet()));

        TestSupport.await(() -> AppUtils.getGoSellUserCache().isLogged());
        GoSellUser user = AppUtils.getGoSellUserCache();
        // The guest is merged: its id is kept, the login becomes "facebook:" followed by the
        // token's user id, and the login type is 4.
        assertEquals(guestId, user.getId());
        assertEquals("facebook:1000045", user.getLogin());
        assertEquals(4, user.getLoginType());
        assertEquals(user.getAccessToken(), TokenAuthenticator.getInstance().getAccessToken());
        TestSupport.await(() -> "Lê Minh Chi".equals(text(tab, R.id.fragment_tab_account_tv_user_name)));
        assertFalse(visible(tab, R.id.llLoginFacebookContainer));
    }

    @Test
    public void memberRowsOpenTheirScreensWithWhatTheServerHas() {
        ActivityController<MainActivity> main = startApp();
        logIn(main, "an.nguyen@example.com", "HoaMai#2001");
        MainTabAccountFragment tab = openAccountTab(main.get());
        // The membership and partner rows show only after their loads, and both are needed before
        // they can be tapped.
        TestSupport.await(() -> visible(tab, R.id.fragment_tab_account_user_profile_rl_membership_information_container)
                && visible(tab, R.id.fragment_tab_account_user_profile_rl_partner_container));

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_rl_membership_information_container));
        Activity membership = open(main, shadowOf(main.get()).getNextStartedActivity());
        assertEquals(membership.getString(R.string.membership_information_your_level, "Bạc"),
                ((TextView) membership.findViewById(R.id.membership_information_tv_current)).getText().toString());
        // The membership screen lists three levels.
        assertEquals(3, ((android.view.ViewGroup) membership.findViewById(R.id.membership_information_ll_levels)).getChildCount());
        back(main);

        click(tab.requireView().findViewById(R.id.rlLoyaltyPoints));
        Activity points = open(main, shadowOf(main.get()).getNextStartedActivity());
        TextView available = points.findViewById(R.id.loyalty_point_tv_available);
        // The points balance and its history load after the screen opens, so both are polled.
        TestSupport.await(() -> available.getText().toString().equals(points.getString(R.string.loyalty_points, "150")));
        TestSupport.await(() -> ((android.view.ViewGroup) points.findViewById(R.id.loyalty_point_ll_history)).getChildCount() == 3);
        back(main);

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_rl_rewards_container));
        Activity rewards = open(main, shadowOf(main.get()).getNextStartedActivity());
        android.view.ViewGroup list = rewards.findViewById(R.id.reward_ll_list);
        TestSupport.await(() -> list.getChildCount() == 3);
        // The reward list is polled until it has three children. The reward code is checked in the
        // child at index 1.
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().contains("SINHNHAT50"));
        back(main);

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_rl_partner_container));
        // The partner row starts PartnerInfoActivity with a parcelable PARTNER_PROFILE extra. That
        // screen is not opened here.
        Intent partner = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.renrato.gosell.ui.modules.partner.PartnerInfoActivity", partner.getComponent().getClassName());
        assertNotNull(partner.getParcelableExtra("PARTNER_PROFILE"));

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_rl_support_container));
        // The support row starts a dial intent with the shop's number rather than placing a call.
        Intent dial = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02831234567", dial.getData().toString());

        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_rl_about_container));
        // the tab's loading dialog may come up over it while the membership refreshes
        TestSupport.await(() -> ShadowDialog.getShownDialogs().stream()
                .map(dialog -> (TextView) dialog.findViewById(android.R.id.message))
                .anyMatch(about -> about != null && about.getText().toString().contains("hello@hoamai.example")));
    }

    /**
     * Native graphics are needed so the Bitmap below really compresses to a PNG file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAvatarIsUploadedOnSaveAndShownInThePhotoViewer() throws Exception {
        ActivityController<MainActivity> main = startApp();
        logIn(main, "an.nguyen@example.com", "HoaMai#2001");
        String token = TokenAuthenticator.getInstance().getAccessToken();
        click(openAccountTab(main.get()).requireView().findViewById(R.id.ivAccountSettings));
        Activity profile = open(main, shadowOf(main.get()).getNextStartedActivity());

        click(profile.findViewById(R.id.fragment_general_edit_beecow_profile_btn_pick_avatar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog starts a content picker for a result.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 40×30 PNG is written to the cache directory and returned as the picked file.
        java.io.File photo = new java.io.File(profile.getCacheDir(), "camera.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        idle();

        click(profile.findViewById(R.id.fragment_general_edit_beecow_profile_avatar));
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(com.renrato.gosell.ui.modules.messenger.chat.photo.PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity photoViewer = Robolectric.buildActivity(com.renrato.gosell.ui.modules.messenger.chat.photo.PhotoViewerActivity.class, viewer).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) photoViewer.findViewById(R.id.activity_photo_viewer_viewpager)).getAdapter().getCount());
        // The photo viewer holds one image, the picked one, whose URL contains "picked".
        assertTrue(com.renrato.gosell.ui.modules.messenger.chat.photo.PhotoViewerActivity.showImageList.get(0).getUrl().contains("picked"));

        // The upload happens only on save. The account's avatar then carries "upload-1" as its
        // image id, and the uploads request appears in the server's log.
        click(profile.findViewById(R.id.fragment_general_edit_beecow_profile_btn_save));
        TestSupport.await(profile::isFinishing);
        JsonObject avatar = serverAccount(token).getAsJsonObject("avatar");
        assertEquals("upload-1", avatar.get("imageUUID").getAsString());
        assertTrue(TestSupport.shopRequests().contains("/mediaservices/api/uploads"));
    }

    @SuppressWarnings("unchecked")
    private static FacebookCallback<LoginResult> facebookCallback(MainTabAccountFragment tab) throws Exception {
        Field manager = MainTabAccountFragment.class.getDeclaredField("callbackManager");
        manager.setAccessible(true);
        Object callbackManager = manager.get(tab);
        Field callbacks = callbackManager.getClass().getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        Object registered = ((Map<Integer, Object>) callbacks.get(callbackManager)).values().iterator().next();
        Field callback = registered.getClass().getDeclaredField("val$callback");
        callback.setAccessible(true);
        return (FacebookCallback<LoginResult>) callback.get(registered);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logOutAsksFirstThenANewGuestReplacesTheTokens() {
        ActivityController<MainActivity> main = startApp();
        logIn(main, "an.nguyen@example.com", "HoaMai#2001");
        String memberToken = TokenAuthenticator.getInstance().getAccessToken();
        MainTabAccountFragment tab = openAccountTab(main.get());
        click(tab.requireView().findViewById(R.id.rlLogout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the question and leaves the member logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(AppUtils.getGoSellUserCache().isLogged());

        click(tab.requireView().findViewById(R.id.rlLogout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the logged-out layout and a changed token, because a new guest with its
        // own token replaces the member.
        TestSupport.await(() -> visible(tab, R.id.fragment_tab_account_user_profile_ll_login_container)
                && !memberToken.equals(TokenAuthenticator.getInstance().getAccessToken()));
        GoSellUser guest = AppUtils.getGoSellUserCache();
        assertFalse(guest.isLogged());
        assertNotEquals(2001, guest.getId());
        assertEquals(guest.getAccessToken(), TokenAuthenticator.getInstance().getAccessToken());
        assertFalse(visible(tab, R.id.rlLogout));
        String requests = TestSupport.shopRequests();
        // Log-out sends a request to the member's device-tokens path as well as the account logout
        // call.
        assertTrue(requests.contains("/beehiveservices/api/users/2001/device-tokens"));
        assertTrue(requests.contains("/beehiveservices/api/account/logout"));
    }

    @Test
    public void languageChangeRestartsThroughTheSplashOnTheAccountTab() {
        ActivityController<MainActivity> main = startApp();
        String before = AppUtils.getUserChangedLang();
        MainTabAccountFragment tab = openAccountTab(main.get());
        click(tab.requireView().findViewById(R.id.fragment_tab_account_user_profile_rl_language_container));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        // Picks whichever of the first two changeable languages is not the current one: index 1
        // when the first is current, otherwise 0.
        int other = GoSellApplication.getInstance().getChangeableLanguages().get(0).getLangCode().equals(before) ? 1 : 0;
        String chosen = GoSellApplication.getInstance().getChangeableLanguages().get(other).getLangCode();
        assertNotEquals(before, chosen);
        shadowOf(languages).performItemClick(other);
        idle();

        // Choosing a language restarts through the splash with the "ChangeLanguage" extra, saves
        // the new code and points the theme engine URL at it.
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("ChangeLanguage", restart.getStringExtra("ChangeLanguage"));
        assertEquals(chosen, AppUtils.getUserChangedLang());
        assertTrue(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl().endsWith("/" + chosen));

        // The splash passes the extra on to MainActivity, which then opens on the account tab.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup();
        Intent next = TestSupport.await(() -> shadowOf(splash.get()).getNextStartedActivity());
        assertEquals("ChangeLanguage", next.getStringExtra("ChangeLanguage"));
        assertEquals(chosen, AppUtils.getUserChangedLang());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(MainActivity.TAB_ACCOUNT_INDEX,
                ((com.google.android.material.bottomnavigation.BottomNavigationView) again.findViewById(R.id.activity_main_bottom_navigation)).getSelectedItemId());
    }
}
