/*
 * Robolectric tests that take the app from the splash screen into MainActivity, hand shop web
 * links to GoSellUrlRedirectCenter and check which screen or browser intent each link starts.
 * Every test starts the shop server first, then builds the main screen through startMain, which
 * stores it in the main field that the other helpers read. A list screen is built from the intent
 * the router started, and its rows are read one at a time through rowText, which scrolls a row
 * into view before reading it. browserFor and startedAfterServer cover links the router resolves
 * only after the server answers, by idling the main looper until an intent appears.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.product.LatestDiscountProductServiceActivity;
import com.renrato.gosell.ui.modules.product.MenuCollectionProductActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Links of the shop's web pages to the app's screens: the latest / discount lists they open, and
 * the router's choice of screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinksTest {

    /**
     * Set by startMain and read by browserFor, startedAfterServer and the tests for started
     * intents, so every test must call startMain before any of them.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Every test talks to the shop server, so it is started before any activity is built.
        TestSupport.startShopServer();
    }

    /**
     * Splash, then the main screen it opens (with the splash's extras plus the given ones).
     */
    private MainActivity startMain(String redirectedUrl) {
        // The splash is built and fully set up so it runs its start sequence, and the intent it
        // starts carries the extras MainActivity is later built with.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash starts the main screen later rather than during setup, so the test waits for
        // the next started activity instead of reading it once.
        Intent intent = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        if (redirectedUrl != null) {
            // REDIRECTED_URL is how an outside link reaches the main screen, as in the discount
            // test; a null argument leaves the splash's intent unchanged.
            intent.putExtra("REDIRECTED_URL", redirectedUrl);
        }
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return main;
    }

    private static String themePage(String path) {
        // The link is built on the theme engine URL from the application's mobile theme configs,
        // so the router sees the base it was configured with; the path is appended as given.
        return GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl() + path;
    }

    private LatestDiscountProductServiceActivity openList(Intent intent, int rows) {
        // Fails at once if the router started any other screen, before a list activity is built
        // from the wrong intent.
        assertEquals(LatestDiscountProductServiceActivity.class.getName(), intent.getComponent().getClassName());
        LatestDiscountProductServiceActivity list = Robolectric.buildActivity(LatestDiscountProductServiceActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rlvProductService);
        // rows is the count expected from the first load; the adapter's item count includes rows
        // that are off screen, which a count of child views would miss.
        TestSupport.await(() -> grid.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String rowText(RecyclerView grid, int position, int id) {
        // Only bound rows have a view holder, so the position is scrolled to and its holder waited
        // for before the field is read.
        grid.scrollToPosition(position);
        TestSupport.await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        TextView view = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // A hidden field yields null, so a product without a discount gives null here rather than
        // whatever text the view still holds.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void latestProductsLinkOpensNewestProductsAndPagesWhenScrolled() {
        startMain(null);
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(themePage("/collection/product/latest-products"));
        // The router starts the list from the main activity; the first page of latest products
        // holds 20 rows.
        LatestDiscountProductServiceActivity list = openList(shadowOf(main).getNextStartedActivity(), 20);

        TextView title = list.findViewById(R.id.action_bar_basic_tv_title);
        assertEquals("Latest products", title.getText().toString());
        RecyclerView grid = list.findViewById(R.id.rlvProductService);
        assertEquals("Giỏ hoa mừng sinh nhật", rowText(grid, 0, R.id.item_deal_product_tv_name));
        assertEquals("612.000 VND", rowText(grid, 0, R.id.item_deal_product_tv_price));
        assertEquals("680.000 VND", rowText(grid, 0, R.id.item_deal_product_tv_original_price));
        assertEquals("-10%", rowText(grid, 0, R.id.item_deal_product_tv_discount));
        assertEquals("Lan hồ điệp trắng 3 cành", rowText(grid, 1, R.id.item_deal_product_tv_name));

        // Scrolling to the last of the 20 rows makes the list fetch more; the server holds 24, so
        // the count grows to 24.
        grid.scrollToPosition(19);
        TestSupport.await(() -> grid.getAdapter().getItemCount() == 24);
        // The 24th product is not discounted, so its discount label is hidden and rowText returns
        // null.
        assertNull(rowText(grid, 23, R.id.item_deal_product_tv_discount));
        String requests = TestSupport.shopRequests();
        // The request log is matched as raw JSON text, so key order and the quoted numbers must
        // stay exactly as the app sends them; no request for page 2 was made for these 24 rows.
        assertTrue(requests.contains("\"itemType\":\"BUSINESS_PRODUCT\",\"page\":\"1\",\"size\":\"20\""));
        assertFalse(requests.contains("\"page\":\"2\""));
    }

    @Test
    public void discountProductsLinkFromTheSplashListsOnlyDiscountedProducts() {
        // as a notification or a deep link hands it through the splash
        startMain("https://hoamai.example/en/collection/product/discount-products");
        // No explicit redirect call is made: the main screen handles the REDIRECTED_URL extra
        // itself and starts the discount list, which holds ten rows.
        LatestDiscountProductServiceActivity list = openList(shadowOf(main).getNextStartedActivity(), 10);

        RecyclerView grid = list.findViewById(R.id.rlvProductService);
        assertEquals("Lan hồ điệp trắng 3 cành", rowText(grid, 0, R.id.item_deal_product_tv_name));
        assertEquals("-20%", rowText(grid, 0, R.id.item_deal_product_tv_discount));
        // Every row of this list must show a discount label beginning with a minus sign, as in
        // -20%; a hidden label makes rowText return null and the test fails on the startsWith
        // call.
        for (int position = 0; position < 10; position++) {
            assertTrue(rowText(grid, position, R.id.item_deal_product_tv_discount).startsWith("-"));
        }
        assertEquals("-10%", rowText(grid, 9, R.id.item_deal_product_tv_discount));
    }

    @Test
    public void latestServicesLinkListsServices() {
        startMain(null);
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(themePage("/collection/service/latest-services"));
        // The service list holds three rows, shown in the order the server returns them.
        LatestDiscountProductServiceActivity list = openList(shadowOf(main).getNextStartedActivity(), 3);

        assertEquals("Latest services", ((TextView) list.findViewById(R.id.action_bar_basic_tv_title)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.rlvProductService);
        assertEquals("Gói hoa theo yêu cầu", rowText(grid, 0, R.id.item_deal_product_tv_name));
        assertEquals("Workshop cắm hoa", rowText(grid, 1, R.id.item_deal_product_tv_name));
        assertEquals("Trang trí tiệc tại nhà", rowText(grid, 2, R.id.item_deal_product_tv_name));
    }

    /**
     * The web address a link opens in the browser, or null when it opens none.
     */
    private String browserFor(String url, boolean internalBrowserUrlOnly) {
        // The flag is passed straight to the router; with it true, the unknown external link in
        // the test starts nothing and this returns null.
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(url, internalBrowserUrlOnly);
        Intent started = startedAfterServer();
        if (started == null) {
            return null;
        }
        // Any screen started here must be a VIEW intent; a link that opened an app screen would
        // fail this check instead of returning its address.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    /**
     * The screen started once the server has answered what the router asked it (a page link is
     * looked up first), or null.
     */
    private Intent startedAfterServer() {
        // Page links are looked up on the server before a screen is chosen, so this polls for up
        // to two seconds, idling the main looper in 50 ms steps so work posted from the server's
        // reply can run.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            try {
                // The short real sleep gives the server thread time to answer between looper
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop carries on until its deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Two seconds with no started intent counts as no screen, which browserFor reports as
        // null.
        return null;
    }

    @Test
    public void routerChoosesTheScreenOfEachLink() {
        startMain(null);
        String shop = "https://hoamai.example";
        // web pages of the shop come back in the app's language
        assertEquals(shop + "/vi/blog/hoa-tet", browserFor(shop + "/en/blog/hoa-tet", false));
        assertEquals(shop + "/vi/page/gioi-thieu", browserFor(shop + "/page/gioi-thieu", false));
        // links the router does not know go to the browser, unless only in-app links are wanted
        assertEquals("http://example.com/about", browserFor("example.com/about", false));
        assertNull(browserFor("https://example.com/about", true));
        // a product link without a number is no product link
        assertEquals(shop + "/vi/product/hoa-hong", browserFor(shop + "/vi/product/hoa-hong", false));
        assertEquals(shop + "/vi/product/hoa-hong-p", browserFor(shop + "/vi/product/hoa-hong-p", false));
        // the product tab link opens no screen of its own
        assertNull(browserFor(shop + "/vi/product/", false));
        // collection, search and flash sale links: their screens
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(shop + "/vi/collection/hang-moi-c601");
        // These links start their screens without waiting for the server, so the next started
        // activity is read at once instead of through startedAfterServer.
        assertEquals(MenuCollectionProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(shop + "/vi/search?q=hoa");
        // The q query parameter arrives as the Search_Keyword extra.
        assertEquals("hoa", shadowOf(main).getNextStartedActivity().getStringExtra("Search_Keyword"));
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(shop + "/vi/flash-sale?date=2026-12-24");
        // The date query parameter is passed on unchanged as the SELECTED_DATE extra.
        assertEquals("2026-12-24", shadowOf(main).getNextStartedActivity().getStringExtra("SELECTED_DATE"));
        // the list links: the matching list
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(shop + "/vi/collection/service/latest-services?page=2");
        // Even with a page query, the path alone chooses the LATEST_SERVICES view type.
        assertEquals("LATEST_SERVICES", shadowOf(main).getNextStartedActivity().getStringExtra("PRODUCT_SERVICE_VIEW_TYPE"));
    }
}
