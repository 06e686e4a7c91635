/*
 * Tests the product detail screen through ProductFlow, which starts the main activity, opens a
 * product from a shop page link and drives the variation popup, dialogs and toasts. Each test may
 * first change one value of the local server's state. It then checks what the detail shows, or
 * what the server's cart holds as read through serverCartLines. Several tests go on into the
 * screens the detail starts, such as the cart, the review list, the dialer or a chat link, by
 * building them from the captured intent.
 */
package com.renrato.gosell.ui.general.item_details;

import static com.renrato.gosell.ui.general.item_details.ProductFlow.awaitToast;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.idle;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.openProduct;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.order;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.selectedTag;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.serverCartLines;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.tapTag;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.review.product_review.ProductReviewListActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShoppingCartListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;

/**
 * The product detail reached from a link of the shop's pages: variations, branches, stock, add to
 * cart and buy now, wholesale, flash sale, reviews, contact and chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductDetailTest {

    /**
     * Built afresh before each test; a test that needs another start-up state rebuilds it with
     * startMain and a server path and value.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = ProductFlow.startMain();
    }

    @Test
    public void variationAndBranchChangePriceAndStockAndGoIntoTheCart() {
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        // the cheapest variation in stock comes chosen, with its branches
        assertEquals("S", selectedTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list));
        assertEquals("315.000 VND", text(detail, R.id.item_market_product_detail_desc_promotion_price));
        assertEquals("350.000 VND", text(detail, R.id.item_market_product_detail_desc_original_price));
        assertEquals("Branches with stock: 2", text(detail, R.id.item_market_product_detail_desc_tv_available_in));

        // Choosing L makes the app check for a flash sale on that model, so its title and price
        // settle only after that request, hence the wait.
        tapTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list, "L");
        // the price and title follow the flash sale check's answer
        TestSupport.await(() -> "Bó hoa hồng đỏ - L".equals(text(detail, R.id.item_market_product_detail_desc_title)));
        assertEquals("495.000 VND", text(detail, R.id.item_market_product_detail_desc_promotion_price));
        assertEquals("Branches with stock: 1", text(detail, R.id.item_market_product_detail_desc_tv_available_in));

        tapTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list, "S");
        // The branch list stays collapsed until toggled; idling lets its tags lay out before one
        // is tapped by its full text.
        detail.findViewById(R.id.item_market_product_detail_desc_btn_toggle_branches_list).performClick();
        idle();
        String hoanKiem = "Chi nhánh Hoàn Kiếm (5) 8 Hàng Bài, Phường Tràng Tiền, Quận Hoàn Kiếm, Hà Nội";
        tapTag(detail, R.id.item_market_product_detail_desc_htv_branches_list, hoanKiem);
        // The last argument chooses buy now when true; false here adds 2 of the chosen model at
        // the chosen branch, which the server line shows as branch 1102.
        order(detail, 2, false);
        awaitToast("Added to your cart.");

        JsonArray lines = serverCartLines();
        assertEquals(1, lines.size());
        JsonObject line = lines.get(0).getAsJsonObject();
        assertEquals(50011, line.get("modelId").getAsLong());
        assertEquals(1102, line.get("branchId").getAsLong());
        assertEquals(2, line.get("quantity").getAsLong());
    }

    @Test
    public void quantitiesTheServerRefusesShowTheCodesMessages() {
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        // S at Quận 1 (the first branch) has 6 left
        order(detail, 7, false);
        awaitToast("Not enough in stock: only 6 left");
        // the popup sends a typed 0 as it is
        order(detail, 0, false);
        // The server refuses both quantities, and neither refused order leaves a line in the cart.
        awaitToast("The quantity must be between 1 and 999");
        assertEquals(0, serverCartLines().size());
    }

    @Test
    public void aQuantityAboveTheMaximumGoesIntoTheCartAsTheMaximum() {
        // Sets stock at the first branch of the third item to 1000, so stock does not limit the
        // order below.
        TestSupport.setShopState("items.2.branches.0.totalItem", "1000");
        order(openProduct(main, "/product/lan-ho-diep-p5003"), 1000, false);
        awaitToast("Added to your cart.");
        // An order of 1000 is stored as 999, the most one line holds.
        assertEquals(999, serverCartLines().get(0).getAsJsonObject().get("quantity").getAsLong());
    }

    @Test
    public void aDepositGroupOfOnlyTheFullPaymentStillShowsTheVariation() {
        for (String[] model : new String[][]{{"0", "S"}, {"1", "L"}}) {
            // Both models of the first item get these labels and names; the detail must still
            // choose S and its price just as with the seed data.
            TestSupport.setShopState("items.0.models." + model[0] + ".label", "\"Kích cỡ|[d3p0s1t]\"");
            TestSupport.setShopState("items.0.models." + model[0] + ".orgName", "\"" + model[1] + "|[100P3rc3nt]\"");
        }
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        assertEquals("S", selectedTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list));
        assertEquals("315.000 VND", text(detail, R.id.item_market_product_detail_desc_promotion_price));
    }

    @Test
    public void buyNowOpensTheCartWithOnlyThatItemChecked() {
        // Another item goes into the cart first, so the buy-now check below has a row that must
        // stay unchecked.
        order(openProduct(main, "/product/lan-ho-diep-p5003"), 1, false);
        awaitToast("Added to your cart.");
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        order(detail, 1, true);

        Intent intent = TestSupport.await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(ShoppingCartListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1101, intent.getLongExtra("BUY_NOW_BRANCH_ID", 0));
        assertEquals(50011, intent.getLongExtra("BUY_NOW_VARIATION_MODEL_ID", 0));
        ShoppingCartListingActivity cart = Robolectric.buildActivity(ShoppingCartListingActivity.class, intent).setup().get();
        RecyclerView rows = cart.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        // cartRow skips any holder that is not an item row, so the five rows here need not all be
        // items.
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // The total equals the one bought item's price, 315.000, not the sum of both items.
        TestSupport.await(() -> "315.000 VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        ShoppingCartListItemData bought = cartRow(rows, 5001);
        assertTrue(bought.isChecked());
        assertFalse(cartRow(rows, 5003).isChecked());
    }

    @Test
    public void aWholesaleBuyerSeesTheTiersOfTheBranchAndTheirPrice() {
        // the guest the app starts with (the first new user id) is on the store's wholesale list
        main = ProductFlow.startMain("stores.0.wholesaleUserIds", "[3001]");
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        RecyclerView tiers = detail.findViewById(R.id.product_detail_content_popup_variation_rlv_bulk_price);
        // The branch has two tiers, and the wholesale label shows only for a buyer on the list.
        TestSupport.await(() -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_market_product_detail_tv_wholesale_label).getVisibility());

        detail.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).performClick();
        // Ticking buy in bulk moves the popup's quantity to the smallest tier.
        detail.findViewById(R.id.product_detail_content_popup_variation_ll_check_buy_in_bulk).performClick();
        ProductFlow.idle();
        // from the smallest tier's 5 on: 10% off 315.000
        assertEquals("5", text(detail, R.id.product_detail_content_popup_variation_edt_quantity));
        assertEquals("283.500VND", text(detail, R.id.product_detail_content_popup_variation_tv_product_price));
        ((EditText) detail.findViewById(R.id.product_detail_content_popup_variation_edt_quantity)).setText("10");
        // Typing 10 reaches the larger tier, and the price changes with no further step, so the
        // price follows the quantity field as it is edited.
        assertEquals("255.000VND", text(detail, R.id.product_detail_content_popup_variation_tv_product_price));
    }

    @Test
    public void aRunningFlashSaleShowsItsPriceAndCountdownAndAComingOneItsStart() {
        // A start one hour ago and an end two hours ahead put now inside the first campaign, so
        // the detail shows the running state.
        TestSupport.setShopState("flashSaleCampaigns.0.startDate", "\"" + Instant.now().minusSeconds(3600) + "\"");
        TestSupport.setShopState("flashSaleCampaigns.0.endDate", "\"" + Instant.now().plusSeconds(7200) + "\"");
        ItemDetailsActivity detail = openProduct(main, "/product/lan-ho-diep-p5003");
        TestSupport.await(() -> detail.findViewById(R.id.rlFlashSaleContainer).getVisibility() == View.VISIBLE);
        assertEquals("Ends in", text(detail, R.id.tvFlashSaleStatus));
        assertEquals("Sold 1", text(detail, R.id.tvFlashSaleSoldCount));
        // The flash sale price takes the promotion price's place, and the usual 960.000 stays as
        // the original price.
        assertEquals("790.000 VND", text(detail, R.id.item_market_product_detail_desc_promotion_price));
        assertEquals("960.000 VND", text(detail, R.id.item_market_product_detail_desc_original_price));

        // A start in 2099 makes the campaign a coming one: the price stays at 960.000 and only its
        // start is shown.
        TestSupport.setShopState("flashSaleCampaigns.0.startDate", "\"2099-06-01T02:00:00Z\"");
        TestSupport.setShopState("flashSaleCampaigns.0.endDate", "\"2099-06-01T05:00:00Z\"");
        ItemDetailsActivity coming = openProduct(main, "/product/lan-ho-diep-p5003");
        TestSupport.await(() -> coming.findViewById(R.id.llFlashSaleContainer2).getVisibility() == View.VISIBLE);
        assertTrue(text(coming, R.id.tvFutureFlashSale).startsWith("Starts at "));
        // Only the start and end of the text are checked, leaving the time and day unchecked.
        assertTrue(text(coming, R.id.tvFutureFlashSale).endsWith("/06/2099"));
        assertEquals("960.000 VND", text(coming, R.id.item_market_product_detail_desc_promotion_price));
    }

    @Test
    public void aBuyerLoggedInFromTheDetailSeesTheNewestReviewsAndOpensThemAll() {
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        // the store's review setting is read by the account tab of a logged-in user
        assertEquals(View.GONE, detail.findViewById(R.id.activity_item_details_review).getVisibility());
        // Logs in from the add-to-cart path with the seed user's credentials; the add then
        // completes as that user.
        ProductFlow.logInToAdd(detail, "an.nguyen@example.com", "HoaMai#2001");
        awaitToast("Added to your cart.");
        assertTrue(AppUtils.getGoSellUserCache().isLogged());
        assertEquals(1, serverCartLines().size());
        ProductFlow.backToMain();
        // Opening the account tab is what makes the app read the review setting, so the wait lasts
        // until the application flag is on.
        main.moveToTab(MainActivity.TAB_ACCOUNT_INDEX);
        TestSupport.await(() -> GoSellApplication.getInstance().isEnableReview());

        ItemDetailsActivity reviewed = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        LinearLayout reviews = reviewed.findViewById(R.id.item_detail_review_ll_reviews);
        // The newest review comes first, with four of five stars.
        TestSupport.await(() -> reviews.getChildCount() == 2);
        assertEquals("Trần Thị Bình", text(reviews.getChildAt(0), R.id.item_product_review_tv_name));
        assertEquals("\u2605\u2605\u2605\u2605\u2606", text(reviews.getChildAt(0), R.id.item_product_review_tv_stars));

        reviewed.findViewById(R.id.item_detail_review_btn_see_all).performClick();
        Intent intent = shadowOf(reviewed).getNextStartedActivity();
        assertEquals(5001, intent.getLongExtra("Detail_ItemId", 0));
        ProductReviewListActivity list = Robolectric.buildActivity(ProductReviewListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_product_review_list_rlv_reviews);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 2);
        // Idling lets the list lay out its second row so that row's holder exists.
        ProductFlow.idle();
        // The older review is second, matching newest-first order.
        assertEquals("Nguyễn Văn An", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.item_product_review_tv_name));
    }

    @Test
    public void contactAndChatOpenTheStoresChannels() {
        // showContactPrice on the third item hides add to cart and shows a contact button.
        TestSupport.setShopState("items.2.showContactPrice", "true");
        ItemDetailsActivity detail = openProduct(main, "/product/lan-ho-diep-p5003");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_item_details_btn_contact_now).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).getVisibility());
        detail.findViewById(R.id.activity_item_details_btn_contact_now).performClick();
        ProductFlow.idle();
        assertEquals("0901111222", text(detail, R.id.popup_contact_tv_phone));
        // The popup shows only the phone channel; tapping the number opens the dialer.
        assertEquals(View.GONE, detail.findViewById(R.id.popup_contact_tv_zalo).getVisibility());
        detail.findViewById(R.id.popup_contact_tv_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());

        // both chat channels: the chooser; only Zalo: straight to it
        detail.onBackPressed();
        ProductFlow.idle();
        detail.findViewById(R.id.item_market_product_detail_footer_btn_chat).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_item_details_chat_popup).getVisibility());
        // Marking the page chat deleted leaves one chat channel, so the chat button opens its link
        // directly.
        TestSupport.setShopState("chatConfigs.0.facebookChatPage.deleted", "true");
        ItemDetailsActivity zaloOnly = openProduct(main, "/product/lan-ho-diep-p5003");
        zaloOnly.findViewById(R.id.item_market_product_detail_footer_btn_chat).performClick();
        assertEquals("https://zalo.me/0901111222", shadowOf(zaloOnly).getNextStartedActivity().getDataString());
    }

    /**
     * Scrolls each position into view and idles so its holder is bound, since
     * findViewHolderForAdapterPosition finds only laid-out rows; fails the test if no item row
     * carries the id.
     */
    private static ShoppingCartListItemData cartRow(RecyclerView rows, long itemId) {
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            ProductFlow.idle();
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder instanceof ShoppingCartListingAdapter.ItemCartItemHolder
                    && ((ShoppingCartListingAdapter.ItemCartItemHolder) holder).mData.getCartData().getItemId() == itemId) {
                return ((ShoppingCartListingAdapter.ItemCartItemHolder) holder).mData;
            }
        }
        throw new AssertionError("no row of item " + itemId);
    }

    @Test
    public void aGuestRefusedByTheServerIsAskedToLogIn() {
        // Changed after setUp, so the app still holds the earlier store setting that lets guests
        // check out.
        TestSupport.setShopState("stores.0.info.allowCheckoutWithoutAccount", "false");
        ItemDetailsActivity detail = openProduct(main, "/product/lan-ho-diep-p5003");
        // the store allowed guests when the app started: the guest goes on, the server says 403
        order(detail, 1, false);
        TestSupport.await(() -> {
            View goOn = ProductFlow.dialogView(detail, R.id.dialog_ask_for_login_btn_continue_without_account);
            return goOn != null && goOn.getVisibility() == View.GONE;
        });
        // After the refusal, the app's store info shows that guests are refused.
        assertFalse(GoSellApplication.getInstance().getStoreInfo().isAllowCheckoutWithoutAccount());
        assertEquals(View.VISIBLE, ProductFlow.dialogView(detail, R.id.dialog_ask_for_login_btn_login).getVisibility());
        // The refused order left nothing in the server's cart.
        assertEquals(0, serverCartLines().size());
    }
}
