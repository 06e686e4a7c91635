/*
 * Robolectric tests of the order history screens, run from a started app with a test account
 * logged in against the shop server. A test either places an order through CheckoutFlow or
 * reshapes the server's orders with TestSupport.setShopState, then goes from the account tab to
 * OrderHistoryActivity, its ViewPager pages of status lists, and OrderHistoryDetailActivity. Each
 * screen is built from the intent the previous one started, and the previous screen is paused and
 * stopped so only one is in front; back undoes this in a phone's order. The server's stored orders
 * are read back to check what each action changed, and CheckoutFlow.settle runs after every test.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.event.UpdateNotificationEvent;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.review.write_review.WriteReviewActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.CheckoutFlow;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view.OrderHistoryActivity;
import com.renrato.gosell.ui.widget.RatingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.ShopServer;

/**
 * The order history's jobs, from the app's start with An logged in: the order An makes through
 * the checkout in the order list and its detail, cancelling it, opening an ordered product, and a
 * review of a delivered item that the product detail then shows; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderHistoryTest {

    /**
     * The running main screen; openOrders pauses and stops it once the orders list has been
     * started.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // The server is started first so the app's start and the login that follow have it to
        // reach.
        TestSupport.startShopServer();
        main = AccountTest.startApp();
        AccountTest.logIn(main, "an.nguyen@example.com", "HoaMai#2001");
    }

    @After
    public void tearDown() {
        CheckoutFlow.settle();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void theCheckoutsOrderIsListedToBeConfirmed() {
        // The id of the new order, which is the last one in the server's list after the checkout.
        long orderId = buyThroughCheckout();
        ActivityController<OrderHistoryActivity> orders = openOrders();

        RecyclerView list = list(orders.get(), 0);
        // The to-be-confirmed page then holds two rows: the checkout's order and the one already
        // stored on the server.
        TestSupport.await(() -> list.getChildCount() == 2);
        // newest first: the checkout's order (two roses), then the seeded one
        assertEquals(String.valueOf(orderId), orderIdOfRow(orders, list, 0));
        assertNotNull(CheckoutFlow.findText(list.getChildAt(0), "Bó hoa hồng đỏ"));
        assertNotNull(CheckoutFlow.findText(list.getChildAt(0), " x 2"));
        assertNotNull(CheckoutFlow.findText(list.getChildAt(0), "To be confirmed"));
        // Opening the list must have led to a storefront-orders request for 1001.
        assertTrue(TestSupport.shopRequests().contains("storefront-orders/1001"));
    }

    @Test
    public void theCheckoutsOrderShowsItsItemsAndTotals() {
        long orderId = buyThroughCheckout();
        ActivityController<OrderHistoryActivity> orders = openOrders();
        OrderHistoryDetailActivity detail = openDetail(orders, 0, 0).get();

        View rows = detail.findViewById(R.id.rv_order_detail);
        // The detail rows are filled after the server answers, so the order heading is waited for
        // before the other rows are checked.
        TestSupport.await(() -> CheckoutFlow.findText(rows, "Order #" + orderId));
        assertNotNull(CheckoutFlow.findText(rows, "To be confirmed"));
        assertNotNull(CheckoutFlow.findText(rows, "Bó hoa hồng đỏ"));
        // 630.000 subtotal plus 15.000 shipping gives the 645.000 total checked below.
        assertEquals("630.000 VND", text(detail, R.id.item_order_history_payment_tv_subtotal));
        assertEquals("15.000 VND", text(detail, R.id.item_order_history_payment_tv_shipping_fee));
        assertEquals("645.000 VND", text(detail, R.id.item_order_history_payment_tv_total_price));
        assertEquals("Cash on delivery", text(detail, R.id.item_order_history_payment_tv_payment_method));
        // An order still to be confirmed offers the cancel button.
        assertNotNull(detail.findViewById(R.id.item_order_history_cancel_btn_cancel));
    }

    @Test
    public void cancellingTheCheckoutsOrderMovesItToCancelled() {
        long orderId = buyThroughCheckout();
        ActivityController<OrderHistoryActivity> orders = openOrders();
        ActivityController<OrderHistoryDetailActivity> detail = openDetail(orders, 0, 0);
        View cancel = TestSupport.await(() -> detail.get().findViewById(R.id.item_order_history_cancel_btn_cancel));

        AccountTest.click(cancel);
        clickDialogButton(detail.get(), R.string.cancel_order_dialog_text_yes);
        // The server's stored status is checked first, so the screen is compared only after the
        // cancel has reached the server.
        TestSupport.await(() -> "CANCELLED".equals(serverOrder(orderId).get("status").getAsString()));
        View rows = detail.get().findViewById(R.id.rv_order_detail);
        TestSupport.await(() -> CheckoutFlow.findText(rows, "Cancelled"));
        // Once the order is cancelled, the button is gone from the view tree, not merely hidden.
        assertNull(detail.get().findViewById(R.id.item_order_history_cancel_btn_cancel));

        // back restarts the list so it reloads; the to-be-confirmed page then holds one row, which
        // is not the new order.
        back(detail, orders);
        RecyclerView toConfirm = list(orders.get(), 0);
        // orderIdOfRow clicks the row to read its id, so each poll starts and consumes one detail
        // intent.
        TestSupport.await(() -> toConfirm.getChildCount() == 1 && !String.valueOf(orderId).equals(orderIdOfRow(orders, toConfirm, 0)));
        showPage(orders.get(), 3);
        RecyclerView cancelled = list(orders.get(), 3);
        // The cancelled page then holds three orders, with the newly cancelled one first.
        TestSupport.await(() -> cancelled.getChildCount() == 3);
        assertEquals(String.valueOf(orderId), orderIdOfRow(orders, cancelled, 0));
    }

    @Test
    public void anOrderedProductOpensItsDetail() {
        ActivityController<OrderHistoryActivity> orders = openOrders();
        showPage(orders.get(), 2);
        // Page 2 lists delivered orders; its first order holds the greeting card.
        OrderHistoryDetailActivity detail = openDetail(orders, 2, 0).get();
        View name = TestSupport.await(() -> CheckoutFlow.findText(detail.findViewById(R.id.rv_order_detail), "Thiệp chúc mừng handmade"));

        // The click goes to the whole product row, found by walking up from the name's text view.
        AccountTest.click(productRow(name));
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), product.getComponent().getClassName());
        // Both ids travel as long extras, and 0 is the default, so a missing extra fails the
        // check.
        assertEquals(5004, product.getLongExtra("Detail_ItemId", 0));
        assertEquals(50041, product.getLongExtra("Detail_VariationModeId", 0));
        Activity screen = Robolectric.buildActivity(ItemDetailsActivity.class, product).setup().get();
        TestSupport.await(() -> CheckoutFlow.findText(screen.getWindow().getDecorView(), "Thiệp chúc mừng handmade"));
    }

    @Test
    public void aDeliveredItemGetsAReviewThatItsProductShows() {
        ActivityController<OrderHistoryActivity> orders = openOrders();
        showPage(orders.get(), 2);
        ActivityController<OrderHistoryDetailActivity> detail = openDetail(orders, 2, 0);
        View rows = detail.get().findViewById(R.id.rv_order_detail);
        // the rose has its review already (the seed's), the card not yet
        View rose = productRow(TestSupport.await(() -> CheckoutFlow.findText(rows, "Bó hoa hồng đỏ")));
        assertFalse(rose.findViewById(R.id.item_order_history_prod_rl_write_review).isShown());
        View card = productRow(CheckoutFlow.findText(rows, "Thiệp chúc mừng handmade"));
        assertTrue(card.findViewById(R.id.item_order_history_prod_rl_write_review).isShown());
        AccountTest.click(card.findViewById(R.id.item_order_history_prod_rl_write_review));
        // The review screen is started for a result, so its intent comes from the for-result
        // record rather than getNextStartedActivity.
        Intent intent = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
        ActivityController<WriteReviewActivity> review = Robolectric.buildActivity(WriteReviewActivity.class, intent).setup();
        WriteReviewActivity screen = review.get();
        assertEquals("Thiệp chúc mừng handmade", text(screen, R.id.activity_write_review_tv_product_name));

        // no stars yet: a warning, nothing sent
        AccountTest.click(screen.findViewById(R.id.activity_write_review_rl_submit));
        // Confirming the warning leaves the screen open; the request log is then searched for an
        // item-reviews path followed by a quote, to show that no review was sent.
        clickDialogButton(screen, R.string.btn_ok);
        assertFalse(TestSupport.shopRequests().contains("item-reviews\""));

        // Clicking the rating view's fourth child gives the review a rating, so the next submit
        // goes through.
        AccountTest.click(((RatingView) screen.findViewById(R.id.activity_write_review_rating_view)).getChildAt(3));
        ((EditText) screen.findViewById(R.id.activity_write_review_edt_title)).setText("Hoa thơm lâu");
        ((EditText) screen.findViewById(R.id.activity_write_review_edt_review_content)).setText("Giữ được cả tuần.");
        AccountTest.click(screen.findViewById(R.id.activity_write_review_rl_submit));
        // A successful submit finishes the screen, so the result code and the toast are read only
        // after that.
        TestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.product_review_product_sucessfully_reviewed), ShadowToast.getTextOfLatestToast());

        // back on the order: the reviewed card has no review button any more
        shadowOf(detail.get()).receiveResult(intent, Activity.RESULT_OK, null);
        // The rows are bound again after the result, so the row is looked up afresh on each poll
        // and may briefly be missing.
        TestSupport.await(() -> {
            View row = productRow(CheckoutFlow.findText(rows, "Thiệp chúc mừng handmade"));
            return row != null && !row.findViewById(R.id.item_order_history_prod_rl_write_review).isShown();
        });

        // A new product screen for item 5004 must show the title and content of the review just
        // sent.
        Intent product = new Intent(detail.get(), ItemDetailsActivity.class).putExtra("Detail_ItemId", 5004L);
        Activity productScreen = Robolectric.buildActivity(ItemDetailsActivity.class, product).setup().get();
        TestSupport.await(() -> CheckoutFlow.findText(productScreen.getWindow().getDecorView(), "Giữ được cả tuần."));
        assertNotNull(CheckoutFlow.findText(productScreen.getWindow().getDecorView(), "Hoa thơm lâu"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void theListComesInPagesByStatusAndSaysWhenAStatusHasNone() {
        // Thirteen copies of stored order 8805 get ids 8901 to 8913 and one creation day each, so
        // 8913, the newest, comes first in the list.
        JsonArray many = new JsonArray();
        JsonObject seeded = serverOrder(8805);
        for (int i = 0; i < 13; i++) {
            JsonObject order = seeded.deepCopy();
            order.addProperty("id", 8901 + i);
            order.addProperty("createdDate", String.format("2026-12-%02dT04:45:00", i + 1));
            many.add(order);
        }
        // The server's whole orders list is replaced, so the shipping page has nothing to show.
        TestSupport.setShopState("orders", many.toString());
        ActivityController<OrderHistoryActivity> orders = openOrders();

        // ten first; the rest once the list nears its end
        RecyclerView list = list(orders.get(), 0);
        // Pages hold 10 orders, so 13 rows means a second request for page 1 brought the last
        // three.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 13);
        String requests = TestSupport.shopRequests();
        assertTrue(requests.contains("{\"status\":\"ORDERED\",\"page\":\"0\",\"size\":\"10\"}"));
        assertTrue(requests.contains("{\"status\":\"ORDERED\",\"page\":\"1\",\"size\":\"10\"}"));
        assertEquals("8913", orderIdOfRow(orders, list, 0));

        showPage(orders.get(), 1);
        View page = orders.get().findViewById(R.id.activity_order_history_view_pager);
        // The shipping page's fragment is created only when the pager moves, so its empty-list
        // text is waited for.
        TestSupport.await(() -> CheckoutFlow.findText(page, orders.get().getString(R.string.order_history_no_order)));
    }

    @Test
    public void theDetailFollowsTheOrdersPaymentDeliveryAndRejection() {
        // the points the order earns, with the day they expire (2027-11-02)
        TestSupport.setShopState("loyaltyPoints.0.sourceId", "\"8805\"");
        ActivityController<OrderHistoryActivity> orders = openOrders();
        ActivityController<OrderHistoryDetailActivity> unpaidDetail = openDetail(orders, 0, 0);
        OrderHistoryDetailActivity unpaid = unpaidDetail.get();
        View rows = unpaid.findViewById(R.id.rv_order_detail);
        // bank transfer not paid yet: the shop's account and the message to write
        TestSupport.await(() -> CheckoutFlow.findText(rows, "Transfer message: 8805 0901234567"));
        assertNotNull(CheckoutFlow.findText(rows, "Account number: 0071000123456"));
        assertNotNull(CheckoutFlow.findText(rows, "You earn 50 points with this order. They expire on 02/11/2027."));
        // shipping 30.000 reduced to 15.000; 5 points used, worth 5.000
        assertEquals("30.000 VND", text(unpaid, R.id.item_order_history_payment_tv_shipping_original_fee));
        assertEquals("-5.000 VND", text(unpaid, R.id.tvPointAmount));
        assertFalse(unpaid.findViewById(R.id.item_order_history_payment_rl_group_discount).isShown());
        // 550.000 is the total after the reduced shipping and the 5.000 of points; the group
        // discount row stays hidden because the order has none.
        assertEquals("550.000 VND", text(unpaid, R.id.item_order_history_payment_tv_total_price));
        assertEquals("Not paid", text(unpaid, R.id.item_order_history_payment_tv_payment_status));

        back(unpaidDetail, orders);
        showPage(orders.get(), 3);
        // The first order on the cancelled page must show the rejected text rather than the plain
        // cancelled one.
        OrderHistoryDetailActivity rejected = openDetail(orders, 3, 0).get();
        View rejectedRows = rejected.findViewById(R.id.rv_order_detail);
        TestSupport.await(() -> CheckoutFlow.findText(rejectedRows, rejected.getString(R.string.text_content_status_rejected_cannot_pickup)));
        // A rejected order offers no cancel button.
        assertNull(rejected.findViewById(R.id.item_order_history_cancel_btn_cancel));
    }

    @Test
    public void aCancelTheServerRefusesLeavesTheOrderAsItIs() {
        ActivityController<OrderHistoryActivity> orders = openOrders();
        OrderHistoryDetailActivity detail = openDetail(orders, 0, 0).get();
        View cancel = TestSupport.await(() -> detail.findViewById(R.id.item_order_history_cancel_btn_cancel));
        // the shop hands the order to the carrier while the buyer looks at it
        int index = orderIndex(8805);
        TestSupport.setShopState("orders." + index + ".status", "\"IN_DELIVERY\"");

        AccountTest.click(cancel);
        clickDialogButton(detail, R.string.cancel_order_dialog_text_yes);
        // The refusal shows a toast, and the stored status stays IN_DELIVERY, so the cancel
        // changed nothing on the server.
        TestSupport.await(() -> detail.getString(R.string.toast_cannot_cancel_order).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("IN_DELIVERY", serverOrder(8805).get("status").getAsString());
    }

    @Test
    public void anOrderOpenedFromANotificationMarksItRead() {
        // The listener is registered before the detail is built, so the event posted while the
        // detail loads cannot be missed.
        NotificationListener listener = new NotificationListener();
        EventBus.getDefault().register(listener);
        Bundle info = new Bundle();
        info.putString("OrderId", "8805");
        info.putString("NotificationId", "6003");
        Intent intent = new Intent(main.get(), OrderHistoryDetailActivity.class).putExtra("OrderInfo", info);
        // OrderInfo is a Bundle holding the ids as strings, the same extra that orderIdOfRow reads
        // after a list click.
        Robolectric.buildActivity(OrderHistoryDetailActivity.class, intent).setup();

        TestSupport.await(() -> listener.posted);
        // Unregistering keeps the listener off the shared default bus once this test ends.
        EventBus.getDefault().unregister(listener);
        // three unread at first
        assertEquals("2", bell());
    }

    public static class NotificationListener {
        /**
         * Stays null until the first UpdateNotificationEvent arrives, and the test waits for it to
         * become non-null.
         */
        UpdateNotificationEvent posted;

        @Subscribe
        public void onEvent(UpdateNotificationEvent event) {
            posted = event;
        }
    }

    // ------------------------------------------------------------------ the way there

    /**
     * Two roses (S) from the Quận 1 branch, bought through the checkout by cash on delivery with
     * An's address; the new order's id.
     */
    private long buyThroughCheckout() {
        // The cart holds one checked line: two units of item 5001, model 50011, from branch 1101.
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.openCheckout(2001,
                "[{\"id\":7001,\"branchId\":1101,\"itemId\":5001,\"modelId\":50011,\"quantity\":2,\"checked\":true}]");
        CheckoutFlow.payCashOnDelivery(checkout, "Nguyễn Văn An", "0901234567", "25 Nguyễn Huệ");
        TestSupport.await(checkout::isFinishing);
        JsonArray mine = CheckoutFlow.serverOrders();
        // The new order is taken as the last entry of the server's orders.
        return mine.get(mine.size() - 1).getAsJsonObject().get("id").getAsLong();
    }

    /**
     * The account tab's "products ordered" row, and the screen it opens.
     */
    private ActivityController<OrderHistoryActivity> openOrders() {
        AccountTest.click(AccountTest.openAccountTab(main.get()).requireView()
                .findViewById(R.id.fragment_tab_account_user_profile_rl_products_ordered_container));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused and stopped so only the orders list is in front, as when a
        // phone opens a new screen.
        main.pause().stop();
        return Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup();
    }

    private static void showPage(OrderHistoryActivity orders, int page) {
        ((ViewPager) orders.findViewById(R.id.activity_order_history_view_pager)).setCurrentItem(page);
        // Idling lets the pager create and attach the fragment of the page it moved to.
        AccountTest.idle();
    }

    /**
     * The list of the page (0 to be confirmed, 1 shipping, 2 delivered, 3 cancelled).
     */
    private static RecyclerView list(OrderHistoryActivity orders, int page) {
        ViewPager pager = orders.findViewById(R.id.activity_order_history_view_pager);
        return TestSupport.await(() -> {
            // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so a
            // page's fragment is found by that tag; null is returned until both the fragment and
            // its view exist.
            androidx.fragment.app.Fragment fragment = orders.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
            return fragment != null && fragment.getView() != null
                    ? (RecyclerView) fragment.getView().findViewById(R.id.fragment_order_history_rlv_products_ordered) : null;
        });
    }

    /**
     * Taps the row of the page's list and opens the detail screen it starts (the list stops).
     */
    private static ActivityController<OrderHistoryDetailActivity> openDetail(ActivityController<OrderHistoryActivity> orders, int page, int row) {
        RecyclerView list = list(orders.get(), page);
        // row counts child views, so the row must be on screen; the wait ends once it is.
        View item = TestSupport.await(() -> list.getChildCount() > row ? list.getChildAt(row) : null);
        AccountTest.click(item);
        Intent intent = shadowOf(orders.get()).getNextStartedActivity();
        orders.pause().stop();
        return Robolectric.buildActivity(OrderHistoryDetailActivity.class, intent).setup();
    }

    private static String orderIdOfRow(ActivityController<OrderHistoryActivity> orders, RecyclerView list, int row) {
        // The id is read by tapping the row and reading the intent it starts; that intent is
        // consumed here, so nothing opens a detail from it.
        AccountTest.click(list.getChildAt(row));
        Intent intent = shadowOf(orders.get()).getNextStartedActivity();
        return intent.getBundleExtra("OrderInfo").getString("OrderId");
    }

    /**
     * Back from the detail to the list, in a phone's order: the list starts again before the
     * detail stops.
     */
    private static void back(ActivityController<OrderHistoryDetailActivity> detail, ActivityController<OrderHistoryActivity> orders) {
        // The detail is finished and paused, the list is restarted, and only then is the detail
        // stopped and destroyed, so the list comes back while the detail still exists.
        detail.get().finish();
        detail.pause();
        orders.restart().start().resume();
        detail.stop().destroy();
        AccountTest.idle();
    }

    /**
     * The product row (of the detail's list) holding the view.
     */
    private static View productRow(View inside) {
        View view = inside;
        // Walks up the parents until a view contains the write-review container; if none does, the
        // walk passes the root and returns null.
        while (view != null && view.findViewById(R.id.item_order_history_prod_rl_write_review) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void clickDialogButton(AppCompatActivity activity, int textId) {
        View dialog = TestSupport.await(() -> {
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // The first dialog fragment that has a view is taken, and the search repeats until
                // one is shown.
                if (fragment instanceof androidx.fragment.app.DialogFragment && fragment.getView() != null) {
                    return fragment.getView();
                }
            }
            return null;
        });
        AccountTest.click(CheckoutFlow.findText(dialog, activity.getString(textId)));
    }

    private static String text(Activity activity, int id) {
        TextView view = TestSupport.await(() -> activity.findViewById(id));
        return view.getText().toString();
    }

    /**
     * The number on the bell, as the server counts the logged-in user's unread notifications.
     */
    private static String bell() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.ensureStarted()
                    + "beehiveservices/api/notifications/bell").openConnection();
            // The call carries the app's current access token, so the count is the logged-in
            // user's.
            connection.setRequestProperty("Authorization", "Bearer " + TokenAuthenticator.getInstance().getAccessToken());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // An IO failure becomes an unchecked exception, so the tests fail without declaring
            // IOException.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject serverOrder(long orderId) {
        // The list is fetched again on every call, so it reflects any change made since the last
        // one.
        return JsonParser.parseString(CheckoutFlow.get("__stub/orders")).getAsJsonArray()
                .get(orderIndex(orderId)).getAsJsonObject();
    }

    private static int orderIndex(long orderId) {
        JsonArray all = JsonParser.parseString(CheckoutFlow.get("__stub/orders")).getAsJsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsLong() == orderId) {
                return i;
            }
        }
        // A missing id fails the test instead of returning an index.
        throw new AssertionError("no order " + orderId);
    }
}
