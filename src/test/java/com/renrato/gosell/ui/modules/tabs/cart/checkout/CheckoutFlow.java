package com.renrato.gosell.ui.modules.tabs.cart.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.modules.splash.SplashScreenActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_delivery_method.PageDeliveryMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import shopserver.ShopServer;

/**
 * How the checkout tests reach the checkout: the app started from its splash (a guest with its
 * token), lines put in the guest's cart on the server, the cart's checkout call made as the cart's
 * checkout button makes it, and ShoppingCartCheckoutActivity started with the answer as the cart
 * starts it.
 */
public final class CheckoutFlow {

    /**
     * Two branches' lines: two roses (S) at branch 1101 (Ho Chi Minh City) and an orchid at
     * branch 1102 (Hanoi).
     */
    static final String TWO_BRANCH_CART = "[{\"id\":7001,\"branchId\":1101,\"itemId\":5001,\"modelId\":50011,\"quantity\":2,\"checked\":true},"
            + "{\"id\":7002,\"branchId\":1102,\"itemId\":5003,\"modelId\":-1,\"quantity\":1,\"checked\":true}]";

    private CheckoutFlow() {
    }

    static long startApp() {
        TestSupport.startShopServer();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        return AppUtils.getGoSellUserCache().getId();
    }

    /**
     * The controller of the checkout screen openCheckout opened last.
     */
    static ActivityController<ShoppingCartCheckoutActivity> checkoutScreen;

    /**
     * The checkout screen for the lines put in the user's cart.
     */
    public static ShoppingCartCheckoutActivity openCheckout(long userId, String cartLines) {
        TestSupport.setShopState("productCarts." + userId, cartLines);
        Intent intent = new Intent(GoSellApplication.getInstance(), ShoppingCartCheckoutActivity.class);
        intent.putExtra(ShoppingCartCheckoutActivity.PARAMS_CHECKOUT_RESPONSE, checkout(cartLines));
        checkoutScreen = Robolectric.buildActivity(ShoppingCartCheckoutActivity.class, intent).setup();
        ShoppingCartCheckoutActivity activity = checkoutScreen.get();
        idle();
        // the screens started so far (the main screen, an earlier checkout's) are not this one's
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * The cart's checkout call for its checked lines (as ShoppingCartListingAdapter.getCheckoutItems
     * and the checkout button build it).
     */
    private static CheckoutResponseModel checkout(String cartLines) {
        List<EditShoppingCartItemModel> items = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(cartLines).getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            EditShoppingCartItemModel item = new EditShoppingCartItemModel();
            item.setChecked(true);
            item.setItemId(line.get("itemId").getAsLong());
            item.setShopCartItemId(line.get("id").getAsLong());
            item.setId(line.get("id").getAsLong());
            item.setQuantity(line.get("quantity").getAsLong());
            if (line.get("modelId").getAsLong() > 0) {
                item.setModelId(line.get("modelId").getAsLong());
            }
            item.setBranchId(line.get("branchId").getAsLong());
            items.add(item);
        }
        EditShoppingCartItemsModel model = new EditShoppingCartItemsModel();
        model.setEditShoppingCartItemModels(items);
        model.setLangKey(AppUtils.getGoSellUserCache().getLangKey());
        model.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        Response<CheckoutResponseModel> response = GoSellApi.getGoSellService().checkoutWithCouponCode(model).blockingGet();
        return response.body();
    }

    /**
     * Step 1: contact and address (a district picked in the city the user is in; the district's
     * first ward follows), and the payment method.
     */
    public static void fillPaymentPage(Activity activity, String name, String phone, String address, String district, int paymentRadioId) {
        ((EditText) activity.findViewById(R.id.edtName)).setText(name);
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.edtAddress1)).setText(address);
        TestSupport.await(() -> ((TextView) activity.findViewById(R.id.edtCityInsideVN)).length() > 0);
        activity.findViewById(R.id.edtDistrict).performClick();
        tapRow(dialogList((FragmentActivity) activity, R.id.fragment_select_region_recycler_view), district);
        TestSupport.await(() -> ((TextView) activity.findViewById(R.id.edtWard)).length() > 0);
        activity.findViewById(paymentRadioId).performClick();
    }

    /**
     * The three steps for cash on delivery to the contact at the address in District 1, with the
     * first shipping plan offered, then Confirm.
     */
    public static void payCashOnDelivery(ShoppingCartCheckoutActivity checkout, String name, String phone, String address) {
        fillPaymentPage(checkout, name, phone, address, "District 1", R.id.fragment_page_shopping_cart_payment_method_chkbox_cod);
        next(checkout);
        TestSupport.await(fragment(checkout, PageDeliveryMethodFragment.class)::isHasValidShippingPlan);
        next(checkout);
        next(checkout);
    }

    /**
     * Next (or Confirm on the last step).
     */
    public static void next(Activity activity) {
        activity.findViewById(R.id.activity_shopping_cart_checkout_btn_next_or_confirm).performClick();
        idle();
    }

    static int page(Activity activity) {
        return ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.activity_shopping_cart_checkout_step_pager)).getCurrentItem();
    }

    static String total(Activity activity) {
        return ((TextView) activity.findViewById(R.id.activity_shopping_cart_checkout_tv_total)).getText().toString();
    }

    /**
     * The list of the dialog fragment shown over the activity (in any of its fragments), once it
     * shows rows.
     */
    static RecyclerView dialogList(FragmentActivity activity, int listId) {
        return TestSupport.await(() -> {
            RecyclerView list = findInFragments(activity.getSupportFragmentManager().getFragments(), listId);
            return list != null && list.getChildCount() > 0 ? list : null;
        });
    }

    private static RecyclerView findInFragments(List<Fragment> fragments, int listId) {
        for (Fragment fragment : fragments) {
            if (fragment.getView() != null && fragment.getView().findViewById(listId) instanceof RecyclerView
                    && fragment instanceof androidx.fragment.app.DialogFragment) {
                return fragment.getView().findViewById(listId);
            }
            RecyclerView found = findInFragments(fragment.getChildFragmentManager().getFragments(), listId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first fragment (at any depth) of the type, once its view is there.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return type.cast(TestSupport.await(() -> findFragment(activity.getSupportFragmentManager().getFragments(), type)));
    }

    private static Fragment findFragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
            Fragment found = findFragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the row of the list that shows the text, once the list shows it.
     */
    static void tapRow(RecyclerView list, String text) {
        View row = TestSupport.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        row.performClick();
        idle();
    }

    /**
     * The first view under the root (a list's rows included) showing the text.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the answers of the requests the screens made come back and be handled, so none reaches
     * the next test: waits until the server has taken no request for a while.
     */
    public static void settle() {
        int[] count = {-1};
        long[] since = {0};
        TestSupport.await(() -> {
            int now = JsonParser.parseString(TestSupport.shopRequests()).getAsJsonArray().size();
            if (now != count[0]) {
                count[0] = now;
                since[0] = System.currentTimeMillis();
                return false;
            }
            return System.currentTimeMillis() - since[0] > 700;
        });
    }

    /**
     * Lets the main looper run past OnOneClickListener's half second.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The orders the server holds for the app's user (the seed's orders are other users').
     */
    public static JsonArray serverOrders() {
        JsonArray mine = new JsonArray();
        for (JsonElement order : JsonParser.parseString(get("__stub/orders")).getAsJsonArray()) {
            if (order.getAsJsonObject().get("userId").getAsLong() == AppUtils.getGoSellUserCache().getId()) {
                mine.add(order);
            }
        }
        return mine;
    }

    public static String get(String path) {
        try (InputStream in = new URL(path.startsWith("http") ? path : ShopServer.ensureStarted() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
