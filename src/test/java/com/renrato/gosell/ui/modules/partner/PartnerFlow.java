package com.renrato.gosell.ui.modules.partner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.partner.model.PartnerProfileModel;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import shopserver.ShopServer;

/**
 * The way the partner tests reach the partner screens: the app started from its splash, a seed
 * user signed in (as the account issue's log-in leaves it: the cached user and its tokens), and
 * the account tab's partner row (MainTabAccountFragment.onPartnerClick), which fetches the
 * partner profile and opens info, status or registration with the same extras.
 */
final class PartnerFlow {

    private PartnerFlow() {
    }

    /**
     * The main screen after the splash, with the seed user signed in.
     */
    static MainActivity startSignedIn(long userId) {
        TestSupport.startShopServer();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent main = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        signIn(userId);
        return mainActivity;
    }

    private static void signIn(long userId) {
        String accessToken = null;
        String refreshToken = null;
        for (JsonElement user : JsonParser.parseString(get("__stub/users", null)).getAsJsonArray()) {
            if (user.getAsJsonObject().get("id").getAsLong() == userId) {
                accessToken = user.getAsJsonObject().get("accessToken").getAsString();
                refreshToken = user.getAsJsonObject().get("refreshToken").getAsString();
            }
        }
        GoSellUser user = new Gson().fromJson(get("beehiveservices/api/account", accessToken), GoSellUser.class);
        user.setLogged(true);
        TokenAuthenticator.getInstance().updateToken(accessToken, refreshToken);
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
        GoSellCacheHelper.getSocialCache().putLong("key_uer_id", user.getId());
    }

    /**
     * What the partner row opens, started: the row's view model fetches the profile, and the row
     * picks the screen by the profile's status.
     */
    static Activity openPartnerRow(MainActivity main) {
        PartnerViewModel viewModel = new PartnerViewModel();
        AtomicBoolean answered = new AtomicBoolean(false);
        AtomicReference<PartnerProfileModel> profile = new AtomicReference<>();
        viewModel.getLiveDataPartnerProfile().observeForever(value -> {
            profile.set(value);
            answered.set(true);
        });
        viewModel.getPartnerProfile(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                com.renrato.gosell.utils.AppUtils.getGoSellUserCache().getId());
        TestSupport.await(answered::get);

        Intent intent;
        String status = profile.get() == null ? null : profile.get().getPartnerStatus();
        if (status != null && "ACTIVATED".equalsIgnoreCase(status)) {
            intent = new Intent(main, PartnerInfoActivity.class);
            intent.putExtra("PARTNER_PROFILE", profile.get());
        } else if (status != null) {
            intent = new Intent(main, PartnerStatusActivity.class);
            intent.putExtra("PARTNER_STATUS", status);
        } else {
            intent = new Intent(main, PartnerRegistrationActivity.class);
        }
        main.openOtherActivityWithAnimation(intent);
        return start(shadowOf(main).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The dialog fragment the activity shows under the tag, once its view is there.
     */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag, Class<T> type) {
        return type.cast(TestSupport.await(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null ? fragment : null;
        }));
    }

    /**
     * Taps the row of the list whose text is the given one, once the list shows it.
     */
    static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
        idle();
    }

    /**
     * The row of the list whose text is the given one, once the list shows it.
     */
    static View row(RecyclerView list, String text) {
        return TestSupport.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (containsText(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets the main looper run past OnOneClickListener's half second.
     */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The partner the server holds for the user, as GET .../partners/store/1001/user/{id} gives it
     * (null when the user is not a partner).
     */
    static JsonObject serverPartner(long userId) {
        String accessToken = null;
        JsonArray users = JsonParser.parseString(get("__stub/users", null)).getAsJsonArray();
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("id").getAsLong() == userId) {
                accessToken = user.getAsJsonObject().get("accessToken").getAsString();
            }
        }
        String body = get("affiliateservice/api/partners/store/1001/user/" + userId + "/type/DROP_SHIP", accessToken);
        return body == null ? null : JsonParser.parseString(body).getAsJsonObject();
    }

    /**
     * The request log's entries for the path part, as one JSON text.
     */
    static boolean requested(String method, String pathPart) {
        for (JsonElement entry : JsonParser.parseString(TestSupport.shopRequests()).getAsJsonArray()) {
            JsonObject request = entry.getAsJsonObject();
            if (request.get("method").getAsString().equals(method) && request.get("path").getAsString().contains(pathPart)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject lastRequest(String method, String pathPart) {
        JsonObject found = null;
        for (JsonElement entry : JsonParser.parseString(TestSupport.shopRequests()).getAsJsonArray()) {
            JsonObject request = entry.getAsJsonObject();
            if (request.get("method").getAsString().equals(method) && request.get("path").getAsString().contains(pathPart)) {
                found = request;
            }
        }
        assertTrue(method + " " + pathPart + " was not asked", found != null);
        return found;
    }

    /**
     * The body of a GET on the shop server (with the token, if given), or null for a 404.
     */
    private static String get(String path, String accessToken) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.ensureStarted() + path).openConnection();
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            if (connection.getResponseCode() == 404) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
