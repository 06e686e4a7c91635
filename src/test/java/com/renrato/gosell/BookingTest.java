/*
 * Drives the service-booking screens under Robolectric against the local shop server, which setUp
 * starts before every test. Some tests seed the server's state with cartLines, or log in one of
 * its seed users with logIn. Robolectric does not start activities by itself, so each step is
 * chained by hand: an action queues an intent, next waits for it, and open builds the activity it
 * names. Views are found by id or by exact text, and every tap is followed by settle. Results of
 * screens started for a result are handed back with receiveResult. Prices are checked as the app
 * prints them, with dots grouping thousands.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.theme_engine.GoSellUrlRedirectCenter;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingActivity;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.ServiceBookingCartActivity;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_list.ServiceBookingHistoryListActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * Service booking: a service found through its link booked and paid, the booking cart's changes,
 * coupon and points, the other payments, and the booking code's own checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingTest {

    /**
     * tapText matches exactly, so these must equal the shown place lines character for character.
     */
    private static final String PLACE_Q1 = "12 Lê Lợi, Phường Bến Nghé, Quận 1, Hồ Chí Minh";
    private static final String PLACE_HK = "8 Hàng Bài, Phường Tràng Tiền, Quận Hoàn Kiếm, Hà Nội";

    /**
     * Set by startApp and used as the context for new intents and by openCart; it stays null until
     * startApp runs.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // startApp, get and logIn all talk to this server, so it must be up before any test body
        // runs.
        TestSupport.startShopServer();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Splash, then the main screen it opens: the app has its shop and a guest buyer (id 3001).
     */
    private MainActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The main screen is built from the intent the splash itself started, so it gets whatever
        // extras the splash passed on.
        Intent intent = TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        // A missing intent fails here with a clear message instead of a NullPointerException on
        // getComponent.
        assertNotNull("no screen was opened", intent);
        try {
            // The cast is unchecked: T is whatever the caller assigns the result to, and a
            // mismatch only fails at that assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The same intent is passed to the builder, so the new screen sees its extras.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent next(Activity activity) {
        // Each call takes an intent off the started queue, so a later call only sees screens
        // started after it.
        return TestSupport.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The views under root showing exactly this text.
     */
    private static List<View> withText(View root, String text) {
        // Pre-order walk that includes root itself; the whole text must be equal, so a label that
        // merely contains the text does not match.
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /**
     * Taps the (visible) view showing the text, or the row it sits in when that takes the tap.
     */
    private static void tapText(Activity activity, String text) {
        View view = TestSupport.await(() -> {
            List<View> candidates = withText(activity.getWindow().getDecorView(), text);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    // Matches from showing dialogs go to the front, so a dialog's view wins over
                    // the same text on the window beneath it.
                    candidates.addAll(0, withText(dialog.getWindow().getDecorView(), text));
                }
            }
            for (View candidate : candidates) {
                // isShown needs the view and all its ancestors to be visible; returning null keeps
                // await waiting.
                if (candidate.isShown()) {
                    return candidate;
                }
            }
            return null;
        });
        // Climbs to the nearest ancestor that has a click listener, since a text inside a list row
        // usually has none of its own; if no ancestor has one, the walk stops at the window's top
        // view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // settle afterwards runs the work the click posted before the test's next step.
        view.performClick();
        settle();
    }

    private static void tap(Activity activity, int id) {
        // Waits until a view with this id exists, since it can appear only after the screen has
        // opened.
        View view = TestSupport.await(() -> activity.findViewById(id));
        view.performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        // Fails if the id is absent or not a TextView; callers that may run before the view exists
        // wait for it first.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the looper a moment (and past the single-click guard).
     */
    private static void settle() {
        // Advances the main looper's clock by 600 ms and runs whatever falls due; unlike
        // AppLauncher's settle, no real time passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String tomorrow() {
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which is the day format cartLines
        // stores.
        return LocalDate.now().plusDays(1).toString();
    }

    /**
     * The buyer's booking cart holds these lines of service 5101: modelId, day, quantity.
     */
    private static void cartLines(long userId, Object[]... lines) {
        // Replaces the whole booking cart in the shop state. Every line is for service 5101, and
        // line ids run from 10101 upward. Each line must be {Number modelId, String day, Number
        // quantity}; any other type fails its cast.
        JsonArray cart = new JsonArray();
        long id = 10101;
        for (Object[] line : lines) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id++);
            entry.addProperty("userId", userId);
            entry.addProperty("itemId", 5101);
            entry.addProperty("modelId", (Number) line[0]);
            entry.addProperty("date", (String) line[1]);
            entry.addProperty("quantity", (Number) line[2]);
            cart.add(entry);
        }
        TestSupport.setShopState("bookingCarts", cart.toString());
    }

    private ServiceBookingCartActivity openCart() {
        ServiceBookingCartActivity cart = open(new Intent(main, ServiceBookingCartActivity.class));
        RecyclerView list = cart.findViewById(R.id.fragment_service_booking_cart_rlv_booking_cart);
        // Waits for both a non-empty adapter and a bound first row, so cartRow(cart, 0) works
        // straight away; with an empty cart this wait never succeeds.
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return cart;
    }

    private static View cartRow(Activity cart, int position) {
        RecyclerView list = cart.findViewById(R.id.fragment_service_booking_cart_rlv_booking_cart);
        // Only laid-out rows have a view holder; a position that is not on screen gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Fills the contact (a guest has none prefilled), picks the payment and completes.
     */
    private static void pay(Activity payment, String method) {
        ((EditText) payment.findViewById(R.id.activity_service_booking_payment_edt_full_name)).setText("Lê Minh Chi");
        ((EditText) payment.findViewById(R.id.activity_service_booking_payment_edt_phone_number)).setText("0987654321");
        // method is the label shown on the payment screen, matched exactly, such as "Cash".
        tapText(payment, method);
        tap(payment, R.id.activity_service_booking_payment_btn_complete);
    }


    private static String get(String path, String token) {
        try {
            // The base address from ensureStarted is joined with path as given; a null token sends
            // no Authorization header.
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.ensureStarted() + path).openConnection();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (InputStream in = connection.getInputStream()) {
                // The body is read whole as UTF-8; an error status makes getInputStream throw, and
                // that ends up as an IllegalStateException.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The seed user is logged in, as a log-in leaves the app: its tokens and its cached profile.
     */
    private static void logIn(long userId) {
        // The stub list carries every seed user with its tokens; only the entry with this id is
        // used, and an unknown id leaves the app logged out without any error.
        for (JsonElement user : JsonParser.parseString(get("__stub/users", null)).getAsJsonArray()) {
            JsonObject tokens = user.getAsJsonObject();
            if (tokens.get("id").getAsLong() == userId) {
                String access = tokens.get("accessToken").getAsString();
                // The tokens are stored first because the profile request below is made with that
                // access token.
                TokenAuthenticator.getInstance().updateToken(access, tokens.get("refreshToken").getAsString());
                GoSellUser profile = new Gson().fromJson(get("beehiveservices/api/account", access), GoSellUser.class);
                // The profile is written synchronously, so it is already cached when a screen
                // opened next reads it.
                GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(profile);
            }
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void serviceFromItsLinkIsBookedForTwoPaidInCashListedAndCancelled() {
        startApp();
        // The redirect only queues the detail screen's intent, which is then read directly from
        // main's started queue.
        GoSellUrlRedirectCenter.getInstance(main).redirectUrlToScreen("https://hoamai.example/vi/service/workshop-cam-hoa-p5101");
        ServiceDetailActivity detail = open(shadowOf(main).getNextStartedActivity());
        TestSupport.await(() -> "Workshop cắm hoa".equals(text(detail, R.id.activity_service_detail_tv_booking_name)));
        // Prices are printed with a space before VND here, unlike the booking screens'
        // "400.000VND".
        assertEquals("400.000 VND", text(detail, R.id.activity_service_detail_tv_price));
        assertEquals("2 locations", text(detail, R.id.activity_service_detail_tv_location_number));

        tap(detail, R.id.activity_service_detail_tv_book_now);
        Activity steps = open(next(detail));
        tapText(steps, PLACE_Q1);
        LinearLayout days = TestSupport.await(() -> steps.findViewById(R.id.fragment_service_booking_choose_date_time_ll_days));
        // Picks the second entry in the day strip.
        days.getChildAt(1).performClick();
        tapText(steps, "14:00");
        tap(steps, R.id.fragment_service_booking_choose_date_time_tv_continue);

        Activity confirmation = open(next(steps));
        // The confirmation opens at one person: 400.000.
        TestSupport.await(() -> "400.000VND".equals(text(confirmation, R.id.fragment_service_booking_parameter_tv_total_price)));
        assertEquals(PLACE_Q1, text(confirmation, R.id.fragment_service_booking_parameter_tv_location));
        assertEquals("14:00", text(confirmation, R.id.fragment_service_booking_parameter_tv_time));
        tap(confirmation, R.id.fragment_service_booking_parameter_rl_increase_quantity);
        // One increase makes two people: 2 × 400.000 = 800.000.
        assertEquals("800.000VND", text(confirmation, R.id.fragment_service_booking_parameter_tv_total_price));
        tap(confirmation, R.id.fragment_service_booking_parameter_tv_book_now);

        Intent toCart = next(confirmation);
        // The model chosen by place, day and time reaches the cart screen as this extra.
        assertEquals(51012L, toCart.getLongExtra("Detail_VariationModeId", 0));
        Activity cart = open(toCart);
        TestSupport.await(() -> "800.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        tap(cart, R.id.llContinue);

        Activity payment = open(next(cart));
        assertEquals("800.000VND", text(payment, R.id.activity_service_booking_payment_tv_total_price));
        pay(payment, "Cash");
        Activity complete = open(next(payment));
        assertEquals("Cash", text(complete, R.id.activity_service_booking_complete_tv_payment_method));
        // Paying in cash leaves the booking unpaid on the completion screen.
        assertEquals("Unpaid", text(complete, R.id.activity_service_booking_complete_tv_payment_status));
        assertEquals("Lê Minh Chi", text(complete, R.id.activity_service_booking_complete_tv_full_name));
        assertEquals("800.000VND", text(complete, R.id.activity_service_booking_complete_tv_total_price));

        // the account tab's "my bookings" opens the list
        Activity history = open(new Intent(main, ServiceBookingHistoryListActivity.class));
        RecyclerView bookings = history.findViewById(R.id.activity_service_booking_history_list_rlv_bookings);
        TestSupport.await(() -> bookings.findViewHolderForAdapterPosition(0) != null);
        View row = bookings.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("To confirm", ((TextView) row.findViewById(R.id.item_service_booking_history_tv_status)).getText().toString());
        row.performClick();
        // The controller is kept so the screen can be recreated while the cancel question is
        // showing.
        ActivityController<ServiceBookingHistoryDetailActivity> bookingScreen =
                Robolectric.buildActivity(ServiceBookingHistoryDetailActivity.class, next(history)).setup();
        Activity booking = bookingScreen.get();
        TestSupport.await(() -> "To confirm".equals(text(booking, R.id.activity_service_booking_history_detail_tv_status)));
        assertEquals("14:00", text(booking, R.id.activity_service_booking_history_detail_tv_time_slot));
        assertEquals(PLACE_Q1, text(booking, R.id.activity_service_booking_history_detail_tv_location));

        tap(booking, R.id.activity_service_booking_history_detail_rl_cancel);
        // the question and its answer outlive a turn of the screen
        Activity turned = bookingScreen.recreate().get();
        tapText(turned, "Yes, cancel");
        TestSupport.await(() -> "Cancelled".equals(text(turned, R.id.activity_service_booking_history_detail_tv_status)));
        // Once the booking is cancelled, its action buttons are hidden.
        assertEquals(View.GONE, turned.findViewById(R.id.activity_service_booking_history_detail_cl_button_container).getVisibility());
    }

    @Test
    public void addedToTheCartForThreeAfterChangingPlaceAndTimeThenPaidByBankTransfer() {
        startApp();
        // Opened by the service id extra rather than by a link.
        ServiceDetailActivity detail = open(new Intent(main, ServiceDetailActivity.class).putExtra("Detail_ItemId", 5101L));
        TestSupport.await(() -> "Workshop cắm hoa".equals(text(detail, R.id.activity_service_detail_tv_booking_name)));
        tap(detail, R.id.activity_service_detail_iv_add_to_cart);
        // the steps outlive a turn of the screen
        Activity steps = Robolectric.buildActivity(ServiceBookingActivity.class, next(detail)).setup().recreate().get();
        tapText(steps, PLACE_Q1);
        ((LinearLayout) TestSupport.await(() -> steps.findViewById(R.id.fragment_service_booking_choose_date_time_ll_days))).getChildAt(1).performClick();
        tapText(steps, "09:00");
        tap(steps, R.id.fragment_service_booking_choose_date_time_tv_continue);

        Activity confirmation = open(next(steps));
        TestSupport.await(() -> "400.000VND".equals(text(confirmation, R.id.fragment_service_booking_parameter_tv_total_price)));
        assertEquals("Add to cart", text(confirmation, R.id.fragment_service_booking_parameter_tv_book_now));
        tap(confirmation, R.id.fragment_service_booking_parameter_rl_increase_quantity);
        // Two increases: 1 → 3 people.
        tap(confirmation, R.id.fragment_service_booking_parameter_rl_increase_quantity);
        // another place: its time slots follow, the three people stay
        tap(confirmation, R.id.fragment_service_booking_parameter_tv_change_location);
        tapText(confirmation, PLACE_HK);
        ((LinearLayout) TestSupport.await(() -> confirmation.findViewById(R.id.fragment_service_booking_choose_date_time_ll_days))).getChildAt(2).performClick();
        tapText(confirmation, "18:30");
        tap(confirmation, R.id.fragment_service_booking_choose_date_time_tv_continue);
        // Waits until the confirmation view is back and shows the new place; calling text alone
        // would throw while that view is absent.
        TestSupport.await(() -> confirmation.findViewById(R.id.fragment_service_booking_parameter_tv_location) != null
                && PLACE_HK.equals(text(confirmation, R.id.fragment_service_booking_parameter_tv_location)));
        assertEquals("18:30", text(confirmation, R.id.fragment_service_booking_parameter_tv_time));
        assertEquals("3", text(confirmation, R.id.fragment_service_booking_parameter_edt_quantity));
        // The quantity survives the change: 3 × 400.000 = 1.200.000.
        assertEquals("1.200.000VND", text(confirmation, R.id.fragment_service_booking_parameter_tv_total_price));
        // Only the day changes now, to the second entry, at the same 18:30.
        tap(confirmation, R.id.fragment_service_booking_parameter_tv_change_date);
        ((LinearLayout) TestSupport.await(() -> confirmation.findViewById(R.id.fragment_service_booking_choose_date_time_ll_days))).getChildAt(1).performClick();
        tapText(confirmation, "18:30");
        tap(confirmation, R.id.fragment_service_booking_choose_date_time_tv_continue);
        TestSupport.await(() -> confirmation.findViewById(R.id.fragment_service_booking_parameter_edt_quantity) != null);
        assertEquals("3", text(confirmation, R.id.fragment_service_booking_parameter_edt_quantity));
        assertEquals("1.200.000VND", text(confirmation, R.id.fragment_service_booking_parameter_tv_total_price));
        tap(confirmation, R.id.fragment_service_booking_parameter_tv_book_now);
        // In add-to-cart mode the confirmation finishes itself instead of opening the cart.
        TestSupport.await(confirmation::isFinishing);
        assertEquals("Added to your cart.", ShadowToast.getTextOfLatestToast());

        // the detail's cart button
        TestSupport.await(() -> TestSupport.shopRequests().contains("add-to-cart"));
        detail.findViewById(R.id.action_bar_basic_shopping_cart_button).performClick();
        Activity cart = open(next(detail));
        TestSupport.await(() -> "1.200.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        RecyclerView list = cart.findViewById(R.id.fragment_service_booking_cart_rlv_booking_cart);
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(PLACE_HK, ((TextView) cartRow(cart, 0).findViewById(R.id.item_service_booking_cart_tv_location)).getText().toString());
        tap(cart, R.id.llContinue);
        Activity payment = open(next(cart));
        pay(payment, "Bank transfer");
        Activity complete = open(next(payment));
        assertEquals("Bank transfer", text(complete, R.id.activity_service_booking_complete_tv_payment_method));
        assertEquals("0071000123456", text(complete, R.id.activity_service_booking_complete_tv_account_number));
        // The note is 12001 followed by the phone number that pay entered.
        assertEquals("12001-0987654321", text(complete, R.id.activity_service_booking_complete_tv_bank_note));
    }

    @Test
    public void onlinePaymentEndsUnpaid() {
        startApp();
        // One person on model 51013 tomorrow.
        cartLines(3001, new Object[]{51013L, tomorrow(), 1});
        Activity cart = openCart();
        tap(cart, R.id.llContinue);
        Activity payment = open(next(cart));
        // the buyer first tries PayPal and comes back from its page without paying
        pay(payment, "PayPal");
        // next only waits for a start; the record that says it was started for a result is read on
        // the next line.
        next(payment);
        org.robolectric.shadows.ShadowActivity.IntentForResult paypal = shadowOf(payment).getNextStartedActivityForResult();
        assertTrue(paypal.intent.getComponent().getClassName().endsWith("WebViewPaypalActivity"));
        // A cancelled result with no data: the payment screen has to stay open so the buyer can
        // choose again.
        shadowOf(payment).receiveResult(paypal.intent, Activity.RESULT_CANCELED, null);
        pay(payment, "Visa / Master card");
        next(payment);
        org.robolectric.shadows.ShadowActivity.IntentForResult gateway = shadowOf(payment).getNextStartedActivityForResult();
        assertTrue("the card payment opens the VNPay page", gateway.intent.getComponent().getClassName().endsWith("WebViewVnPayActivity"));
        // The gateway address carries the method name and the number 12001.
        assertTrue(gateway.intent.getStringExtra("WebviewUrl").contains("/booking-gateway/VNPAY/12001"));

        // the buyer came back from the gateway's page
        shadowOf(payment).receiveResult(gateway.intent, Activity.RESULT_OK, new Intent().putExtra("is_VNPay_Success", true));
        Activity complete = open(next(payment));
        assertEquals("Visa / Master card", text(complete, R.id.activity_service_booking_complete_tv_payment_method));
        // Even after a successful return the completion screen shows Unpaid; the test instead
        // expects the finish call to reach the server.
        assertEquals("Unpaid", text(complete, R.id.activity_service_booking_complete_tv_payment_status));
        assertTrue(TestSupport.shopRequests().contains("/confirm-online/12001/finish/VNPAY"));
    }

    @Test
    public void bookingCartChangesQuantityDeletesALineAndTakesACoupon() {
        startApp();
        // Two lines of one person each for the same day; 547 expects their sum, 800.000.
        cartLines(3001, new Object[]{51012L, tomorrow(), 1}, new Object[]{51015L, tomorrow(), 1});
        Activity cart = openCart();
        TestSupport.await(() -> "800.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));

        // The edit icon starts the booking parameter screen for a result.
        cartRow(cart, 0).findViewById(R.id.item_service_booking_cart_iv_edit_service).performClick();
        next(cart);
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        Activity editing = open(edit.intent);
        TestSupport.await(() -> "400.000VND".equals(text(editing, R.id.fragment_service_booking_parameter_tv_total_price)));
        // In edit mode the main button reads Save.
        assertEquals("Save", text(editing, R.id.fragment_service_booking_parameter_tv_book_now));
        tap(editing, R.id.fragment_service_booking_parameter_rl_increase_quantity);
        // Two increases take the line from 1 to 3 people.
        tap(editing, R.id.fragment_service_booking_parameter_rl_increase_quantity);
        tap(editing, R.id.fragment_service_booking_parameter_tv_book_now);
        TestSupport.await(editing::isFinishing);
        // Robolectric does not pass results between activities it built separately, so the editing
        // screen's result is handed to the cart here.
        shadowOf(cart).receiveResult(edit.intent, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
        // 3 × 400.000 + 400.000 for the other line = 1.600.000.
        TestSupport.await(() -> "1.600.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));

        // moving the line to the place, day and time of the other line is refused
        cartRow(cart, 0).findViewById(R.id.item_service_booking_cart_iv_edit_service).performClick();
        next(cart);
        Activity moving = open(shadowOf(cart).getNextStartedActivityForResult().intent);
        // The line now opens at its quantity of 3: 1.200.000.
        TestSupport.await(() -> "1.200.000VND".equals(text(moving, R.id.fragment_service_booking_parameter_tv_total_price)));
        tap(moving, R.id.fragment_service_booking_parameter_tv_change_location);
        tapText(moving, PLACE_HK);
        ((LinearLayout) TestSupport.await(() -> moving.findViewById(R.id.fragment_service_booking_choose_date_time_ll_days))).getChildAt(1).performClick();
        tapText(moving, "14:00");
        tap(moving, R.id.fragment_service_booking_choose_date_time_tv_continue);
        TestSupport.await(() -> moving.findViewById(R.id.fragment_service_booking_parameter_tv_book_now) != null);
        tap(moving, R.id.fragment_service_booking_parameter_tv_book_now);
        TestSupport.await(() -> "That service is already in your cart for this place and time.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the editing screen stays open, so nothing in the cart changed.
        assertFalse(moving.isFinishing());

        cartRow(cart, 1).findViewById(R.id.item_service_booking_cart_iv_delete_service).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the edited line remains: 1.200.000.
        TestSupport.await(() -> "1.200.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));

        tap(cart, R.id.llDiscountContainer);
        // The coupon entry is the most recently shown dialog.
        Dialog coupons = ShadowDialog.getLatestDialog();
        ((EditText) coupons.findViewById(R.id.edtCouponCode)).setText("NOPE");
        coupons.findViewById(R.id.tvCouponApply).performClick();
        // An unknown code shows its error inside the dialog and leaves the total as it was.
        TestSupport.await(() -> "This discount code does not exist.".equals(((TextView) coupons.findViewById(R.id.tvErrorCoupon)).getText().toString()));
        ((EditText) coupons.findViewById(R.id.edtCouponCode)).setText("WORKSHOP10");
        coupons.findViewById(R.id.tvCouponApply).performClick();
        // 10% off 1.200.000 takes 120.000 away: 1.080.000.
        TestSupport.await(() -> "1.080.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        assertEquals("WORKSHOP10", text(cart, R.id.tvDiscountLabel));
    }

    @Test
    public void wholesaleBuyerBooksInBulkAtTheTierPrice() {
        startApp();
        // Logging in first makes the server's user 2002 the buyer the cart is read for.
        logIn(2002);
        cartLines(2002, new Object[]{51012L, tomorrow(), 1});
        Activity cart = openCart();
        TestSupport.await(() -> "400.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));

        cartRow(cart, 0).findViewById(R.id.item_service_booking_cart_iv_edit_service).performClick();
        next(cart);
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        Activity editing = open(edit.intent);
        // The bulk option is shown only once the screen knows this buyer; the tap waits for it.
        TestSupport.await(() -> editing.findViewById(R.id.fragment_service_booking_parameter_ll_wholesale_container).getVisibility() == View.VISIBLE);
        // in bulk the smallest tier (5, 10% off) is the least to book
        tap(editing, R.id.fragment_service_booking_parameter_iv_check_buy_in_bulk);
        // Choosing bulk raises the quantity to the smallest tier, 5.
        assertEquals("5", text(editing, R.id.fragment_service_booking_parameter_edt_quantity));
        // 5 × 400.000 = 2.000.000, less 10%, is 1.800.000.
        assertEquals("1.800.000VND", text(editing, R.id.fragment_service_booking_parameter_tv_total_price));
        tap(editing, R.id.fragment_service_booking_parameter_rl_decrease_quantity);
        // Decreasing below the tier is refused, so the quantity stays at 5.
        assertEquals("5", text(editing, R.id.fragment_service_booking_parameter_edt_quantity));
        tap(editing, R.id.fragment_service_booking_parameter_tv_book_now);
        TestSupport.await(editing::isFinishing);
        shadowOf(cart).receiveResult(edit.intent, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());

        TestSupport.await(() -> "1.800.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        assertEquals("Wholesale prices are applied.", text(cart, R.id.tvWholesale));
        TestSupport.await(() -> cartRow(cart, 0) != null);
        assertEquals("Wholesale price: 10% off", ((TextView) cartRow(cart, 0).findViewById(R.id.item_service_booking_cart_tv_promotion_code)).getText().toString());
    }

    @Test
    public void loyaltyPointsLowerTheTotalOfALoggedInBuyer() {
        startApp();
        logIn(2001);
        // Two people: 2 × 400.000 = 800.000.
        cartLines(2001, new Object[]{51012L, tomorrow(), 2});
        Activity cart = openCart();
        // The server's 80 points go with a total of 800.000.
        TestSupport.await(() -> "You will earn 80 points with this order".equals(text(cart, R.id.fragment_service_booking_cart_tv_earning_point)));
        // The buyer has 150 points to spend.
        TestSupport.await(() -> "(150)".equals(text(cart, R.id.tvAvailablePoints)));

        tap(cart, R.id.llRedeemPointContainer);
        // Types 100 on the points keypad; tapText hits the first shown key with each digit.
        tapText(cart, "1");
        tapText(cart, "0");
        tapText(cart, "0");
        tapText(cart, "Confirm");
        // 100 points take 100.000 off: 800.000 − 100.000 = 700.000.
        TestSupport.await(() -> "700.000VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        tap(cart, R.id.llContinue);
        Activity payment = open(next(cart));
        assertEquals("700.000VND", text(payment, R.id.activity_service_booking_payment_tv_total_price));
        // the checkout counts the points spent: 700.000 earns 70
        assertEquals("You will earn 70 points with this order", text(payment, R.id.activity_service_booking_payment_tv_earning_point));
        // a logged-in buyer's contact is filled in
        assertEquals("Nguyễn Văn An", text(payment, R.id.activity_service_booking_payment_edt_full_name));
        assertEquals("0901234567", text(payment, R.id.activity_service_booking_payment_edt_phone_number));
    }

    @Test
    public void noTimeSlotAndAPassedBookingTimeAreRefused() {
        startApp();
        ServiceDetailActivity detail = open(new Intent(main, ServiceDetailActivity.class).putExtra("Detail_ItemId", 5101L));
        TestSupport.await(() -> "Workshop cắm hoa".equals(text(detail, R.id.activity_service_detail_tv_booking_name)));
        tap(detail, R.id.activity_service_detail_tv_book_now);
        Activity steps = open(next(detail));
        tapText(steps, PLACE_HK);
        // A place is chosen but no time slot before continuing.
        tap(steps, R.id.fragment_service_booking_choose_date_time_tv_continue);
        assertEquals("Please choose a time slot.", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen.
        assertNull(shadowOf(steps).getNextStartedActivity());

        // A line dated yesterday replaces the cart.
        cartLines(3001, new Object[]{51011L, LocalDate.now().minusDays(1).toString(), 1});
        Activity cart = openCart();
        tap(cart, R.id.llContinue);
        // The error shows on the row itself; the wait returns it once it is visible.
        TextView error = TestSupport.await(() -> {
            TextView shown = cartRow(cart, 0).findViewById(R.id.item_service_booking_cart_tv_item_error);
            return shown.getVisibility() == View.VISIBLE ? shown : null;
        });
        assertEquals("This booking time has passed.", error.getText().toString());
        // With the error shown, the payment screen is not opened.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
