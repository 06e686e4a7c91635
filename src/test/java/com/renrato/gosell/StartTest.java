/*
 * Drives the app's launch under Robolectric against the local shop server, which is reset before
 * every test. Each test builds the splash activity, then uses TestSupport.await to run the main
 * looper until the splash reacts. One test follows the normal path, from the splash's server calls
 * to the main activity it starts and that activity's title and status bar colour. The other two
 * change one value of the server state first, so the splash instead shows a blocking update dialog
 * or an error toast and starts nothing.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: the splash loads the shop from its server and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Every test starts from the server's seed state and an empty request log, so a state
        // change made by one test cannot leak into the next.
        TestSupport.startShopServer();
    }

    @Test
    public void splashOpensMainScreenWithTheShopsNameAndColours() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash starts the main screen only after its requests are answered on other threads,
        // so the test polls until an intent is queued; await fails the test after twenty seconds
        // if none comes.
        Intent main = TestSupport.await(() -> shadowOf(splash.get()).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        TextView shopName = splash.get().findViewById(R.id.splash_screen_tv_shop_name);
        assertEquals("Hoa Mai Flowers & Gifts", shopName.getText().toString());
        String requests = TestSupport.shopRequests();
        // Each path is checked with contains on the raw JSON text of the request log, so this
        // proves only that the path appears, not its order or how often it was called.
        for (String call : new String[]{"/account/pre-activate", "/mobile-config", "/shop-infos/stores/1001",
                "/store-branch/store-front/active/1001", "/loyalty-point-settings/store/1001", "/store-ga-code/1001",
                "/check-user-has-wholesale/1001/", "/terms", "/notifications/bell", "/force-update"}) {
            assertTrue(call, requests.contains(call));
        }

        // The main activity is built by hand from the captured intent, because Robolectric only
        // records a started activity instead of launching it.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Hoa Mai Flowers & Gifts", mainActivity.getTitle().toString());
        assertEquals(Color.parseColor("#E53935"), mainActivity.getWindow().getStatusBarColor());
    }

    @Test
    public void forcedUpdateKeepsTheSplashBehindItsDialog() {
        // Set before the splash is built, so the splash sees the forced update in its own start-up
        // requests.
        TestSupport.setShopState("appConfigs.ANDROID.force", "true");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();

        Dialog dialog = TestSupport.await(ShadowDialog::getLatestDialog);
        assertTrue(dialog instanceof AlertDialog);
        assertFalse(shadowOf(dialog).isCancelable());
        // Waiting for the force-update request as well means the null check below runs after the
        // splash has had its chance to start the main screen.
        TestSupport.await(() -> TestSupport.shopRequests().contains("/force-update"));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> splash.get().isFinishing());
        // The positive button finishes the splash and opens the store listing through a market
        // URI; only the prefix is checked, not the package id after it.
        assertTrue(shadowOf(splash.get()).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
    }

    @Test
    public void aConfigTheServerRefusesIsToldOnTheSplash() {
        // An empty bundleIds list on the first store is the change the server refuses, so the
        // splash shows the generic error toast and stays where it is.
        TestSupport.setShopState("stores.0.bundleIds", "[]");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();

        TestSupport.await(() -> ShadowToast.showedToast("Something went wrong. Please try again."));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
