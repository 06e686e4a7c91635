/*
 * Drives the cart tab of MainActivity and the standalone CartListingActivity under Robolectric.
 * Server state is seeded through key and value pairs passed to ProductFlow.startMain, mostly a
 * product cart built by productCart under GUEST_CART. openCartTab taps the bottom navigation and
 * waits for the cart list. row finds a laid-out row holder by item id, and awaitTotal waits for
 * the total text and reports the last value seen when it fails. Tests act on rows, the coupon and
 * points dialogs and the Continue button, then check totals and the server's cart lines. The two
 * tests that check out also check CheckoutFlow's orders.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout;

import static com.renrato.gosell.ui.general.item_details.ProductFlow.awaitToast;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.idle;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.openProduct;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.order;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.serverCartLines;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.tapTag;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.general.item_details.ProductFlow;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShoppingCartListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.CartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.MainTabCartFragment;
import com.renrato.gosell.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The product cart of the cart tab: what the product detail put in, quantities, coupons,
 * membership and points, removal, and the way to the checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductCartTest {

    /**
     * Set at the start of each test by ProductFlow.startMain. openCartTab and the dialog lookups
     * read it, so it must be set before either runs.
     */
    private MainActivity main;

    /**
     * Lines of the first guest's (the app user's) product cart: item, variation, branch, quantity.
     */
    private static String productCart(long[]... lines) {
        // Each line is {itemId, modelId, branchId, quantity} and gets the id 7101 plus its index;
        // every line is checked. For {5003, -1, 1101, 1} alone the result is
        // [{"id":7101,"itemId":5003,"modelId":-1,"branchId":1101,"quantity":1,"checked":true}]. No
        // lines give [], and a line with fewer than four values throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder cart = new StringBuilder("[");
        for (int i = 0; i < lines.length; i++) {
            cart.append(i > 0 ? "," : "").append(String.format("{\"id\":%d,\"itemId\":%d,\"modelId\":%d,\"branchId\":%d,\"quantity\":%d,\"checked\":true}",
                    7101 + i, lines[i][0], lines[i][1], lines[i][2], lines[i][3]));
        }
        return cart.append("]").toString();
    }

    /**
     * Key of the server-state cart of user 3001, the same id that the wholesale and booking seeds
     * below use.
     */
    private static final String GUEST_CART = "productCarts.3001";

    @After
    public void tearDown() {
        CheckoutFlow.settle();
    }

    /**
     * Taps the cart tab; its product page once the cart is listed.
     */
    private View openCartTab() {
        // The cart menu item is found by using MainActivity.TAB_CART_INDEX as a view id, and the
        // tab fragment is found by the tag main_tab_ plus that index.
        main.findViewById(R.id.activity_main_bottom_navigation).findViewById(MainActivity.TAB_CART_INDEX).performClick();
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_CART_INDEX);
        assertTrue(tab instanceof MainTabCartFragment);
        View page = tab.requireView();
        RecyclerView rows = page.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        // The list fills only after the cart loads, so the wait requires an adapter holding at
        // least one row.
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        idle();
        return page;
    }

    /**
     * The shown row of the item.
     */
    private static ShoppingCartListingAdapter.ItemCartItemHolder row(View page, long itemId) {
        // Settles first, then scans every adapter position. findViewHolderForAdapterPosition gives
        // null for rows that are not laid out, and the lambda returns null when no laid-out holder
        // carries the item.
        CheckoutFlow.settle();
        RecyclerView rows = page.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        return TestSupport.await(() -> {
            for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
                if (holder instanceof ShoppingCartListingAdapter.ItemCartItemHolder
                        && ((ShoppingCartListingAdapter.ItemCartItemHolder) holder).mData.getCartData().getItemId() == itemId) {
                    return (ShoppingCartListingAdapter.ItemCartItemHolder) holder;
                }
            }
            return null;
        });
    }

    private static void awaitTotal(View page, String total) {
        try {
            // On failure, the AssertionError from TestSupport.await is replaced by one naming both
            // the total read at that moment and the expected one, e.g. total 630.000 VND, not
            // 945.000 VND.
            TestSupport.await(() -> total.equals(text(page, R.id.fragment_product_shopping_cart_tv_total)));
        } catch (AssertionError e) {
            throw new AssertionError("total " + text(page, R.id.fragment_product_shopping_cart_tv_total) + ", not " + total);
        }
    }

    @Test
    public void productFromItsLinkGoesThroughTheCartTabAndACouponToACashOrder() {
        main = ProductFlow.startMain();
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        // Picks variation S, then, after opening the branch list, picks the branch by its full tag
        // text, and orders two.
        tapTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list, "S");
        detail.findViewById(R.id.item_market_product_detail_desc_btn_toggle_branches_list).performClick();
        tapTag(detail, R.id.item_market_product_detail_desc_htv_branches_list,
                "Chi nhánh Hoàn Kiếm (5) 8 Hàng Bài, Phường Tràng Tiền, Quận Hoàn Kiếm, Hà Nội");
        order(detail, 2, false);
        awaitToast("Added to your cart.");
        ProductFlow.backToMain();

        View page = openCartTab();
        // 2 x 315.000 = 630.000 for the two of variation S.
        awaitTotal(page, "630.000 VND");
        ShoppingCartListingAdapter.ItemCartItemHolder row = row(page, 5001);
        assertEquals("Bó hoa hồng đỏ", row.tvItemName.getText().toString());
        assertEquals("S", row.tvModelVariation.getText().toString());
        // One more makes 3 x 315.000 = 945.000, and the server's line follows to quantity 3.
        row.btnPlus.performClick();
        awaitTotal(page, "945.000 VND");
        assertEquals(3, serverCartLines().get(0).getAsJsonObject().get("quantity").getAsLong());

        page.findViewById(R.id.llDiscountContainer).performClick();
        idle();
        // The coupon dialog opens from the discount row; the code is typed in before apply is
        // tapped.
        View apply = ProductFlow.dialogView(main, R.id.tvCouponApply);
        ((EditText) ProductFlow.dialogView(main, R.id.edtCouponCode)).setText("GIAM10");
        apply.performClick();
        // GIAM10 takes 10%: 945.000 - 94.500 = 850.500.
        awaitTotal(page, "850.500 VND");
        assertEquals("GIAM10", text(page, R.id.tvDiscountLabel));

        idle();
        page.findViewById(R.id.llContinue).performClick();
        // Continue starts the checkout, which must show the same discounted total the cart had.
        Intent intent = TestSupport.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ShoppingCartCheckoutActivity.class.getName(), intent.getComponent().getClassName());
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.start(intent);
        assertEquals("850.500 VND", CheckoutFlow.total(checkout));
        CheckoutFlow.payCashOnDelivery(checkout, "Lê Thu Hà", "0987654321", "45 Nguyễn Huệ");

        Intent completed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        assertEquals(OrderCompletedActivity.class.getName(), completed.getComponent().getClassName());
        JsonObject order = CheckoutFlow.serverOrders().get(0).getAsJsonObject();
        assertEquals("COD", order.get("paymentMethod").getAsString());
        // the coupon's 94.500 off, then the shipping fee
        assertEquals(850500 + order.getAsJsonObject("deliveryOrder").get("fee").getAsDouble(), order.get("total").getAsDouble(), 0);
        assertEquals("GIAM10", order.getAsJsonArray("gsOrderCoupons").get(0).getAsJsonObject().get("couponCode").getAsString());
        // Placing the order empties the server's cart lines.
        assertEquals(0, serverCartLines().size());
    }

    @Test
    public void theCartTabShowsTheProductAndBookingPagesWithTheirCountsAndTheBadge() {
        // One product line and one booking dated tomorrow, so the booking stays in the future
        // whenever the test runs.
        main = ProductFlow.startMain(GUEST_CART, productCart(new long[]{5003, -1, 1101, 1}),
                "bookingCarts", "[{\"id\":10101,\"userId\":3001,\"itemId\":5101,\"modelId\":51011,\"date\":\""
                        + LocalDate.now().plusDays(1) + "\",\"quantity\":2}]");
        View page = openCartTab();
        TestSupport.await(() -> page.findViewById(R.id.fragment_main_tab_cart_tab_container).getVisibility() == View.VISIBLE);
        TabLayout tabs = page.findViewById(R.id.fragment_main_tab_cart_tab);
        assertEquals("PRODUCTS (1)", tabs.getTabAt(0).getText().toString());
        assertEquals("SERVICES (1)", tabs.getTabAt(1).getText().toString());
        BottomNavigationView navigation = main.findViewById(R.id.activity_main_bottom_navigation);
        assertEquals(2, navigation.getBadge(MainActivity.TAB_CART_INDEX).getNumber());

        // Selecting the services tab must move the view pager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.fragment_main_tab_cart_view_pager)).getCurrentItem());
    }

    @Test
    public void checkedItemsMakeTheTotalAndARemovedOneLeavesTheServer() {
        main = ProductFlow.startMain(GUEST_CART, productCart(new long[]{5003, -1, 1101, 1}, new long[]{5001, 50011, 1101, 2}));
        View page = openCartTab();
        // Both lines checked: 960.000 + 2 x 315.000 = 1.590.000.
        awaitTotal(page, "1.590.000 VND");

        // Unchecking a line removes its price from the total. With no line checked the total is 0
        // and Continue is disabled.
        row(page, 5003).checkButton.performClick();
        awaitTotal(page, "630.000 VND");
        idle();
        row(page, 5001).checkButton.performClick();
        awaitTotal(page, "0 VND");
        assertFalse(page.findViewById(R.id.llContinue).isEnabled());
        RecyclerView rows = page.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        // The header's select-all button checks every line again.
        rows.findViewById(R.id.layout_shopping_cart_top_header_item_btn_select_all).performClick();
        awaitTotal(page, "1.590.000 VND");
        assertTrue(page.findViewById(R.id.llContinue).isEnabled());

        // Deleting asks first. Only the dialog's positive button removes the line from the server,
        // after which the total and the header count drop to the one remaining line.
        row(page, 5003).deleteButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> serverCartLines().size() == 1);
        awaitTotal(page, "630.000 VND");
        assertEquals("All (1 item)", text(rows, R.id.layout_shopping_cart_top_header_item_tv_total_items));
    }

    @Test
    public void quantityStopsAtItsLimitsAndTheStockErrorShowsOnTheRow() {
        main = ProductFlow.startMain(GUEST_CART, productCart(new long[]{5003, -1, 1101, 1}));
        View page = openCartTab();
        ShoppingCartListingAdapter.ItemCartItemHolder row = row(page, 5003);
        // At quantity 1 the minus button is disabled, so the quantity cannot go below one.
        assertFalse(row.btnMinus.isEnabled());
        // a row opens its product
        row.itemView.performClick();
        // Clicking the row starts ItemDetailsActivity with the item id in the Detail_ItemId extra.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5003, detail.getLongExtra("Detail_ItemId", 0));
        row.btnPlus.performClick();
        // Quantity 2: 2 x 960.000 = 1.920.000.
        awaitTotal(page, "1.920.000 VND");
        // Quận 1 has 2 left
        idle();
        // The row is looked up again rather than reused, because a RecyclerView may bind the item
        // to another holder after the list changes. Asking for a third item, beyond the two in
        // stock, shows the stock error, unchecks the line and leaves the server at quantity 2.
        row(page, 5003).btnPlus.performClick();
        TestSupport.await(() -> "Only 2 left in stock".equals(row(page, 5003).tvItemError.getText().toString()));
        assertFalse(row(page, 5003).mData.isChecked());
        assertEquals(2, serverCartLines().get(0).getAsJsonObject().get("quantity").getAsLong());
    }

    @Test
    public void couponsThatDoNotApplySayWhyAndFreeShippingIsNamed() {
        main = ProductFlow.startMain(GUEST_CART, productCart(new long[]{5004, 50041, 1101, 1}));
        View page = openCartTab();
        // A single line at 45.000 is below the 200.000 that the first coupon needs.
        awaitTotal(page, "45.000 VND");
        page.findViewById(R.id.llDiscountContainer).performClick();
        idle();
        EditText code = (EditText) ProductFlow.dialogView(main, R.id.edtCouponCode);
        TextView error = (TextView) ProductFlow.dialogView(main, R.id.tvErrorCoupon);
        code.setText("GIAM10");
        ProductFlow.dialogView(main, R.id.tvCouponApply).performClick();
        TestSupport.await(() -> "The order must reach 200.000 for this code".equals(error.getText().toString()));
        // Each refused code leaves its reason in the dialog's error text.
        code.setText("NOEL2025");
        ProductFlow.dialogView(main, R.id.tvCouponApply).performClick();
        TestSupport.await(() -> "The discount code NOEL2025 has expired".equals(error.getText().toString()));
        code.setText("FREESHIP");
        ProductFlow.dialogView(main, R.id.tvCouponApply).performClick();
        // FREESHIP is named in its own label, and the cart total stays at 45.000.
        TestSupport.await(() -> "Free shipping".equals(text(page, R.id.tvFreeshipLabel)));
        awaitTotal(page, "45.000 VND");
    }

    @Test
    public void aWholesaleBuyerGetsTheWholesalePriceInsteadOfACoupon() {
        // Lists user 3001, the owner of GUEST_CART, among the store's wholesale users.
        main = ProductFlow.startMain("stores.0.wholesaleUserIds", "[3001]", GUEST_CART, productCart(new long[]{5001, 50011, 1101, 5}));
        View page = openCartTab();
        // 5 x 315.000 less 10%
        awaitTotal(page, "1.417.500 VND");
        // The 10% is 157.500 of 1.575.000. With wholesale prices the coupon row is hidden and the
        // row names the wholesale discount.
        assertEquals("Wholesale prices are applied.", text(page, R.id.tvWholesale));
        assertEquals(View.GONE, page.findViewById(R.id.llDiscountContainer).getVisibility());
        assertEquals("Wholesale price: 10% off", row(page, 5001).tvDiscountValue.getText().toString());
    }

    @Test
    public void aMemberLoggedInFromTheDetailGetsTheMembershipDiscountVatAndSpendsPointsAtCheckout() {
        // the orchid's price without its 10% VAT
        main = ProductFlow.startMain("items.2.taxName", "\"tax.value.exclude\"", "items.2.taxRate", "10");
        // Buying needs a log-in here: logInToAdd signs in from the detail screen, and the item is
        // added after that.
        ItemDetailsActivity detail = openProduct(main, "/product/lan-ho-diep-p5003");
        ProductFlow.logInToAdd(detail, "an.nguyen@example.com", "HoaMai#2001");
        awaitToast("Added to your cart.");
        // in-app chat with the store, now that the buyer is logged in
        detail.findViewById(R.id.activity_item_details_btn_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5003", chat.getStringExtra("friend_user_id"));

        // the detail's cart icon: the cart with its product page
        detail.findViewById(R.id.actionBarBasic).findViewById(R.id.action_bar_basic_shopping_cart_button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("From", -1));
        CartListingActivity cart = CheckoutFlow.start(intent);
        View page = cart.getWindow().getDecorView();
        // the silver level's 3% off 960.000, and 96.000 VAT
        awaitTotal(page, "1.027.200 VND");
        // The row names the member discount behind the 28.800 off (3% of 960.000). With the 96.000
        // VAT on top, 931.200 becomes 1.027.200.
        assertEquals("Member discount", row(page, 5003).tvDiscountValue.getText().toString());

        // Points can be spent only once the redeem row is enabled and shows the 150 available.
        TestSupport.await(() -> page.findViewById(R.id.llRedeemPointContainer).isEnabled()
                && "(150)".equals(text(page, R.id.tvAvailablePoints)));
        page.findViewById(R.id.llRedeemPointContainer).performClick();
        idle();
        // The keys 1, 0, 0 and then confirm on the points keypad enter 100.
        for (int key : new int[]{R.id.tvOne, R.id.tvZero, R.id.tvZero, R.id.tvConfirm}) {
            ProductFlow.dialogView(cart, key).performClick();
            idle();
        }
        // 100 points of 1.000
        awaitTotal(page, "927.200 VND");
        // 100 points at 1.000 each take 100.000 off: 1.027.200 - 100.000 = 927.200.
        assertEquals("100", text(page, R.id.tvUsePoint));
        // 960.000 less the points' 100.000 earns 8 x 10 points
        TestSupport.await(() -> "You will earn 80 points with this order".equals(text(page, R.id.fragment_product_shopping_cart_tv_earning_point)));

        // a cash order with the points: kept with them, which are hers no more
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // the log-in screen started earlier
        }
        // After the drain, the first intent started is the one that Continue starts, so the
        // checkout is read next.
        page.findViewById(R.id.llContinue).performClick();
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.start(TestSupport.await(() -> shadowOf(cart).getNextStartedActivity()));
        CheckoutFlow.payCashOnDelivery(checkout, "Nguyễn An", "0912345678", "45 Nguyễn Huệ");
        Intent completed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        assertEquals(OrderCompletedActivity.class.getName(), completed.getComponent().getClassName());
        JsonArray orders = CheckoutFlow.serverOrders();
        // The last order, the one just placed, records the 100 points used.
        assertEquals(100, orders.get(orders.size() - 1).getAsJsonObject().get("usePoint").getAsLong());
        assertEquals(50, GoSellApi.getGoSellService().getLoyaltyEarnedPoints(1001, String.valueOf(AppUtils.getGoSellUserCache().getId()))
                .blockingGet().body().value);
    }

    @Test
    public void aStoreTakingNoPaymentForTheItemsKeepsTheBuyerInTheCart() {
        // An empty paymentOptions list for the store in that key leaves no way to pay for the
        // line.
        main = ProductFlow.startMain(GUEST_CART, productCart(new long[]{5003, -1, 1101, 1}),
                "checkout.stores.1001.paymentOptions", "[]");
        View page = openCartTab();
        awaitTotal(page, "960.000 VND");
        page.findViewById(R.id.llContinue).performClick();
        // Instead of starting the checkout, Continue shows a confirmation dialog titled No payment
        // method.
        View title = TestSupport.await(() -> ProductFlow.dialogView(main, R.id.dialog_confirmation_tv_title));
        assertEquals("No payment method", ((TextView) title).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
