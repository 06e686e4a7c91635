package com.renrato.gosell.ui.modules.tabs.cart.checkout;

import static com.renrato.gosell.ui.general.item_details.ProductFlow.awaitToast;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.idle;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.openProduct;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.order;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.serverCartLines;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.tapTag;
import static com.renrato.gosell.ui.general.item_details.ProductFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.general.item_details.ProductFlow;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShoppingCartListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_delivery_method.PageDeliveryMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.MainTabCartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The product cart of the cart tab: what the product detail put in, quantities, coupons,
 * membership and points, removal, and the way to the checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductCartTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = ProductFlow.startMain();
    }

    @After
    public void tearDown() {
        CheckoutFlow.settle();
    }

    /**
     * Taps the cart tab; its product page once the cart is listed.
     */
    private View openCartTab() {
        main.findViewById(R.id.activity_main_bottom_navigation).findViewById(MainActivity.TAB_CART_INDEX).performClick();
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_CART_INDEX);
        assertTrue(tab instanceof MainTabCartFragment);
        View page = tab.requireView();
        RecyclerView rows = page.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        idle();
        return page;
    }

    /**
     * The shown row of the item.
     */
    private static ShoppingCartListingAdapter.ItemCartItemHolder row(View page, long itemId) {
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
        TestSupport.await(() -> total.equals(text(page, R.id.fragment_product_shopping_cart_tv_total)));
    }

    @Test
    public void productFromItsLinkGoesThroughTheCartTabAndACouponToACashOrder() {
        ItemDetailsActivity detail = openProduct(main, "/product/bo-hoa-hong-do-p5001");
        tapTag(detail, R.id.item_market_product_detail_desc_htv_variation_1_list, "S");
        detail.findViewById(R.id.item_market_product_detail_desc_btn_toggle_branches_list).performClick();
        tapTag(detail, R.id.item_market_product_detail_desc_htv_branches_list,
                "Chi nhánh Hoàn Kiếm (5) 8 Hàng Bài, Phường Tràng Tiền, Quận Hoàn Kiếm, Hà Nội");
        order(detail, 2, false);
        awaitToast("Added to your cart");
        ProductFlow.backToMain();

        View page = openCartTab();
        awaitTotal(page, "630.000 VND");
        ShoppingCartListingAdapter.ItemCartItemHolder row = row(page, 5001);
        assertEquals("Bó hoa hồng đỏ", row.tvItemName.getText().toString());
        assertEquals("S", row.tvModelVariation.getText().toString());
        row.btnPlus.performClick();
        awaitTotal(page, "945.000 VND");
        assertEquals(3, serverCartLines().get(0).getAsJsonObject().get("quantity").getAsLong());

        page.findViewById(R.id.llDiscountContainer).performClick();
        idle();
        View apply = ProductFlow.dialogView(main, R.id.tvCouponApply);
        ((EditText) ProductFlow.dialogView(main, R.id.edtCouponCode)).setText("GIAM10");
        apply.performClick();
        awaitTotal(page, "850.500 VND");
        assertEquals("GIAM10", text(page, R.id.tvDiscountLabel));

        idle();
        page.findViewById(R.id.llContinue).performClick();
        Intent intent = TestSupport.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ShoppingCartCheckoutActivity.class.getName(), intent.getComponent().getClassName());
        ShoppingCartCheckoutActivity checkout = CheckoutFlow.start(intent);
        CheckoutFlow.fillPaymentPage(checkout, "Lê Thu Hà", "0987654321", "45 Nguyễn Huệ", "District 1",
                R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        CheckoutFlow.next(checkout);
        PageDeliveryMethodFragment delivery = CheckoutFlow.fragment(checkout, PageDeliveryMethodFragment.class);
        TestSupport.await(delivery::isHasValidShippingPlan);
        CheckoutFlow.next(checkout);
        CheckoutFlow.next(checkout);

        Intent completed = TestSupport.await(() -> shadowOf(checkout).getNextStartedActivity());
        assertEquals(OrderCompletedActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals("COD", CheckoutFlow.serverOrders().get(0).getAsJsonObject().get("paymentMethod").getAsString());
        assertEquals(0, serverCartLines().size());
    }
}
