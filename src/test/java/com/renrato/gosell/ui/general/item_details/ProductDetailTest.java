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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShoppingCartListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The product detail reached from a link of the shop's pages: variations, branches, stock, add to
 * cart and buy now, wholesale, flash sale, reviews, contact and chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductDetailTest {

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

        tapTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list, "L");
        assertEquals("Bó hoa hồng đỏ - L", text(detail, R.id.item_market_product_detail_desc_title));
        assertEquals("495.000 VND", text(detail, R.id.item_market_product_detail_desc_promotion_price));
        assertEquals("Branches with stock: 1", text(detail, R.id.item_market_product_detail_desc_tv_available_in));

        tapTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list, "S");
        detail.findViewById(R.id.item_market_product_detail_desc_btn_toggle_branches_list).performClick();
        idle();
        String hoanKiem = "Chi nhánh Hoàn Kiếm (5) 8 Hàng Bài, Phường Tràng Tiền, Quận Hoàn Kiếm, Hà Nội";
        tapTag(detail, R.id.item_market_product_detail_desc_htv_branches_list, hoanKiem);
        order(detail, 2, false);
        awaitToast("Added to your cart");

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
        awaitToast("The quantity must be between 1 and 999");
        assertEquals(0, serverCartLines().size());
    }

    @Test
    public void buyNowOpensTheCartWithOnlyThatItemChecked() {
        order(openProduct(main, "/product/lan-ho-diep-p5003"), 1, false);
        awaitToast("Added to your cart");
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        order(detail, 1, true);

        Intent intent = TestSupport.await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(ShoppingCartListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1101, intent.getLongExtra("BUY_NOW_BRANCH_ID", 0));
        assertEquals(50011, intent.getLongExtra("BUY_NOW_VARIATION_MODEL_ID", 0));
        ShoppingCartListingActivity cart = Robolectric.buildActivity(ShoppingCartListingActivity.class, intent).setup().get();
        RecyclerView rows = cart.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        TestSupport.await(() -> "315.000 VND".equals(text(cart, R.id.fragment_product_shopping_cart_tv_total)));
        ShoppingCartListItemData bought = cartRow(rows, 5001);
        assertTrue(bought.isChecked());
        assertFalse(cartRow(rows, 5003).isChecked());
    }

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
        TestSupport.setShopState("stores.0.info.allowCheckoutWithoutAccount", "false");
        ItemDetailsActivity detail = openProduct(main, "/product/lan-ho-diep-p5003");
        // the store allowed guests when the app started: the guest goes on, the server says 403
        order(detail, 1, false);
        TestSupport.await(() -> {
            View goOn = ProductFlow.dialogView(detail, R.id.dialog_ask_for_login_btn_continue_without_account);
            return goOn != null && goOn.getVisibility() == View.GONE;
        });
        assertFalse(GoSellApplication.getInstance().getStoreInfo().isAllowCheckoutWithoutAccount());
        assertEquals(View.VISIBLE, ProductFlow.dialogView(detail, R.id.dialog_ask_for_login_btn_login).getVisibility());
        assertEquals(0, serverCartLines().size());
    }
}
