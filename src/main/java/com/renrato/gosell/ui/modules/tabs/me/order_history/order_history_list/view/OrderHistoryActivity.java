package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.enums.OrderStatus;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;

/**
 * The products the user ordered (opened from the account tab): one tab per status filter, each an
 * OrderHistoryFragment of that status. Cancelled also lists the orders the shop rejected.
 */
public class OrderHistoryActivity extends BaseActivity {

    private static final OrderStatus[] STATUSES = {
            OrderStatus.ORDERED, OrderStatus.IN_DELIVERY, OrderStatus.DELIVERED, OrderStatus.CANCELLED};
    private static final int[] TITLES = {
            R.string.filter_to_be_confirmed, R.string.filter_shipping, R.string.filter_shipped, R.string.filter_cancelled};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void initView() {
        findViewById(R.id.rlActionBar).setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        findViewById(R.id.rlActionBar).setBackgroundColor(colorPrimaryConfig);
        ActionBarBasic actionBar = findViewById(R.id.activity_order_history_action_bar);
        actionBar.setTitle(getString(R.string.order_history_title));
        actionBar.setBackgroundColor(colorPrimaryConfig);
        actionBar.setVisibleBackBtn(0);
        actionBar.setBackBtnClicked(view -> finishActivityWithAnimation());

        ViewPager viewPager = findViewById(R.id.activity_order_history_view_pager);
        // Every status page stays alive, so each keeps its list while the user moves between them.
        viewPager.setOffscreenPageLimit(STATUSES.length);
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.activity_order_history_tab_layout);
        tabLayout.setSelectedTabIndicatorColor(colorPrimaryConfig);
        tabLayout.setTabTextColors(getResources().getColor(android.R.color.darker_gray), colorPrimaryConfig);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The pages learn whether they are shown through their user-visible hint, which the list reads
     * before putting up its loading dialog.
     */
    private class StatusPagerAdapter extends FragmentPagerAdapter {

        StatusPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            OrderHistoryFragment fragment = new OrderHistoryFragment();
            fragment.setOrderHistoryType(STATUSES[position]);
            return fragment;
        }

        @Override
        public int getCount() {
            return STATUSES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }
    }
}
