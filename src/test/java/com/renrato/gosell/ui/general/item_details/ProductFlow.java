package com.renrato.gosell.ui.general.item_details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.greenfrvr.hashtagview.HashtagView;
import com.greenfrvr.hashtagview.ItemData;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.CheckoutFlow;
import com.renrato.gosell.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/**
 * Steps of the product detail the tests share: the app's start, a product opened from its link,
 * tags chosen, the popup's add to cart and buy now.
 */
public final class ProductFlow {

    private ProductFlow() {
    }

    /**
     * The splash, then the main screen it opens.
     */
    /**
     * The same, with values of the server's state set before the splash: path, value, path, ...
     */
    private static ActivityController<MainActivity> mainController;

    public static MainActivity startMain(String... state) {
        TestSupport.startShopServer();
        for (int i = 0; i + 1 < state.length; i += 2) {
            TestSupport.setShopState(state[i], state[i + 1]);
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent intent = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mainController.get();
    }

    /**
     * Back on the main screen from a screen opened over it.
     */
    public static void backToMain() {
        mainController.resume();
        idle();
    }

    /**
     * The product detail a link of the shop's pages opens, once its product is shown.
     */
    public static ItemDetailsActivity openProduct(MainActivity main, String path) {
        String url = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl() + path;
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(url);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        if (mainController.get() == main && main.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mainController.pause();
        }
        ItemDetailsActivity detail = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        TestSupport.await(() -> text(detail, R.id.item_market_product_detail_desc_title).length() > 0
                && detail.findViewById(R.id.activity_item_details_blank).getVisibility() == View.GONE);
        CheckoutFlow.settle();
        return detail;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(FragmentActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Taps the tag showing data in the list.
     */
    public static void tapTag(FragmentActivity activity, int listId, String data) {
        HashtagView list = activity.findViewById(listId);
        for (ItemData item : list.getMyData()) {
            if (data.equals(item.getData())) {
                item.getView().performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tag " + data);
    }

    /**
     * The tag of the list that is selected.
     */
    public static Object selectedTag(FragmentActivity activity, int listId) {
        HashtagView list = activity.findViewById(listId);
        for (ItemData item : list.getMyData()) {
            if (item.isSelected()) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Footer button (add to cart or buy now), then the quantity and the popup's button of the
     * same kind; a guest goes on without an account when asked.
     */
    public static void order(ItemDetailsActivity detail, int quantity, boolean buyNow) {
        detail.findViewById(buyNow ? R.id.item_market_product_detail_footer_btn_buy_now
                : R.id.item_market_product_detail_footer_btn_add_to_cart).performClick();
        idle();
        ((EditText) detail.findViewById(R.id.product_detail_content_popup_variation_edt_quantity)).setText(String.valueOf(quantity));
        detail.findViewById(buyNow ? R.id.product_detail_content_popup_variation_btn_buy_now
                : R.id.product_detail_content_popup_variation_btn_add_to_cart).performClick();
        idle();
        View goOn = dialogView(detail, R.id.dialog_ask_for_login_btn_continue_without_account);
        if (goOn != null && goOn.getVisibility() == View.VISIBLE) {
            goOn.performClick();
            idle();
        }
    }

    /**
     * Footer add to cart of one, then "log in" in the dialog that asks a guest, the log-in screen
     * filled in, and its result handed back to the detail (the pending add goes on).
     */
    public static void logInToAdd(ItemDetailsActivity detail, String email, String password) {
        detail.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).performClick();
        idle();
        detail.findViewById(R.id.product_detail_content_popup_variation_btn_add_to_cart).performClick();
        idle();
        dialogView(detail, R.id.dialog_ask_for_login_btn_login).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        Activity login = Robolectric.buildActivity(LoginOrCreateAccountActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        TestSupport.await(login::isFinishing);
        shadowOf(detail).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle();
    }

    /**
     * The view of a shown dialog fragment of the activity, or null.
     */
    public static View dialogView(FragmentActivity activity, int id) {
        return dialogView(activity.getSupportFragmentManager().getFragments(), id);
    }

    private static View dialogView(List<Fragment> fragments, int id) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
            if (fragment.isAdded()) {
                View child = dialogView(fragment.getChildFragmentManager().getFragments(), id);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }


    /**
     * Waits for a toast with this text.
     */
    public static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The app user's product cart as the server answers it (MyShoppingCartModel JSON).
     */
    public static JsonObject serverCart() {
        try {
            long storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.ensureStarted()
                    + "orderservices2/api/shop-carts/my-shop-cart-by-store/" + storeId).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + AppUtils.getGoSellUserCache().getAccessToken());
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cart's lines of all branches.
     */
    public static JsonArray serverCartLines() {
        JsonArray lines = new JsonArray();
        for (JsonElement group : serverCart().getAsJsonArray("shopCartItemGroups")) {
            lines.addAll(group.getAsJsonObject().getAsJsonArray("shopCartItems"));
        }
        return lines;
    }

    /**
     * Runs the main looper one second on (the delayed selections, OnOneClickListener's pause).
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
