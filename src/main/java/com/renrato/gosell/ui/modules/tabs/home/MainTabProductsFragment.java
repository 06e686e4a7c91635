/*
 * Links a ViewPager to a TabLayout in initView. The adapter supplies the two child fragments and
 * their titles, and setupWithViewPager builds one tab per page from those titles. A page listener
 * posts a BaseEvent on the default EventBus each time the shown page changes.
 */
package com.renrato.gosell.ui.modules.tabs.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.event.BaseEvent;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products.TabModulesProductsFragment;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_promotions.TabModulesPromotionsFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's products tab: two pages, all the store's products and its promotions, each a
 * list filtered by the store's menu. Turning the page closes a filter panel left open.
 */
public class MainTabProductsFragment extends BaseFragment {

    /**
     * These page positions are shared by getItem and getPageTitle; the 2 returned by getCount must
     * match them.
     */
    private static final int PAGE_PRODUCTS = 0;
    private static final int PAGE_PROMOTIONS = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_tab_products;
    }

    @Override
    protected void initView(View view) {
        TabLayout tabLayout = view.findViewById(R.id.fragment_main_tab_products_tab_layout);
        ViewPager viewPager = view.findViewById(R.id.fragment_main_tab_products_view_pager);
        // The child fragment manager makes the pages belong to this fragment. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed; the other stops at
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the manager holds no fragment for the position yet. Position 0
                // gives the products list with a null argument; any other position gives
                // promotions.
                return position == PAGE_PRODUCTS ? TabModulesProductsFragment.newInstance(null) : TabModulesPromotionsFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 1 is titled promotions and any other position products.
                // setupWithViewPager reads these titles, so it must run after setAdapter.
                return getString(position == PAGE_PROMOTIONS ? R.string.main_tab_products_page_promotions : R.string.main_tab_products_page_products);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(colorPrimaryConfig);
        // Unselected tabs are black, and the selected tab uses colorPrimaryConfig, the same colour
        // as the indicator.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorBlack), colorPrimaryConfig);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Also fires when a tab is tapped, because the linked tabs change the page. It
                // does not fire for the first page shown at start.
                EventBus.getDefault().post(new BaseEvent("CLOSE_FILTER"));
            }
        });
    }
}
