/*
 * Tests the home tab's web view, which loads the store's theme-engine page, and the links of that
 * page the app intercepts instead of loading. Each test goes through startHome, which runs the
 * splash and builds the main activity from the intent it starts. Robolectric's web view renders
 * nothing, so loadedPage fetches the page itself from the local server with the same URL and
 * headers the web view was given. link picks an address out of that HTML, follow hands it to the
 * web view's client as a tap would, and results are read from started intents, toasts, the login
 * dialog and the cart the server keeps.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.flash_sale.FlashSaleCampaignActivity;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home tab of a store with a theme-engine page, from the app's start: the page it shows and
 * the links of that page the app handles itself (product, add to cart, buy now, flash sale).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeEngineHomeTest {

    /**
     * Set by startHome; every test calls it before using either field.
     */
    private MainActivity main;
    private WebView webView;

    @Before
    public void setUp() {
        // Tests that change the server's state do so after this reset and before startHome, so the
        // splash and the home tab both see the change.
        TestSupport.startShopServer();
    }

    private void startHome() {
        // The splash is not kept; here its only use is to produce the intent that carries what the
        // main activity needs from start-up.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent intent = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = main.findViewById(R.id.web_view);
    }

    /**
     * The page the home tab's web view loads, fetched as the web view asks for it (its headers).
     */
    private String loadedPage() {
        // Uses the last URL and extra headers the app passed to the web view, so the server
        // answers as it would the web view, including the user's Authorization token.
        return get(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastAdditionalHttpHeaders());
    }

    private static String get(String url, Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each header the app set is copied onto the request; an empty map sends none.
            headers.forEach(connection::setRequestProperty);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The address of the page's first link that matches.
     */
    private static String link(String page, String pattern) {
        // The pattern goes into the regex unescaped, so callers escape $ and ?; e.g.
        // "/product/[a-z0-9-]*-p5001" matches href="…/product/bo-hoa-hong-do-p5001" and group 1 is
        // the whole address between the quotes.
        Matcher matcher = Pattern.compile("href=\"([^\"]*" + pattern + "[^\"]*)\"").matcher(page);
        // The assertion message is the pattern, so a link missing from the page is reported by
        // name instead of as a later null.
        assertTrue(pattern, matcher.find());
        return matcher.group(1);
    }

    /**
     * A tap on a link of the page.
     */
    private void follow(String url) {
        // Calls the client's override hook directly and ignores its return value; what the app
        // does with the link shows up as a started activity, dialog or toast.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private View askForLoginDialog() {
        // The home tab is the fragment tagged main_tab_ plus its index, and the login prompt is a
        // child of that fragment, not of the activity.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_HOME_INDEX);
        return TestSupport.await(() -> {
            DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("AskForLoginOrCreateNewAccountDialogFragment");
            // Gives null until the dialog exists and has inflated its view, so await keeps idling
            // the looper; the tests click inside the view, not the fragment.
            return dialog != null && dialog.getView() != null ? dialog.getView() : null;
        });
    }

    /**
     * The user's cart of the store as the server keeps it.
     */
    private static String cartOnServer() {
        // Uses the token the app has cached for the current user, guest or not, so this reads the
        // same cart the app writes to.
        return get(ShopServer.ensureStarted() + "orderservices2/api/shop-carts/my-shop-cart-by-store/1001",
                Map.of("Authorization", "Bearer " + AppUtils.getGoSellUserCache().getAccessToken()));
    }

    @Test
    public void homeTabShowsTheStoresPageAndAProductLinkOpensItsDetail() {
        startHome();
        String engineUrl = ShopServer.ensureStarted() + "theme-engine";
        // The loaded address is the engine path with /vi appended, and the headers below travel
        // with it.
        assertEquals(engineUrl + "/vi", shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals("ANDROID", headers.get("Platform"));
        assertEquals("Bearer " + AppUtils.getGoSellUserCache().getAccessToken(), headers.get("Authorization"));
        // Only presence is checked, since the height depends on the emulated screen.
        assertNotNull(headers.get("StatusBarHeight"));

        String page = loadedPage();
        assertTrue(page.contains(">Bó hoa hồng đỏ</a>"));
        // The product link is matched by its -p5001 ending whatever slug comes before it;
        // following it must open the detail with 5001 as the item id extra.
        follow(link(page, "/product/[a-z0-9-]*-p5001"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001, detail.getLongExtra("Detail_ItemId", 0));
    }

    @Test
    public void anAddToCartLinkPutsTheItemInTheGuestsCart() {
        startHome();
        // The dollar signs are escaped because the pattern is a regex; the link carries 1101, 5001
        // and 50011, and the last two must then turn up in the server's cart.
        follow(link(loadedPage(), "/AddToCart/Product/\\$1101/\\$5001/\\$50011"));
        // A guest's first cart link brings up the login prompt; continuing without an account lets
        // the add go through.
        askForLoginDialog().findViewById(R.id.dialog_ask_for_login_btn_continue_without_account).performClick();

        // The cart is read only after the success toast, so the add request has already been
        // answered.
        TestSupport.await(() -> main.getString(R.string.add_to_cart_success).equals(ShadowToast.getTextOfLatestToast()));
        String cart = cartOnServer();
        assertTrue(cart, cart.contains("\"itemId\":5001") && cart.contains("\"modelId\":50011"));
    }

    @Test
    public void aFlashSaleLinkShowsTodaysCampaignAndItsProductsOpenTheirDetail() {
        startHome();
        // The page must hold a flash sale link for the current UTC date, since the pattern is
        // built from it.
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        follow(link(loadedPage(), "/flash-sale\\?date=" + today));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashSaleCampaignActivity.class.getName(), intent.getComponent().getClassName());
        // The date reaches the campaign screen unchanged as the SELECTED_DATE extra.
        assertEquals(today, intent.getStringExtra("SELECTED_DATE"));

        FlashSaleCampaignActivity flashSale = Robolectric.buildActivity(FlashSaleCampaignActivity.class, intent).setup().get();
        TabLayout tabs = flashSale.findViewById(R.id.tabLayout);
        // The campaign screen fills its tabs after its own request, so the test waits for both
        // time slots to appear.
        TestSupport.await(() -> tabs.getTabCount() == 2);
        // The UTC hour decides which slot is running: e.g. at 09:30 UTC tab 0 must be selected, at
        // 14:00 UTC tab 1.
        boolean morning = LocalTime.now(ZoneOffset.UTC).getHour() < 12;
        assertEquals(morning ? 0 : 1, tabs.getSelectedTabPosition());
        TextView status = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.tvDescription);
        assertEquals(flashSale.getString(R.string.general_in_progress), status.getText().toString());

        ViewPager pages = flashSale.findViewById(R.id.vpFragments);
        // getItem gives the fragment of the current page; the wait lasts until that fragment has
        // inflated its view.
        View page = TestSupport.await(() -> ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView());
        RecyclerView products = page.findViewById(R.id.rlvFlashSaleProducts);
        // Both the adapter count and the laid-out children must reach 2, so getChildAt(0) below is
        // a bound row.
        TestSupport.await(() -> products.getAdapter().getItemCount() == 2 && products.getChildCount() == 2);
        View first = products.getChildAt(0);
        assertEquals(morning ? "Hoa hướng dương bó 5 bông" : "Gấu bông Teddy - Nâu / 30cm",
                ((TextView) first.findViewById(R.id.item_flash_sale_product_tv_name)).getText().toString());
        assertEquals(morning ? "219.000 VND" : "199.000 VND",
                ((TextView) first.findViewById(R.id.item_flash_sale_product_tv_price)).getText().toString());
        // The sold text comes from a format resource, so it is compared with that resource
        // formatted with 4/10 for the morning slot or 2/8 for the afternoon.
        assertEquals(flashSale.getString(R.string.general_sold, morning ? "4/10" : "2/8"),
                ((TextView) first.findViewById(R.id.item_flash_sale_product_tv_sold)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(flashSale).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(morning ? 5006 : 5005, detail.getLongExtra("Detail_ItemId", 0));
        // The morning product carries no model and reads -1, the same as the default when the
        // extra is absent, while the afternoon one carries model 50051.
        assertEquals(morning ? -1 : 50051, detail.getLongExtra("Detail_VariationModeId", -1));
    }

    @Test
    public void cartLinksReadTheirIdsWithOrWithoutDollarsAndBuyNowOpensTheCartWithThem() {
        startHome();
        String engineUrl = ShopServer.ensureStarted() + "theme-engine";
        // A lower-case path with no dollar signs and no model id; the cart line then gets model
        // -1.
        follow(engineUrl + "/addtocart/product/1101/5002");
        askForLoginDialog().findViewById(R.id.dialog_ask_for_login_btn_continue_without_account).performClick();
        // cartOnServer is called on each poll, so the wait lasts until the add has reached the
        // server.
        TestSupport.await(() -> cartOnServer().contains("\"itemId\":5002"));
        assertTrue(cartOnServer().contains("\"modelId\":-1"));

        // the guest was asked once: the next link goes straight into the cart
        follow(engineUrl + "/BuyNow/Product/$1102/$5004/$50042");
        Intent cart = TestSupport.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ShoppingCartListingActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(1102, cart.getLongExtra("BUY_NOW_BRANCH_ID", 0));
        assertEquals(5004, cart.getLongExtra("BUY_NOW_ITEM_ID", 0));
        assertEquals(50042, cart.getLongExtra("BUY_NOW_VARIATION_MODEL_ID", 0));

        // an id that is not a number: the app carries on and says what the server answers
        TestSupport.await(() -> cartOnServer().contains("\"itemCount\":2"));
        follow(engineUrl + "/AddToCart/Product/$1101/abc");
        TestSupport.await(() -> ShadowToast.showedToast("This item is not sold any more"));
        // The count staying at 2 shows the refused request added nothing.
        assertTrue(cartOnServer().contains("\"itemCount\":2"));
    }

    @Test
    public void aStoreWithoutGuestCheckoutAsksTheGuestToLogIn() {
        // Set before startHome, so the app reads a store that forbids guest checkout from
        // start-up.
        TestSupport.setShopState("stores.0.info.allowCheckoutWithoutAccount", "false");
        startHome();
        follow(link(loadedPage(), "/AddToCart/Product/\\$1101/\\$5003"));
        View dialog = askForLoginDialog();
        // With guest checkout off, the continue button is hidden and no add-to-cart request is
        // sent before the user chooses.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_ask_for_login_btn_continue_without_account).getVisibility());
        assertFalse(TestSupport.shopRequests().contains("add-to-cart"));

        // back from the log-in screen the link is tried again; the server still refuses a guest
        dialog.findViewById(R.id.dialog_ask_for_login_btn_login).performClick();
        // The login screen is started for a result, with screen type 0 from this path.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginOrCreateAccountActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0, login.intent.getIntExtra("screen_type", -1));
        // Feeding back RESULT_OK makes the app retry the link, which the request log then shows.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestSupport.await(() -> TestSupport.shopRequests().contains("add-to-cart"));
        // The server refuses the guest again, so the dialog comes back, still without the continue
        // option.
        assertEquals(View.GONE, askForLoginDialog().findViewById(R.id.dialog_ask_for_login_btn_continue_without_account).getVisibility());
    }
}
