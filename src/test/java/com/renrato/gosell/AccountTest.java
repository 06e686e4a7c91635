package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The account tab's jobs, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.startShopServer();
    }

    static MainActivity startApp() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent main = TestSupport.await(() -> shadowOf(splash.get()).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void logInWithASeedUserAfterAWrongPassword() {
        MainActivity main = startApp();
        long guestId = AppUtils.getGoSellUserCache().getId();
        Intent intent = new Intent(main, LoginOrCreateAccountActivity.class).putExtra("screen_type", 0).putExtra("default_tab", 0);
        ActivityController<LoginOrCreateAccountActivity> login = Robolectric.buildActivity(LoginOrCreateAccountActivity.class, intent).setup();
        Activity screen = login.get();
        ((EditText) screen.findViewById(R.id.login_et_email)).setText("an.nguyen@example.com");
        ((EditText) screen.findViewById(R.id.login_et_password)).setText("HoaMai#2000");
        screen.findViewById(R.id.login_btn_submit).performClick();
        TextView error = screen.findViewById(R.id.login_tv_error);
        TestSupport.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.account_error_wrong_credentials), error.getText().toString());
        assertFalse(AppUtils.getGoSellUserCache().isLogged());
        assertEquals(guestId, AppUtils.getGoSellUserCache().getId());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) screen.findViewById(R.id.login_et_password)).setText("HoaMai#2001");
        screen.findViewById(R.id.login_btn_submit).performClick();
        TestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GoSellUser user = AppUtils.getGoSellUserCache();
        assertTrue(user.isLogged());
        assertEquals(2001, user.getId());
        assertEquals(2001, GoSellCacheHelper.getSocialCache().getLong("key_uer_id"));
        assertEquals(user.getAccessToken(), TokenAuthenticator.getInstance().getAccessToken());
    }
}
