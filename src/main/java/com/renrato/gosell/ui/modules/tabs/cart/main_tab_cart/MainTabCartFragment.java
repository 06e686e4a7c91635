/*
 * Shows the cart as two pages, product and service cart fragments, in a pager that cannot be
 * swiped, with a tab strip shown only when both carts have items. initView registers for EventBus,
 * builds the action bar and pager, attaches a presenter and asks it for the item counts of the
 * configured shop. The presenter answers through onGetShoppingCartItemCountSuccess or
 * onGetShoppingCartItemCountError, and both feed showTabViewPager, which updates the badge, the
 * empty state, the tab visibility and the tab titles. Logout events and onRefresh reload the
 * counts and both child carts.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.adapter.MainFragmentPagerAdapter;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.ServiceBookingCartFragment;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.modules.tabs.home.widget.ShopProfileTabLayout;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.NonSwipeableViewPager;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabCartFragment extends BaseFragment implements MainTabCartView {

    @BindView(R.id.fragment_main_tab_cart_tab)
    ShopProfileTabLayout mTabLayout;
    @BindView(R.id.fragment_main_tab_cart_view_pager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.invisible_status_bar)
    View invisibleStatusBar;
    @BindView(R.id.fragment_main_tab_cart_action_bar)
    RelativeLayout actionBar;
    @BindView(R.id.fragment_main_tab_cart_title)
    FontTextView actionBarTitle;
    @BindView(R.id.fragment_main_tab_cart_btn_back)
    ImageButton btnBack;
    @BindView(R.id.fragment_main_tab_cart_empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.fragment_main_tab_cart_tab_container)
    RelativeLayout tabContainer;

    private final ArrayList<ShoppingCartListItemData> mData = new ArrayList<>();
    private MainFragmentPagerAdapter fragmentPagerAdapter;

    private List<Fragment> mFragmentList;
    /**
     * Page indices that match the order in which initViewPager adds the two child fragments to
     * mFragmentList.
     */
    public static final int TAB_PRODUCT = 0;
    public static final int TAB_SERVICE = 1;

    /**
     * Created when the field is initialised, so setSelectedTab can pass a reward code to a child
     * before this fragment's view exists.
     */
    private ProductShoppingCartFragment productShoppingCart = ProductShoppingCartFragment.newInstance(-1L, -1L, -1L);
    private ServiceBookingCartFragment serviceShoppingCart = ServiceBookingCartFragment.newInstance();

    /**
     * Cached so each setter can replace one count while keeping the other.
     */
    private int productItemCount = 0;
    private int serviceItemCount = 0;
    /**
     * Set by setSelectedTab before the view is built and applied once at the end of initViewPager.
     */
    private int selectedTab = TAB_PRODUCT;
    private String rewardCode = "";

    private MainTabCartPresenterImp presenter;

    public static MainTabCartFragment newInstance() {
        return new MainTabCartFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_tab_cart;
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initActionBar();
        initViewPager();

        presenter = new MainTabCartPresenterImp(new MainTabCartInteractorImp());
        presenter.attachView(this);

        // Without theme configs no count is requested, so the empty layout and badge stay
        // unchanged until a refresh.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            presenter.getShoppingCartItemCount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters here to match the registration in initView, so no event reaches a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    private void initActionBar() {
        // Sizes the spacer view to the status bar height so the action bar sits below it.
        invisibleStatusBar.getLayoutParams().height = AppUtils.getStatusBarHeightInPixel(getContext());
        actionBar.setBackgroundColor(colorPrimaryConfig);

        btnBack.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Inside MainActivity the cart is a tab with no back button, while in other hosts, such as
        // CartListingActivity, the back button shows and the title is left-aligned.
        if (getActivity() instanceof MainActivity) {
            actionBarTitle.setGravity(Gravity.CENTER);
            btnBack.setVisibility(View.GONE);
        } else {
            actionBarTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            btnBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: if the cached service count is 2 and count is 0, showTabViewPager(0, 2) shows the
     * service page with the tabs hidden.
     */
    public void setProductItemCount(int count) {
        this.productItemCount = count;
        showTabViewPager(productItemCount, serviceItemCount);
    }

    public void setServiceItemCount(int count) {
        this.serviceItemCount = count;
        showTabViewPager(productItemCount, serviceItemCount);
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(productShoppingCart);
        mFragmentList.add(serviceShoppingCart);

        fragmentPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        // Titles stay empty until showTabViewPager knows the counts.
        fragmentPagerAdapter.setPageTitles(new ArrayList<String>());

        // Disable swipe.
        mViewPager.setEnableSwipe(false);

        mViewPager.setAdapter(fragmentPagerAdapter);
        // A limit equal to the page count (2) keeps both cart fragments alive, so both can load
        // and be refreshed.
        mViewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());

        mTabLayout.setSelectedTabIndicatorColor(colorPrimaryConfig);
        mTabLayout.setTabTextColors(Color.parseColor("#BBBBBB"), colorPrimaryConfig);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.postInvalidate();
        // Keeps the tab indicator in step with page changes made in code, since swiping is
        // disabled.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                // The custom view exists only after setupCustomTabLayout, so it is null before the
                // first count arrives.
                TextView tabTextView = (TextView) tab.getCustomView();
                if (tabTextView != null) {
                    // The selected tab is enlarged to 16sp here, while setupCustomTabLayout sizes
                    // every tab at 15sp.
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabTextView.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
                    tabTextView.setTextColor(colorPrimaryConfig);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                if (tabTextView != null) {
                    tabTextView.setTypeface(FontHelper.getInstance().getTypeface("regular"));
                    tabTextView.setTextColor(Color.parseColor("#BBBBBB"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.setCurrentItem(selectedTab);
    }

    private void showTabViewPager(int productCount, int serviceCount) {
        // Any exception is logged and ignored, such as getResources being called while the
        // fragment is detached.
        try {
            productItemCount = productCount;
            serviceItemCount = serviceCount;

            // The badge shows the combined total, for example 3 products and 2 services give 5.
            updateTabCartBadge(productItemCount + serviceItemCount);

            // Both counts at zero show the empty layout, which is also the result of the error
            // callback.
            if (productCount == 0 && serviceCount == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                tabContainer.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                ArrayList<String> titles = new ArrayList<>();
                // Tabs appear only when both carts have items, and otherwise the pager jumps to
                // the one non-empty page; for example, counts (0, 4) select TAB_SERVICE and hide
                // the tabs.
                if (productCount > 0 && serviceCount > 0) {
                    tabContainer.setVisibility(View.VISIBLE);
                } else {
                    if (productCount > 0) {
                        mViewPager.setCurrentItem(TAB_PRODUCT);
                    } else if (serviceCount > 0) {
                        mViewPager.setCurrentItem(TAB_SERVICE);
                    }

                    tabContainer.setVisibility(View.GONE);
                }

                // Both titles are built with their counts even when the tabs are hidden, so the
                // adapter always has two titles.
                titles.add(getResources().getString(R.string.tab_label_product, productCount).toUpperCase());
                titles.add(getResources().getString(R.string.tab_label_service, serviceCount).toUpperCase());
                fragmentPagerAdapter.setPageTitles(titles);
                // Runs setupWithViewPager again so the tabs take the new adapter titles, and
                // because this rebuilds the tabs, their custom views must be set again.
                mTabLayout.setupWithViewPager(mViewPager);
                setupCustomTabLayout();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private void setupCustomTabLayout() {
        for (int i = 0; i < mTabLayout.getTabCount(); ++i) {
            TextView tabTextView = new TextView(getContext());
            // Styles each tab from the current page, because the tab listener fires only on later
            // selection changes.
            if (i == mViewPager.getCurrentItem()) {
                tabTextView.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
                tabTextView.setTextColor(colorPrimaryConfig);
            } else {
                tabTextView.setTypeface(FontHelper.getInstance().getTypeface("regular"));
                tabTextView.setTextColor(getResources().getColor(R.color.home_tab_headline_text_unselected));
            }
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabTextView.setAllCaps(false);
            tabTextView.setText(fragmentPagerAdapter.getPageTitle(i));
            tabTextView.setGravity(Gravity.CENTER);
            // getTabAt cannot return null here, since i is below getTabCount.
            mTabLayout.getTabAt(i).setCustomView(tabTextView);
        }
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Reloads the cart item counts and both cart tabs, e.g. after logout.
     */
    @Override
    public void refreshData() {
        // Does nothing until initView has created the presenter.
        if (presenter != null && GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            presenter.getShoppingCartItemCount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
            productShoppingCart.refreshData();
            serviceShoppingCart.refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    @Override
    public void onGetShoppingCartItemCountSuccess(int productCount, int serviceCount) {
        showTabViewPager(productCount, serviceCount);
    }

    @Override
    public void onGetShoppingCartItemCountError(RestError error) {
        // A failed count request is shown as an empty cart.
        showTabViewPager(0, 0);
    }

    public void onRefresh() {
        refreshData();
    }

    public void hideKeyboard() {
        try {
            // Errors from either child, for example before its view exists, are ignored, so a
            // failure in the product cart skips the service cart.
            productShoppingCart.hideKeyboard();
            serviceShoppingCart.hideKeyboard();
        } catch (Exception ignored) {
        }
    }

    private void updateTabCartBadge(int count) {
        // Only MainActivity shows a cart badge, and other hosts get no badge update.
        if (mActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) mActivity;
            activity.showShoppingCartBadge(count);
        }
    }

    /**
     * The reward code goes only to the child for the given tab, and any other tab value is stored
     * without forwarding the code.
     */
    public void setSelectedTab(int tab, String rewardCode) {
        selectedTab = tab;
        if (!StringUtils.isEmpty(rewardCode)) {
            if (tab == TAB_PRODUCT) {
                productShoppingCart.setRewardCode(rewardCode);
            } else if (tab == TAB_SERVICE) {
                serviceShoppingCart.setRewardCode(rewardCode);
            }
        }
    }
}
