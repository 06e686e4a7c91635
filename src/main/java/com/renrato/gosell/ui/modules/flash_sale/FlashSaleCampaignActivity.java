/*
 * Shows one day's flash sale campaigns as a tabbed pager, with one FlashSaleCampaignFragment per
 * campaign. initView binds the tab strip to the pager, observes the view model's campaign
 * LiveData, reads the chosen date from the launching intent and requests campaigns through
 * loadData. When a response arrives, loadCampaigns rebuilds three parallel lists (pages, tab
 * titles, status labels), which addFragment keeps index-aligned. It pushes them into the adapter,
 * styles the tabs and opens the in-progress campaign if there is one, else the first upcoming one,
 * else the first page. Pages call loadData again when their timer listener fires, so the whole
 * campaign list is fetched and classified again.
 */
package com.renrato.gosell.ui.modules.flash_sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignModel;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignResponse;
import com.renrato.gosell.ui.general.adapter.MainFragmentPagerAdapter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlashSaleCampaignActivity extends BaseActivity {
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    @BindView(R.id.rlActionBarContainer)
    RelativeLayout rlActionBarContainer;
    @BindView(R.id.ivIconBack)
    ImageView ivIcBack;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vpFragments)
    ViewPager vpFragments;
    @BindView(R.id.llCampaignContainer)
    LinearLayout llCampaignContainer;
    @BindView(R.id.llNoCampaignAvailable)
    LinearLayout llNoCampaignAvailable;

    /**
     * These three lists are parallel: index i in each describes the same campaign, because
     * addFragment appends to all of them together and setCustomTabLayout reads pageTitles.get(i)
     * and flashSaleStatus.get(i) by tab index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private List<String> flashSaleStatus = new ArrayList<>();
    private MainFragmentPagerAdapter adapter;
    /**
     * Raw "SELECTED_DATE" intent extra; loadData converts it with
     * DateHelper.formatRequestFlashSaleDate on every call, so it must be read before the first
     * loadData.
     */
    private String currentDate;

    private FlashSaleCampaignViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        viewModel = new ViewModelProvider(this).get(FlashSaleCampaignViewModel.class);
        // Pushes the action bar content down by the status bar height and paints both bars in the
        // configured primary color.
        rlActionBarContainer.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBarContainer.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());

        ivIcBack.setOnClickListener(v -> onBackPressed());
        // The tab strip is bound before the adapter exists, and the lists are still empty, so the
        // notify and setCustomTabLayout below create no tabs yet; real tabs appear once
        // loadCampaigns fills the lists.
        initTabLayout();
        initViewPager();

        vpFragments.getAdapter().notifyDataSetChanged();
        setCustomTabLayout();

        // The observer is registered before loadData so the response is delivered to
        // loadCampaigns.
        viewModel.liveDataCampaigns.observe(this, this::loadCampaigns);

        Intent intent = getIntent();
        currentDate = intent.getStringExtra("SELECTED_DATE");

        loadData();
    }

    private void initViewPager() {
        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        adapter.setPageTitles(pageTitles);
        vpFragments.setAdapter(adapter);
        // The count is still zero here; loadCampaigns resets the limit to the page count so every
        // campaign page stays alive while swiping.
        vpFragments.setOffscreenPageLimit(adapter.getCount());
        vpFragments.setPageMargin(AppUtils.dpToPixel(11, this));
        vpFragments.setCurrentItem(0);
    }

    private void loadCampaigns(FlashSaleCampaignResponse response) {
        pageTitles.clear();
        fragmentList.clear();
        flashSaleStatus.clear();

        // && binds tighter than ||, so the empty state shows when the response is null, or when
        // there is no campaign list entry and no upcoming campaign. An empty list with an
        // upcomingCampaign falls through to the last branch and shows a single page.
        if (response == null || (response.campaignList == null || response.campaignList.size() == 0) && response.upcomingCampaign == null) {
            llCampaignContainer.setVisibility(View.GONE);
            llNoCampaignAvailable.setVisibility(View.VISIBLE);
        } else if (response.campaignList != null && response.campaignList.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // Tab order follows whatever order sortCampaignList leaves in campaignList.
            response.sortCampaignList();
            for (FlashSaleCampaignModel campaign : response.campaignList) {
                addFragment(campaign);
            }
        } else if (response.campaignList != null && response.campaignList.size() == 1) {
            // With a single page the tab strip is hidden and the page fills the screen.
            tabLayout.setVisibility(View.GONE);
            addFragment(response.campaignList.get(0));
        } else {
            tabLayout.setVisibility(View.GONE);
            // Reached only when campaignList is null or empty and upcomingCampaign is non-null.
            addFragment(response.upcomingCampaign);
        }

        // Through the setupWithViewPager binding, notifying the adapter rebuilds the tabs, which
        // setCustomTabLayout then decorates.
        adapter.setFragmentList(fragmentList);
        adapter.setPageTitles(pageTitles);
        adapter.notifyDataSetChanged();
        vpFragments.setOffscreenPageLimit(pageTitles.size());
        // More than four tabs scroll sideways; up to four share the width evenly.
        if (fragmentList.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        setCustomTabLayout();

        // default is first item
        int selectedIndex = -1;
        // First IN_PROGRESS page wins and stops the scan; otherwise the first UPCOMING or
        // UPCOMING_NEXT_DAY page is kept. E.g. [PAST, UPCOMING, IN_PROGRESS] gives 2, [PAST,
        // UPCOMING, UPCOMING_NEXT_DAY] gives 1, [PAST, PAST] gives -1.
        for (int i = 0; i < fragmentList.size(); i++) {
            String type = ((FlashSaleCampaignFragment) fragmentList.get(i)).getFlashSaleType();
            if (fragmentList.get(i) instanceof FlashSaleCampaignFragment) {
                if (FlashSaleCampaignFragment.FLASH_SALE_IN_PROGRESS.equals(type)) {
                    selectedIndex = i;
                    break;
                } else if (selectedIndex < 0 && (FlashSaleCampaignFragment.FLASH_SALE_UPCOMING.equals(type) || FlashSaleCampaignFragment.FLASH_SALE_UPCOMING_NEXT_DAY.equals(type))) {
                    selectedIndex = i;
                }
            }
        }

        // No in-progress or upcoming page, or no pages at all, opens index 0.
        int finalSelectedIndex = selectedIndex >= 0 ? selectedIndex : 0;
        vpFragments.setCurrentItem(finalSelectedIndex);
    }

    /**
     * Adds one page for a campaign, titled with its start time (HH:mm). Its type and status label
     * come from comparing now against the start and end instants in whole seconds.
     */
    private void addFragment(FlashSaleCampaignModel campaign) {
        String timeStartCampaign = DateHelper.formatDateFromStringDateUTC2(campaign.startDate, "HH:mm");
        pageTitles.add(timeStartCampaign);

        long dateCampaignStart = DateHelper.convertToTimeStampsFromStringDateUTC(campaign.startDate) / 1000; //seconds
        long dateCampaignEnd = DateHelper.convertToTimeStampsFromStringDateUTC(campaign.endDate) / 1000; //seconds
        long currentDate = Calendar.getInstance().getTimeInMillis() / 1000; // seconds

        // The end is exclusive and the start inclusive: at exactly the end second the campaign
        // counts as ended, and at exactly the start second it counts as in progress.
        if (currentDate >= dateCampaignEnd) {
            FlashSaleCampaignFragment fragment = new FlashSaleCampaignFragment();
            fragment.setFlashSaleType(FlashSaleCampaignFragment.FLASH_SALE_PAST);
            fragment.setFlashSaleCampaign(campaign);
            fragmentList.add(fragment);
            flashSaleStatus.add(getString(R.string.general_ended));
        } else if (currentDate >= dateCampaignStart) {
            FlashSaleCampaignFragment fragment = new FlashSaleCampaignFragment();
            fragment.setFlashSaleType(FlashSaleCampaignFragment.FLASH_SALE_IN_PROGRESS);
            fragment.setFlashSaleCampaign(campaign);
            fragmentList.add(fragment);
            flashSaleStatus.add(getString(R.string.general_in_progress));
        } else {
            // nextDate is local midnight at the start of tomorrow. Example: now 22:00, a start at
            // 23:30 today gives UPCOMING, while a start at 00:00 tomorrow gives UPCOMING_NEXT_DAY.
            // Both carry the same "upcoming" label, but the page shows its header differently.
            Calendar nextDate = Calendar.getInstance();
            nextDate.add(Calendar.DATE, 1);
            nextDate.set(Calendar.HOUR_OF_DAY, 0);
            nextDate.set(Calendar.MINUTE, 0);
            nextDate.set(Calendar.SECOND, 0);
            nextDate.set(Calendar.MILLISECOND, 0);
            if (dateCampaignStart >= nextDate.getTimeInMillis() / 1000) {
                // campaign starts next day
                FlashSaleCampaignFragment fragment = new FlashSaleCampaignFragment();
                fragment.setFlashSaleType(FlashSaleCampaignFragment.FLASH_SALE_UPCOMING_NEXT_DAY);
                fragment.setFlashSaleCampaign(campaign);
                fragmentList.add(fragment);
                flashSaleStatus.add(getString(R.string.general_upcoming));
            } else {
                FlashSaleCampaignFragment fragment = new FlashSaleCampaignFragment();
                fragment.setFlashSaleType(FlashSaleCampaignFragment.FLASH_SALE_UPCOMING);
                fragment.setFlashSaleCampaign(campaign);
                fragmentList.add(fragment);
                flashSaleStatus.add(getString(R.string.general_upcoming));
            }
        }
    }

    private void initTabLayout() {
        tabLayout.setupWithViewPager(vpFragments);
        //change tab selector color
        tabLayout.setSelectedTabIndicatorColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setCustomTabLayout recolors every tab on each selection, so nothing is needed on
                // unselect or reselect.
                setCustomTabLayout();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * On a tab's first pass, it inflates a custom view with its title and status from the parallel
     * lists. Later passes only recolor the existing views, so their texts stay as first set. The
     * selected tab uses colorPrimaryConfig and all others black.
     */
    private void setCustomTabLayout() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (tab.getCustomView() == null) {
                    // Inflated without a parent because tab.setCustomView attaches it.
                    View tabHeaderView = LayoutInflater.from(this).inflate(R.layout.item_tab_layout_flash_sale, null);
                    TextView tvTitle = tabHeaderView.findViewById(R.id.tvTitle);
                    tvTitle.setText(pageTitles.get(i));
                    TextView tvDescription = tabHeaderView.findViewById(R.id.tvDescription);
                    tvDescription.setText(flashSaleStatus.get(i));

                    if (i == tabLayout.getSelectedTabPosition()) {
                        tvTitle.setTextColor(colorPrimaryConfig);
                        tvDescription.setTextColor(colorPrimaryConfig);
                    } else {
                        tvTitle.setTextColor(getResources().getColor(R.color.colorBlack));
                        tvDescription.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                    tab.setCustomView(tabHeaderView);
                } else {
                    View parentView = tab.getCustomView();
                    TextView tvSubTitle = parentView.findViewById(R.id.tvTitle);
                    TextView tvDescription = parentView.findViewById(R.id.tvDescription);

                    if (i == tabLayout.getSelectedTabPosition()) {
                        tvSubTitle.setTextColor(colorPrimaryConfig);
                        tvDescription.setTextColor(colorPrimaryConfig);
                    } else {
                        tvSubTitle.setTextColor(getResources().getColor(R.color.colorBlack));
                        tvDescription.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
            }
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Package-private so the pages can trigger a reload. The result arrives asynchronously through
     * the liveDataCampaigns observer, not as a return value.
     */
    void loadData() {
        viewModel.getCampaignsAtDate(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()
                , DateHelper.formatRequestFlashSaleDate(currentDate));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_flash_sale;
    }
}
