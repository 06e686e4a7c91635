/*
 * Hosts MainTabCartFragment as a standalone cart screen and passes it the start tab and reward
 * code from the launching intent. On each resume it clears the shared confirmation data and closes
 * itself if checkout has flagged a completed order. When a child activity returns RESULT_OK with
 * the NEED_TO_REFRESH extra, it reloads the cart.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;

public class CartListingActivity extends BaseActivity {
    /**
     * Result-extra key, and only whether it is present is checked, never its value.
     */
    public static final String NEED_TO_REFRESH = "NEED_TO_REFRESH";
    @BindView(R.id.action_bar_home_root)
    RelativeLayout llRootView;
    private MainTabCartFragment cartFragment;
    private int selectedTab = 0;
    private String rewardCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shopping_cart_listing;
    }

    @Override
    protected void initView() {
        llRootView.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        // The default of 0 equals MainTabCartFragment.TAB_PRODUCT.
        selectedTab = getIntent().getIntExtra("From", 0);
        rewardCode = getIntent().getStringExtra("RewardCode");
        cartFragment = MainTabCartFragment.newInstance();
        // Must run before the fragment's view is created, because the pager reads selectedTab
        // once, during initViewPager.
        cartFragment.setSelectedTab(selectedTab, rewardCode);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.shopping_cart_container, cartFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the static list held by PageConfirmationFragment on every resume.
        PageConfirmationFragment.mData.clear();
        if (ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted) {
            // The order was completed from the cart, so close the cart listing
            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data != null && data.hasExtra(NEED_TO_REFRESH)) {
            cartFragment.onRefresh();
        }
    }
}
