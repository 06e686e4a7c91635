/*
 * Drives the home and products tabs of the app from its start, against the shop server that
 * TestSupport provides. Each test passes the splash screen, builds MainActivity from the intent
 * the splash starts, then clicks views. Loading happens in the background, so TestSupport.await is
 * used to wait until a supplier gives a non-null or true result and to hand that value back. Tests
 * that change the shop's state do so before starting the app, so the start reads the changed
 * state. Screens opened by intents are built with Robolectric from the recorded intent, so their
 * extras reach them.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.fragment.NoticeToastDialogFragment;
import com.renrato.gosell.ui.modules.product.MenuCollectionProductActivity;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail.ModulesInformationDetail;
import com.renrato.gosell.ui.modules.tabs.home.subs.search.CombineSearchActivity;
import com.renrato.gosell.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab and the catalogue from the app's start: the store's native home, the products tab
 * with its menu and price order, collections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the shop server up before any screen
        // asks it for data.
        TestSupport.startShopServer();
    }

    private static MainActivity startMain() {
        // The splash screen starts MainActivity only after its own loading, so the next started
        // intent is awaited instead of read at once. MainActivity is then built from that intent,
        // keeping the splash's extras.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent intent = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The texts of a view of each row of a list, once it has the given number of rows.
     */
    private static List<String> rowTexts(RecyclerView list, int rows, int id) {
        // Waits for the exact row count, not just a non-empty list, so a list still filling up is
        // not read.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            int position = i;
            // A RecyclerView only binds rows near the screen, and findViewHolderForAdapterPosition
            // gives null for unbound positions. Each row is therefore scrolled to and awaited
            // before its text is read.
            list.scrollToPosition(position);
            TestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
            texts.add(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void clickMenuEntry(View filterBar, String name) {
        RecyclerView menus = filterBar.findViewById(R.id.view_home_product_filter_bar_rlv_menus);
        // The menu list may not be laid out yet, so the search is retried. It passes only once an
        // entry with exactly that name is found and its performClick reports that a listener
        // handled the click.
        TestSupport.await(() -> {
            for (int i = 0; i < menus.getChildCount(); i++) {
                TextView entry = menus.getChildAt(i).findViewById(R.id.item_home_product_filter_bar_menu_tv_name);
                if (name.contentEquals(entry.getText())) {
                    return entry.performClick();
                }
            }
            // Returning false keeps the wait going when no visible entry matches yet.
            return false;
        });
    }

    @Test
    public void productsTabListsACollectionSortedByPrice() {
        MainActivity main = startMain();
        main.moveToTab(MainActivity.TAB_PRODUCT_INDEX);
        View filterBar = TestSupport.await(() -> main.findViewById(R.id.fragment_tab_home_products_filter_bar));
        RecyclerView list = main.findViewById(R.id.fragment_tab_home_products_recycler_view);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);

        filterBar.findViewById(R.id.view_home_product_filter_bar_menu_chooser).performClick();
        // Opening the menu chooser raises the cover over the bottom navigation.
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_bottom_navigation_cover).getVisibility());
        clickMenuEntry(filterBar, "Quà tặng");
        filterBar.findViewById(R.id.view_home_product_filter_bar_btn_sort).performClick();
        filterBar.findViewById(R.id.view_home_product_filter_bar_tv_sort_price_asc).performClick();

        // The wait on the recorded request with the ascending price sort comes before the rows are
        // read, so they reflect the sorted answer rather than the earlier list.
        TestSupport.await(() -> TestSupport.shopRequests().contains("newPrice,asc"));
        assertEquals(List.of("Thiệp chúc mừng handmade", "Gấu bông Teddy", "Giỏ trái cây quà tặng"),
                rowTexts(list, 3, R.id.item_deal_product_tv_name));
        // Choosing a sort order closes the panel and lowers the cover again.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_bottom_navigation_cover).getVisibility());
        assertTrue(TestSupport.shopRequests().contains("/products_services"));
    }

    @Test
    public void anOpenFilterPanelCoversTheNavigationUntilTheCoverOrBackClosesIt() {
        MainActivity main = startMain();
        main.moveToTab(MainActivity.TAB_PRODUCT_INDEX);
        View filterBar = TestSupport.await(() -> main.findViewById(R.id.fragment_tab_home_products_filter_bar));
        View panel = filterBar.findViewById(R.id.view_home_product_filter_bar_sort_panel);
        View cover = main.findViewById(R.id.activity_main_bottom_navigation_cover);
        View listCover = main.findViewById(R.id.fragment_tab_product_bottom_navigation_cover);

        filterBar.findViewById(R.id.view_home_product_filter_bar_btn_sort).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, listCover.getVisibility());
        cover.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.GONE, listCover.getVisibility());

        // Lets delayed main-looper work from the close run before the panel is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        filterBar.findViewById(R.id.view_home_product_filter_bar_btn_sort).performClick();
        // Back with the panel open only closes it. The selected navigation item is still the
        // products tab.
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(MainActivity.TAB_PRODUCT_INDEX,
                ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void withoutThemeEngineTheNativeHomeShowsItsSlidersAndABannerOpensItsCollection() {
        // An empty theme engine URL makes the app show its native home. That home is expected to
        // hold two components: a banner slider with two images and a collection slider with three
        // products.
        TestSupport.setShopState("stores.0.newThemeEngineUrl", "\"\"");
        MainActivity main = startMain();
        RecyclerView components = main.findViewById(R.id.fragment_main_tab_home_rlv_components);
        TestSupport.await(() -> components.getAdapter() != null && components.getAdapter().getItemCount() == 2);

        ViewPager banners = TestSupport.await(() -> main.findViewById(R.id.item_theme_home_milktea_image_slider_34_vp_images));
        assertEquals(2, banners.getAdapter().getCount());
        ViewPager products = TestSupport.await(() -> {
            ViewPager pager = main.findViewById(R.id.item_theme_home_milktea_collection_slider_vp_products);
            // Gives null until the pager exists and has its adapter, so the await keeps waiting
            // instead of returning a pager with no pages.
            return pager != null && pager.getAdapter() != null ? pager : null;
        });
        assertEquals(3, products.getAdapter().getCount());

        // The first banner links to a collection. Its intent opens MenuCollectionProductActivity,
        // whose list and title come from that collection.
        banners.getChildAt(0).performClick();
        Intent collection = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuCollectionProductActivity.class.getName(), collection.getComponent().getClassName());
        MenuCollectionProductActivity screen = Robolectric.buildActivity(MenuCollectionProductActivity.class, collection).setup().get();
        RecyclerView list = screen.findViewById(R.id.fragment_tab_home_products_recycler_view);
        assertEquals(List.of("Bó hoa hồng đỏ", "Lan hồ điệp trắng 3 cành", "Gấu bông Teddy"),
                rowTexts(list, 3, R.id.item_deal_product_tv_name));
        TextView title = screen.findViewById(R.id.activity_menu_collection_product_action_bar_basic_title);
        // Checked before toString so a missing title fails as an assertion, not as a
        // NullPointerException.
        assertNotNull(title.getText());
        assertEquals("Hàng mới về", title.getText().toString());
    }

    @Test
    public void theNativeHomesPinListsTheStoreAddressesOrSaysThereAreNone() {
        // With the native home, its address pin opens a dialog inside the home fragment's child
        // fragment manager. The home fragment is found by the tag main_tab_0.
        TestSupport.setShopState("stores.0.newThemeEngineUrl", "\"\"");
        MainActivity main = startMain();
        View pin = main.findViewById(R.id.fragment_main_tab_home_btn_addresses);
        pin.performClick();
        RecyclerView addresses = TestSupport.await(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
            Fragment dialog = home.getChildFragmentManager().findFragmentByTag("BaseDialogFragment");
            // Gives null until the dialog has its view, so the list is only read once it is
            // inflated.
            return dialog != null && dialog.getView() != null
                    ? (RecyclerView) dialog.getView().findViewById(R.id.fragment_shop_address_rlv_addresses) : null;
        });
        // Each row shows the branch name, a line break, then its full address.
        assertEquals(List.of("Chi nhánh Quận 1\n12 Lê Lợi, Phường Bến Nghé, Quận 1, Hồ Chí Minh",
                "Chi nhánh Hoàn Kiếm\n8 Hàng Bài, Phường Tràng Tiền, Quận Hoàn Kiếm, Hà Nội"),
                rowTexts(addresses, 2, R.id.item_shop_address_tv_address));

        // a store whose branches are all closed has no address to list: a notice says so
        AppUtils.updateStoreBranches(new ArrayList<>());
        // Lets the branch update and the closing of the first dialog run on the main looper before
        // the pin is clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pin.performClick();
        TextView notice = TestSupport.await(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
            Fragment dialog = home.getChildFragmentManager().findFragmentByTag(NoticeToastDialogFragment.TAG);
            return dialog != null && dialog.getView() != null
                    ? (TextView) dialog.getView().findViewById(R.id.fragment_general_center_notice_toast_dialog_tv_title) : null;
        });
        // With no branches, the notice title is the no-address text from the resources.
        assertEquals(main.getString(R.string.home_no_store_address), notice.getText().toString());
    }

    @Test
    public void thePromotionsPageOfTheProductsTabListsTheDiscountedItems() {
        MainActivity main = startMain();
        main.moveToTab(MainActivity.TAB_PRODUCT_INDEX);
        // Page 1 of the products tab is the promotions list.
        TabLayout pages = TestSupport.await(() -> main.findViewById(R.id.fragment_main_tab_products_tab_layout));
        pages.getTabAt(1).select();
        RecyclerView list = TestSupport.await(() -> main.findViewById(R.id.fragment_tab_home_promotions_recycler_view));
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        for (int position = 0; position < 3; position++) {
            int row = position;
            list.scrollToPosition(row);
            View item = TestSupport.await(() -> list.findViewHolderForAdapterPosition(row) == null ? null
                    : list.findViewHolderForAdapterPosition(row).itemView);
            String discount = ((TextView) item.findViewById(R.id.item_deal_product_tv_discount)).getText().toString();
            // Each of the first three rows shows a discount shaped like a minus sign, digits and a
            // percent sign, for example -15%. The value is passed as the failure message.
            assertTrue(discount, discount.matches("-\\d+%"));
        }
        // The promotions list is loaded with a request whose body has isPromotion set to the
        // string true.
        assertTrue(TestSupport.shopRequests().contains("\"isPromotion\":\"true\""));
    }

    @Test
    public void aStorePageOfTheMenuOpensInTheAppAndAnyOtherAddressInTheBrowser() {
        MainActivity main = startMain();
        main.moveToTab(MainActivity.TAB_PRODUCT_INDEX);
        View filterBar = TestSupport.await(() -> main.findViewById(R.id.fragment_tab_home_products_filter_bar));
        RecyclerView list = main.findViewById(R.id.fragment_tab_home_products_recycler_view);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        filterBar.findViewById(R.id.view_home_product_filter_bar_menu_chooser).performClick();
        // A menu entry that points to a store page opens ModulesInformationDetail instead of a
        // product list.
        clickMenuEntry(filterBar, "Chính sách đổi trả");

        Intent page = TestSupport.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ModulesInformationDetail.class.getName(), page.getComponent().getClassName());
        ModulesInformationDetail detail = Robolectric.buildActivity(ModulesInformationDetail.class, page).setup().get();
        WebView webView = detail.findViewById(R.id.fragment_market_information_detail_web_view);
        // The page's HTML arrives through WebView.loadData. getLastLoadData stays null until then,
        // which keeps the wait going.
        String html = TestSupport.await(() -> shadowOf(webView).getLastLoadData() == null ? null
                : shadowOf(webView).getLastLoadData().data);
        assertTrue(html, html.contains("<b>24 giờ</b>"));
        assertEquals("Chính sách đổi trả", ((TextView) detail.findViewById(R.id.activity_market_information_detail_title)).getText().toString());

        // A URL destination outside the store gives an ACTION_VIEW intent carrying the address
        // unchanged, leaving it to the browser.
        GoSellActionRedirectCenter.getInstance(main).clickWithDestination("", "URL", "https://facebook.example/hoamai");
        Intent browser = TestSupport.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://facebook.example/hoamai", browser.getDataString());
    }

    @Test
    public void aSearchLinkListsTheItemsWhoseNameHoldsTheKeyword() {
        MainActivity main = startMain();
        // A search link is the theme engine URL plus /search with a q parameter. The redirect
        // center maps it to CombineSearchActivity.
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen(
                GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl() + "/search?q=Hong");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CombineSearchActivity.class.getName(), intent.getComponent().getClassName());
        CombineSearchActivity search = Robolectric.buildActivity(CombineSearchActivity.class, intent).setup().get();

        RecyclerView results = search.findViewById(R.id.activity_combine_search_rlv_results);
        // The keyword has no diacritics, yet all three expected names contain "hồng". The keyword
        // also stays in the search field as typed.
        assertEquals(List.of("Bó hoa hồng đỏ", "Hộp hoa hồng pastel", "Hoa hồng sáp 33 bông"), rowTexts(results, 3, R.id.item_deal_product_tv_name));
        assertEquals("Hong", ((TextView) search.findViewById(R.id.activity_combine_search_edt_keyword)).getText().toString());
    }
}
