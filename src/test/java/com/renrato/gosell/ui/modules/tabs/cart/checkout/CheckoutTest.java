/*
 * Drives the cart checkout end to end under Robolectric, against a stubbed server.
 * TestSupport.setShopState edits that server's state, and CheckoutFlow reads back its orders and
 * request log. Each test gets a user id from CheckoutFlow.startApp in setUp, opens the checkout
 * activity for a cart given as JSON, and moves through its pages with next, checking the page, the
 * shown total and the dialogs on the way. toConfirmation, payOnGateway and confirmExpired bundle
 * the shared stretches: the first two pages, the round trip through a payment web view, and a
 * confirm after the session has ended. Results are checked both on the started screens and in
 * serverOrders and the __stub/requests log.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout;

import static com.renrato.gosell.ui.modules.tabs.cart.checkout.CheckoutFlow.findText;
import static com.renrato.gosell.ui.modules.tabs.cart.checkout.CheckoutFlow.next;
import static com.renrato.gosell.ui.modules.tabs.cart.checkout.CheckoutFlow.page;
import static com.renrato.gosell.ui.modules.tabs.cart.checkout.CheckoutFlow.serverOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.CheckoutSessionExpiredDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.OnlinePaymentFailedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_delivery_method.PageDeliveryMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemOutOfStockModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal.WebViewPaypalActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay.WebViewVnPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * The checkout of a cart made by the server: contact and address, payment method, shipping plans,
 * note, confirmation by cash, bank transfer or online payment, and the result screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckoutTest {

    /**
     * Id returned by CheckoutFlow.startApp for each test. openCheckout takes it, and the stock
     * test builds the server-state key productCarts.<userId> from it, so the cart it writes
     * belongs to this user.
     */
    private long userId;

    @Before
    public void setUp() {
        userId = CheckoutFlow.startApp();
    }

    @After
    public void tearDown() {
        CheckoutFlow.settle();
    }

    /**
     * Steps 1 and 2 with the user's own address, then step 3.
     */
    private ShoppingCartCheckoutActivity toConfirmation(String cart, int paymentRadioId) {
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.openCheckout(userId, cart);
        CheckoutFlow.fillPaymentPage(checkout, "Lê Thu Hà", "0987654321", "45 Nguyễn Huệ", "District 1", paymentRadioId);
        next(checkout);
        PageDeliveryMethodFragment delivery = CheckoutFlow.fragment(checkout, PageDeliveryMethodFragment.class);
        // The confirmation page is reached only after the delivery fragment reports a valid
        // shipping plan. The tests that read plan totals wait the same way before checking them.
        TestSupport.await(delivery::isHasValidShippingPlan);
        next(checkout);
        // Callers rely on this page: every toConfirmation result is on PAGE_CONFIRMATION, so the
        // next call they make places the order.
        assertEquals(ShoppingCartCheckoutActivity.PAGE_CONFIRMATION, page(checkout));
        return checkout;
    }

    @Test
    public void cashOnDeliveryWithAChangedPlanAndANoteEndsOnTheCompletedScreen() {
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.openCheckout(userId, CheckoutFlow.TWO_BRANCH_CART);
        // 2 x 315.000 + 960.000
        assertEquals("1.590.000 VND", CheckoutFlow.total(checkout));
        CheckoutFlow.fillPaymentPage(checkout, "Lê Thu Hà", "0987654321", "45 Nguyễn Huệ", "District 1",
                R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        next(checkout);
        assertEquals(ShoppingCartCheckoutActivity.PAGE_DELIVERY_METHOD, page(checkout));
        PageDeliveryMethodFragment delivery = CheckoutFlow.fragment(checkout, PageDeliveryMethodFragment.class);
        // Once a valid plan is in, the total grows by both first plans: 1.590.000 + 15.000 +
        // 35.000 = 1.640.000.
        TestSupport.await(delivery::isHasValidShippingPlan);
        // first plans: the shop's own delivery in its city (15.000), GHTK to Hanoi (35.000)
        assertEquals("1.640.000 VND", CheckoutFlow.total(checkout));

        RecyclerView plans = checkout.findViewById(R.id.fragment_page_shopping_cart_delivery_method_rc_list);
        // The change button is looked up inside the plans list, so the first matching row is used.
        // Its dialog then offers that order's other services.
        View change = TestSupport.await(() -> plans.findViewById(R.id.item_layout_checkout_shipping_plan_btn_change_shipping_plan));
        change.performClick();
        // Picking a row replaces only this order's plan: 15.000 gives way to 35.000, so 1.640.000
        // becomes 1.660.000, while the 35.000 plan to Hanoi stays.
        CheckoutFlow.tapRow(CheckoutFlow.dialogList(checkout, R.id.fragment_checkout_change_shipping_plan_dialog_rc_list), "GHN");
        // GHN in the city with two items: 30.000 + 5.000
        assertEquals("1.660.000 VND", CheckoutFlow.total(checkout));

        next(checkout);
        assertEquals(ShoppingCartCheckoutActivity.PAGE_CONFIRMATION, page(checkout));
        RecyclerView rows = checkout.findViewById(R.id.fragment_page_shopping_cart_confirmation_rc_list);
        // The note field is a row of the confirmation list and may not be bound at once, hence the
        // wait on it.
        EditText note = TestSupport.await(() -> rows.findViewById(R.id.item_layout_checkout_note_for_shipping_et_user_note));
        note.setText("Giao giờ hành chính");
        // On the confirmation page, next places the order by cash confirmation; the request log is
        // checked for that path at the end of the test.
        next(checkout);

        Intent completed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        assertEquals(OrderCompletedActivity.class.getName(), completed.getComponent().getClassName());
        // A completed order both finishes the checkout and raises the static
        // isCloseShoppingCartListingBecauseOrderCompleted flag. The online-payment failure test
        // expects that flag to be false.
        assertTrue(checkout.isFinishing());
        assertTrue(ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted);
        OrderCompletedActivity screen = CheckoutFlow.start(completed);
        // The note typed on the confirmation page must come back as text on the completed screen.
        assertNotNull(findText(screen.getWindow().getDecorView(), "Giao giờ hành chính"));

        JsonArray orders = serverOrders();
        // Two branches in the cart give two orders; only the first one's payment method, delivery
        // service, note and district are inspected.
        assertEquals(2, orders.size());
        JsonObject first = orders.get(0).getAsJsonObject();
        assertEquals("COD", first.get("paymentMethod").getAsString());
        assertEquals(22, first.getAsJsonObject("deliveryOrder").get("deliveryServiceId").getAsLong());
        assertEquals("Giao giờ hành chính", first.get("note").getAsString());
        // The district typed as District 1 is stored by the server under its Vietnamese name.
        assertEquals("Quận 1", first.getAsJsonObject("deliveryInfo").get("districtName").getAsString());
        // CheckoutFlow.get of __stub/requests returns the stub's request log as one string, so
        // contains checks that a path was called at least once.
        assertTrue(CheckoutFlow.get("__stub/requests").contains("/confirm-cash"));
    }

    @Test
    public void backFromTheConfirmationKeepsEachOrdersOwnPlanWhenTwoShareAService() {
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.openCheckout(userId, CheckoutFlow.TWO_BRANCH_CART);
        CheckoutFlow.fillPaymentPage(checkout, "Lê Thu Hà", "0987654321", "45 Nguyễn Huệ", "District 1",
                R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        next(checkout);
        TestSupport.await(CheckoutFlow.fragment(checkout, PageDeliveryMethodFragment.class)::isHasValidShippingPlan);
        RecyclerView plans = checkout.findViewById(R.id.fragment_page_shopping_cart_delivery_method_rc_list);
        // Opens the first row's plan dialog as in the cash test, but this time puts both orders on
        // one service, so each must keep its own fee.
        TestSupport.<View>await(() -> plans.findViewById(R.id.item_layout_checkout_shipping_plan_btn_change_shipping_plan)).performClick();
        CheckoutFlow.tapRow(CheckoutFlow.dialogList(checkout, R.id.fragment_checkout_change_shipping_plan_dialog_rc_list), "GHTK");
        // GHTK for both: in the city with two items (22.000 + 5.000), to Hanoi (35.000)
        assertEquals("1.652.000 VND", CheckoutFlow.total(checkout));

        // Forward to the confirmation and back again: the delivery page shown afterwards must
        // still hold the plans picked before.
        next(checkout);
        checkout.onBackPressed();
        CheckoutFlow.settle();
        assertEquals(ShoppingCartCheckoutActivity.PAGE_DELIVERY_METHOD, page(checkout));
        // The first row must show its own fee, 22.000 + 5.000 = 27.000, and not the 35.000 of the
        // other order that shares the service.
        assertEquals("27.000 VND", ((TextView) plans.findViewById(R.id.item_layout_checkout_shipping_plan_tv_plan_fee)).getText().toString());
    }

    @Test
    public void bankTransferShowsTheStoresAccountOnTheCompletedScreen() {
        // A single cart line from one branch gives a single order, so serverOrders().get(0) below
        // is that order.
        ShoppingCartCheckoutActivity checkout = toConfirmation("[{\"id\":7003,\"branchId\":1101,\"itemId\":5003,\"modelId\":-1,\"quantity\":1,\"checked\":true}]",
                R.id.fragment_page_shopping_cart_payment_method_chkbox_bank_transfer);
        next(checkout);

        Intent completed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        OrderCompletedActivity screen = CheckoutFlow.start(completed);
        View root = screen.getWindow().getDecorView();
        // The store's account number and bank name appear on the completed screen for a bank
        // transfer.
        assertNotNull(findText(root, "0071000123456"));
        assertNotNull(findText(root, "Vietcombank"));
        JsonObject order = serverOrders().get(0).getAsJsonObject();
        assertEquals("BANK_TRANSFER", order.get("paymentMethod").getAsString());
        // A bank-transfer order is placed unpaid.
        assertFalse(order.get("paid").getAsBoolean());
        // The transfer content shown is the order id, a dash, and the phone number entered on the
        // payment page.
        assertTrue(findText(root, order.get("id").getAsString() + " - 0987654321") != null);
    }

    /**
     * The web view of the payment opened by the confirmation, driven to the page's return address
     * (the Android web view is not run here, so its client is given the address by hand).
     */
    private Activity payOnGateway(ShoppingCartCheckoutActivity checkout, Class<? extends Activity> webViewType, int requestCode) {
        // Confirms the order; for an online method the checkout starts the web view for a result
        // instead of opening a result screen.
        next(checkout);
        ShadowActivity.IntentForResult request = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivityForResult());
        // The same start also sits in the plain started-activity queue. Draining it here leaves
        // that queue to the screen the checkout opens once the result is back, which the callers
        // read next.
        shadowOf(checkout).getNextStartedActivity();
        assertEquals(webViewType.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        // The gateway address travels in the WebviewUrl extra, and the web view must load exactly
        // that address.
        String gateway = request.intent.getStringExtra("WebviewUrl");
        Activity webView = CheckoutFlow.start(request.intent);
        WebView page = webView.findViewById(R.id.activity_payment_webview_main);
        assertEquals(gateway, shadowOf(page).getLastLoadedUrl());

        // The gateway page is fetched directly and its first href is taken as the return address;
        // a page without any href fails the assertion.
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(CheckoutFlow.get(gateway));
        assertTrue(back.find());
        // Handing that address to the web view's client stands in for the browser following the
        // link. The client must then finish the web view with a result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back.group(1));
        assertTrue(webView.isFinishing());
        // receiveResult delivers the web view's result code and intent to the checkout's
        // onActivityResult, as the system would after the web view finishes.
        shadowOf(checkout).receiveResult(request.intent, shadowOf(webView).getResultCode(), shadowOf(webView).getResultIntent());
        return webView;
    }

    @Test
    public void aTurnOfTheScreenOnTheConfirmationStillPlacesTheOrder() {
        toConfirmation("[{\"id\":7003,\"branchId\":1101,\"itemId\":5003,\"modelId\":-1,\"quantity\":1,\"checked\":true}]",
                R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        // Recreates the checkout through the controller held by CheckoutFlow, as a screen turn
        // does. The new instance must confirm on the next call without the pages being filled
        // again.
        ShoppingCartCheckoutActivity turned = CheckoutFlow.checkoutScreen.recreate().get();
        next(turned);
        TestSupport.await(() -> shadowOf(turned).getNextStartedActivity());
        // Exactly one order: the recreated screen places it once, neither losing it nor doubling
        // it.
        assertEquals(1, serverOrders().size());
    }

    @Test
    public void onlinePaymentOpensTheGatewayAndEndsUnpaidOnTheFailedScreen() {
        ShoppingCartCheckoutActivity checkout = toConfirmation(CheckoutFlow.TWO_BRANCH_CART,
                R.id.fragment_page_shopping_cart_payment_method_chkbox_credit);
        Activity webView = payOnGateway(checkout, WebViewVnPayActivity.class, 1032);
        // The web view reports success, yet the failed screen and no order follow, so the outcome
        // here does not come from this flag alone.
        assertTrue(shadowOf(webView).getResultIntent().getBooleanExtra(WebViewVnPayActivity.RESULT_PARAM_IS_VN_PAY_SUCCESS, false));

        Intent failed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        assertEquals(OnlinePaymentFailedActivity.class.getName(), failed.getComponent().getClassName());
        // A failed payment leaves the cart listing open.
        assertFalse(ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted);
        OnlinePaymentFailedActivity screen = CheckoutFlow.start(failed);
        assertNotNull(findText(screen.getWindow().getDecorView(), screen.getString(R.string.text_status_not_paid)));
        // No order is kept for the unpaid session, even though the confirm-online path was called.
        assertEquals(0, serverOrders().size());
        assertTrue(CheckoutFlow.get("__stub/requests").contains("/confirm-online/VNPAY"));
    }

    @Test
    public void abroadOnlyPaypalIsOfferedAndAPaidPaymentCompletesTheOrder() {
        // Set before the checkout opens. The VnPay test, which lacks this setting, ends unpaid,
        // while here the order is stored as paid.
        TestSupport.setShopState("checkout.gateway.paid", "true");
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.openCheckout(userId,
                "[{\"id\":7004,\"branchId\":1102,\"itemId\":5003,\"modelId\":-1,\"quantity\":2,\"checked\":true}]");
        checkout.findViewById(R.id.edtCountry).performClick();
        // Choosing a country outside Vietnam in the region dialog switches the form: cash on
        // delivery and the district field disappear, and PayPal is left as the checked method.
        CheckoutFlow.tapRow(CheckoutFlow.dialogList(checkout, R.id.fragment_select_region_recycler_view), "United States");
        assertEquals(View.GONE, ((View) checkout.findViewById(R.id.rlPaymentCODContainer)).getVisibility());
        assertEquals(View.GONE, ((View) checkout.findViewById(R.id.llDistrictContainer)).getVisibility());
        assertTrue(((CompoundButton) checkout.findViewById(R.id.rbtPaypal)).isChecked());
        // The state field gets filled for the chosen country only after a wait, so the rest of the
        // form is completed once it holds text.
        TestSupport.await(() -> ((TextView) checkout.findViewById(R.id.edtState)).length() > 0);
        ((EditText) checkout.findViewById(R.id.edtName)).setText("Mai Anh");
        ((EditText) checkout.findViewById(R.id.edtPhoneNumber)).setText("4155550100");
        ((EditText) checkout.findViewById(R.id.edtAddress1)).setText("1 Market St");
        ((EditText) checkout.findViewById(R.id.edtCityOutsideVN)).setText("San Francisco");
        // Without a zip code the form stays on the first page and shows its zip error; filling the
        // code lets the second next through.
        next(checkout);
        // the zip code is needed outside Vietnam
        assertEquals(ShoppingCartCheckoutActivity.PAGE_PAYMENT_METHOD_AND_ADDRESS, page(checkout));
        assertEquals(View.VISIBLE, ((View) checkout.findViewById(R.id.tvErrorZipCode)).getVisibility());
        ((EditText) checkout.findViewById(R.id.edtZipCode)).setText("94105");
        next(checkout);
        TestSupport.await(CheckoutFlow.fragment(checkout, PageDeliveryMethodFragment.class)::isHasValidShippingPlan);
        // 2 x 960.000 and the international plan: 350.000 + 50.000 for the second item
        assertEquals("2.320.000 VND", CheckoutFlow.total(checkout));
        next(checkout);

        Activity webView = payOnGateway(checkout, WebViewPaypalActivity.class, 1034);
        assertTrue(shadowOf(webView).getResultIntent().getBooleanExtra(WebViewPaypalActivity.RESULT_PARAM_IS_PAYPAL_SUCCESS, false));
        Intent completed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        assertEquals(OrderCompletedActivity.class.getName(), completed.getComponent().getClassName());
        JsonObject order = serverOrders().get(0).getAsJsonObject();
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals("PAYPAL", order.get("paymentMethod").getAsString());
        assertEquals("94105", order.getAsJsonObject("deliveryInfo").get("zipCode").getAsString());
        assertTrue(CheckoutFlow.get("__stub/requests").contains("/finish/PAYPAL"));
    }

    @Test
    public void backInPaypalCancelsTheSessionAndClosesTheCheckout() {
        // rbtPaypal is picked with the domestic address too, so the same PayPal web view opens as
        // it does abroad.
        ShoppingCartCheckoutActivity checkout = toConfirmation("[{\"id\":7005,\"branchId\":1101,\"itemId\":5002,\"modelId\":-1,\"quantity\":1,\"checked\":true}]", R.id.rbtPaypal);
        next(checkout);
        ShadowActivity.IntentForResult request = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivityForResult());
        Activity webView = CheckoutFlow.start(request.intent);
        // Pressing back in the web view, rather than following the return address, ends the
        // payment. Its result is passed on by hand, as in payOnGateway.
        webView.onBackPressed();
        shadowOf(checkout).receiveResult(request.intent, shadowOf(webView).getResultCode(), shadowOf(webView).getResultIntent());
        // The checkout finishes itself on that result. The cancel request comes afterwards, hence
        // the wait on the request log.
        assertTrue(checkout.isFinishing());
        TestSupport.await(() -> CheckoutFlow.get("__stub/requests").contains("/cancel"));
        // The session id is read from the CheckoutResponseModel parcelable the checkout was
        // started with, so the cancel path must name this exact session.
        long sessionId = ((CheckoutResponseModel) checkout.getIntent().getParcelableExtra(ShoppingCartCheckoutActivity.PARAMS_CHECKOUT_RESPONSE)).getId();
        assertTrue(CheckoutFlow.get("__stub/requests").contains("/groups/" + sessionId + "/cancel"));
        assertEquals(0, serverOrders().size());
    }

    @Test
    public void anEmptyPhoneOrAddressStopsAtTheFormsOwnErrors() {
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.openCheckout(userId, CheckoutFlow.TWO_BRANCH_CART);
        // Empty phone and address with a valid name: both must be flagged, the name error must
        // stay hidden, and no delivery info may be sent to the server.
        CheckoutFlow.fillPaymentPage(checkout, "Lê Thu Hà", "", "", "District 1", R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        next(checkout);

        assertEquals(ShoppingCartCheckoutActivity.PAGE_PAYMENT_METHOD_AND_ADDRESS, page(checkout));
        TextView phoneError = checkout.findViewById(R.id.tvErrorPhoneNumber);
        TextView addressError = checkout.findViewById(R.id.tvErrorAddress1);
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        assertEquals(checkout.getString(R.string.social_phone_invalid), phoneError.getText().toString());
        assertEquals(View.VISIBLE, addressError.getVisibility());
        assertEquals(checkout.getString(R.string.error_this_field_must_not_be_empty), addressError.getText().toString());
        assertEquals(View.GONE, ((View) checkout.findViewById(R.id.tvErrorName)).getVisibility());
        // No update-delivery-info request means validation stops before any server call.
        assertFalse(CheckoutFlow.get("__stub/requests").contains("/update-delivery-info"));

        // a phone too short for a number is refused the same way
        ((EditText) checkout.findViewById(R.id.edtPhoneNumber)).setText("09876");
        ((EditText) checkout.findViewById(R.id.edtAddress1)).setText("45 Nguyễn Huệ");
        // Five digits still fail the phone check, while the now-filled address clears its own
        // error.
        next(checkout);
        assertEquals(ShoppingCartCheckoutActivity.PAGE_PAYMENT_METHOD_AND_ADDRESS, page(checkout));
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        assertEquals(View.GONE, addressError.getVisibility());
    }

    /**
     * Confirms after the server has ended the session, and gives the dialog the session-expired
     * dialog shows.
     */
    private CheckoutSessionExpiredDialogFragment confirmExpired(ShoppingCartCheckoutActivity checkout) {
        long sessionId = ((CheckoutResponseModel) checkout.getIntent().getParcelableExtra(ShoppingCartCheckoutActivity.PARAMS_CHECKOUT_RESPONSE)).getId();
        // Sets this session's expiresAt to 0 in the server state, so the confirm that follows
        // meets an ended session.
        TestSupport.setShopState("checkoutSessions." + sessionId + ".expiresAt", "0");
        next(checkout);
        CheckoutSessionExpiredDialogFragment dialog = CheckoutFlow.fragment(checkout, CheckoutSessionExpiredDialogFragment.class);
        // The dialog cannot be dismissed and the checkout stays open, so the user must take one of
        // its two buttons.
        assertFalse(dialog.isCancelable());
        assertFalse(checkout.isFinishing());
        return dialog;
    }

    @Test
    public void anExpiredSessionShowsItsDialogWithItsTwoWaysOut() {
        // Two checkouts in one test, one per button, because each button finishes the checkout it
        // sits on.
        ShoppingCartCheckoutActivity toCart = toConfirmation(CheckoutFlow.TWO_BRANCH_CART, R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        CheckoutSessionExpiredDialogFragment dialog = confirmExpired(toCart);
        dialog.getView().findViewById(R.id.fragment_checkout_session_expired_dialog_btn_go_shopping_cart).performClick();
        assertTrue(toCart.isFinishing());
        // Going back to the cart only finishes the checkout; no other screen is started.
        assertEquals(null, shadowOf(toCart).getNextStartedActivity());

        ShoppingCartCheckoutActivity toHome = toConfirmation(CheckoutFlow.TWO_BRANCH_CART, R.id.fragment_page_shopping_cart_payment_method_chkbox_bank_transfer);
        dialog = confirmExpired(toHome);
        dialog.getView().findViewById(R.id.fragment_checkout_session_expired_dialog_btn_go_home).performClick();
        assertTrue(toHome.isFinishing());
        Intent home = shadowOf(toHome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so the activities above it
        // are cleared, and sets MainActivity.backToHome.
        assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(MainActivity.backToHome);
        // Neither way out leaves an order on the server.
        assertEquals(0, serverOrders().size());
    }

    @Test
    public void theCheckoutCallRefusesLinesBeyondStockAsTheCartReadsThem() throws Exception {
        // Writes a line of nine of item 5002 at branch 1102 into this user's server cart. The
        // request body below names the same line by its id, 7006.
        TestSupport.setShopState("productCarts." + userId, "[{\"id\":7006,\"branchId\":1102,\"itemId\":5002,\"modelId\":-1,\"quantity\":9,\"checked\":true}]");
        EditShoppingCartItemsModel body = new Gson().fromJson("{\"storeId\":1001,\"editShoppingCartItemModels\":[{\"shopCartItemId\":7006,\"quantity\":9}]}",
                EditShoppingCartItemsModel.class);
        // Calls the service directly, with no screen involved, and blocks for the Retrofit
        // response.
        Response<CheckoutResponseModel> response = GoSellApi.getGoSellService().checkoutWithCouponCode(body).blockingGet();

        assertEquals(400, response.code());
        // errorBody().string() consumes the body, so it is read only once here. The text goes into
        // a RestError with the code, for the extractor to parse into cart item errors.
        ShoppingCartRestErrorExtractor errors = new ShoppingCartRestErrorExtractor(new RestError(response.code(), response.errorBody().string()));
        // The first error must be an out-of-stock model naming the line's item, branch and
        // requested quantity, with a remaining quantity below the nine requested.
        CartItemErrorItemOutOfStockModel outOfStock = (CartItemErrorItemOutOfStockModel) errors.getCartItemErrorModels().get(0);
        assertEquals(5002, outOfStock.getItemId());
        assertEquals(1102, outOfStock.getBranchId());
        assertEquals(9, outOfStock.getQuantity());
        assertTrue(outOfStock.getRemainingQuantity() < 9);
    }
}
