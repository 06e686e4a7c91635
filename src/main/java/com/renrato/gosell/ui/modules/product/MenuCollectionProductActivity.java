/*
 * Hosts a product-list screen for one menu item passed in the launching Intent. initView pads the
 * action bar below the status bar and colours it with the configured primary colour. It sets the
 * title from the item's name and places a TabModulesProductsFragment built from that item in the
 * container. The fragment and title are set only when the Intent carries a menu item; without one
 * the container stays empty.
 */
package com.renrato.gosell.ui.modules.product;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products.TabModulesProductsFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;

public class MenuCollectionProductActivity extends BaseActivity {

    @BindView(R.id.activity_menu_collection_product_action_bar_basic_back)
    RelativeLayout btnBack;
    @BindView(R.id.activity_menu_collection_product_action_bar_basic_title)
    FontTextView mTvActionBarTitle;
    @BindView(R.id.activity_menu_collection_product_action_bar)
    ActionBarBasic mActionBar;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_menu_collection_product;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height pushes the action bar content down by that
        // amount.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setBackgroundColor(colorPrimaryConfig);
        // The extra keys SELECTED_MENU and HideFilterMenu must match the ones the launcher puts in
        // the Intent; a missing flag defaults to false.
        CollapsibleMenuItem menuItem = getIntent().getParcelableExtra("SELECTED_MENU");
        boolean isHideFilterMenu = getIntent().getBooleanExtra("HideFilterMenu", false);
        if (menuItem != null) {
            updateActionBarTitle(menuItem.getName());
            TabModulesProductsFragment productsFragment =
                    TabModulesProductsFragment.newInstance(menuItem);
            // Set before the transaction is committed, so the flag is on the fragment before it
            // attaches.
            productsFragment.setHideFilterMenu(isHideFilterMenu);
            // replace removes whatever is already in the container. commit is asynchronous, so the
            // fragment attaches after initView returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_collection_product_fragment, productsFragment)
                    .commit();
        }
        // The back button delegates to onBackPressed, so it behaves like the system back key.
        btnBack.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Public so callers outside this class can change the title after the screen has started.
     */
    public void updateActionBarTitle(String title) {
        mTvActionBarTitle.setText(title);
    }
}
