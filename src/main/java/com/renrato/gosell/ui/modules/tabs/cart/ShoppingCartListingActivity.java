/*
 * Hosts the shopping cart list in a fragment and closes or reloads it as the user comes back from
 * other screens. initView reads optional buy-now ids from the launching intent, passes them to
 * ProductShoppingCartFragment and styles the action bar root. onResume reads static state shared
 * with the checkout screens and a guest-login flag that callers set through
 * setLoginFromGuestShoppingCart. onActivityResult reloads the cart after the login screen returns,
 * or refreshes it when the result asks for that.
 */
package com.renrato.gosell.ui.modules.tabs.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;
import com.renrato.gosell.utils.AppUtils;

public class ShoppingCartListingActivity extends BaseActivity {
    private ProductShoppingCartFragment cartFragment;
    /**
     * Intent extra keys for a buy-now launch, read in initView; NEED_TO_REFRESH is looked for on
     * results returned to onActivityResult.
     */
    public static final String BUY_NOW_BRANCH_ID = "BUY_NOW_BRANCH_ID";
    public static final String BUY_NOW_ITEM_ID = "BUY_NOW_ITEM_ID";
    public static final String BUY_NOW_VARIATION_MODEL_ID = "BUY_NOW_VARIATION_MODEL_ID";
    public static final String NEED_TO_REFRESH = "NEED_TO_REFRESH";

    /**
     * Set from outside through setLoginFromGuestShoppingCart and consumed once in onResume.
     */
    private boolean loginFromGuestShoppingCart = false;

    @BindView(R.id.action_bar_home_root)
    RelativeLayout rlRootView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shopping_cart_listing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // -1 stands for an id that was not supplied; getLong also falls back to it when a key is
        // absent, so the fragment always receives all three values.
        long branchId = -1;
        long itemId = -1;
        long variationModelId = -1;

        if (getIntent().getExtras() != null) {
            branchId = getIntent().getExtras().getLong(BUY_NOW_BRANCH_ID, -1);
            itemId = getIntent().getExtras().getLong(BUY_NOW_ITEM_ID, -1);
            variationModelId = getIntent().getExtras().getLong(BUY_NOW_VARIATION_MODEL_ID, -1);
        }

        cartFragment = ProductShoppingCartFragment.newInstance(branchId, itemId, variationModelId);
        
        // replace rather than add, so only one cart fragment sits in the container and the
        // cartFragment field points to the one shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.shopping_cart_container, cartFragment).commit();

        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        rlRootView.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlRootView.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static confirmation data shared with the checkout flow is emptied on every return to
        // this screen.
        PageConfirmationFragment.mData.clear();
        // The static flag is reset before finish() so that the next cart screen opened is not
        // closed on its own first resume.
        if (ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted) {
            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;
            finish();
        }

        // The flag is cleared before reloading so that later resumes do not reload again.
        if (loginFromGuestShoppingCart) {
            loginFromGuestShoppingCart = false;
            cartFragment.loadMyShoppingCart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored entirely, including one that carries NEED_TO_REFRESH.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Returning from the login screen opened by the shopping cart
        if (requestCode == 1035) {
            if (data != null) {
                // A logged-in user gets their cart loaded; otherwise the fragment's empty layout
                // is shown.
                if (AppUtils.getGoSellUserCache().isLogged()) {
                    cartFragment.loadMyShoppingCart();
                }
                else {
                    cartFragment.getEmptyLayout().setVisibility(View.VISIBLE);
                }
            }
        }
        // Checked for every OK result whatever its request code, and only the presence of the key
        // matters, not its value; a login result carrying it both loads and refreshes.
        if (data != null && data.hasExtra(NEED_TO_REFRESH)) {
            cartFragment.refreshData();
        }
    }

    public boolean isLoginFromGuestShoppingCart() {
        return loginFromGuestShoppingCart;
    }

    public void setLoginFromGuestShoppingCart(boolean loginFromGuestShoppingCart) {
        this.loginFromGuestShoppingCart = loginFromGuestShoppingCart;
    }
}
