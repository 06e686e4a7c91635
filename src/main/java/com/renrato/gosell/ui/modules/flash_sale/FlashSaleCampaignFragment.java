/*
 * Shows one flash sale campaign page: a header with status text and a countdown, plus a list of
 * the campaign's products. The host must call setFlashSaleType and setFlashSaleCampaign before the
 * view is built, because initView reads the type and dereferences campaign.id. initView builds the
 * product adapter for the type, fills the header, observes loading and item LiveData from the
 * fragment's own view model, and then requests the items by shop id and campaign id. Tapping a
 * product opens the item details screen.
 */
package com.renrato.gosell.ui.modules.flash_sale;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.flash_sale.adapter.FlashSaleProductAdapter;
import com.renrato.gosell.ui.widget.CountDownTimerView;
import com.renrato.gosell.ui.widget.ListDividerItemDecoration;
import com.renrato.gosell.utils.DateHelper;

import java.util.Calendar;

public class FlashSaleCampaignFragment extends BaseFragment {

    /**
     * IN_PROGRESS's value is "FLASH_SALE_CURRENT", not its name, so compare types only through
     * these constants.
     */
    public static final String FLASH_SALE_UPCOMING = "FLASH_SALE_UPCOMING";
    public static final String FLASH_SALE_UPCOMING_NEXT_DAY = "FLASH_SALE_UPCOMING_NEXT_DAY";
    public static final String FLASH_SALE_IN_PROGRESS = "FLASH_SALE_CURRENT";
    public static final String FLASH_SALE_PAST = "FLASH_SALE_PAST";

    @BindView(R.id.countDownTimerView)
    CountDownTimerView timerView;
    @BindView(R.id.tvFlashSaleStatus)
    TextView tvFlashSaleStatus;
    @BindView(R.id.tvFlashSaleDate)
    TextView tvFlashSaleDate;
    @BindView(R.id.ivClock)
    ImageView ivClock;
    @BindView(R.id.rlvFlashSaleProducts)
    RecyclerView rlvProducts;
    @BindView(R.id.pbLoadingMore)
    ProgressBar pbLoadingMore;

    private FlashSaleProductAdapter adapter;
    private FlashSaleCampaignViewModel viewModel;
    private FlashSaleCampaignModel campaign;

    /**
     * A page whose type is never set behaves as in progress.
     */
    private String flashSaleType = FlashSaleCampaignFragment.FLASH_SALE_IN_PROGRESS;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_flash_sale;
    }

    @Override
    protected void initView(View containerView) {
        // Scoped to this fragment, so each page has its own view model and LiveData, separate from
        // the activity's.
        viewModel = new ViewModelProvider(this).get(FlashSaleCampaignViewModel.class);
        initRecyclerView();
        showFlashSaleInfo();
        // Observers are tied to the view lifecycle, so they stop receiving updates once the view
        // is destroyed.
        viewModel.liveDataLoading.observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                showLoadingProgress();
            } else {
                hideLoadingProgress();
            }
        });
        viewModel.liveDataCampaign.observe(getViewLifecycleOwner(), campaign -> {
            // A null result is ignored and the current list is kept.
            if (campaign != null) {
                adapter.setData(campaign.items);
                adapter.notifyDataSetChanged();
            }
        });
        // Fired after both observers are registered so the loading state and items reach them.
        viewModel.getItemsByCampaign(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), campaign.id);
    }


    private void showFlashSaleInfo() {
        if (campaign != null) {
            // When the timer listener fires, the host activity refetches all campaigns, which
            // reclassifies every page, for example moving this one from upcoming to in progress.
            timerView.setListener(() -> {
                if (getActivity() instanceof FlashSaleCampaignActivity) {
                    ((FlashSaleCampaignActivity) getActivity()).loadData();
                }
            });

            long dateCampaignStart = DateHelper.convertToTimeStampsFromStringDateUTC(campaign.startDate) / 1000; //seconds
            long dateCampaignEnd = DateHelper.convertToTimeStampsFromStringDateUTC(campaign.endDate) / 1000; //seconds
            long currentDate = Calendar.getInstance().getTimeInMillis() / 1000; // seconds

            // Next-day pages show the start date and give the timer a clock time (HH:mm:ss)
            // without starting a countdown. In-progress and upcoming pages count down seconds to
            // the end or start; e.g. a start at 10:00:00 with now at 09:58:30 gives 90. Past pages
            // hide the timer.
            if (FLASH_SALE_UPCOMING_NEXT_DAY.equals(flashSaleType)) {
                tvFlashSaleStatus.setText(getString(R.string.general_starts_at));
                tvFlashSaleDate.setVisibility(View.VISIBLE);
                tvFlashSaleDate.setText(DateHelper.formatDateFromStringDateUTC2(campaign.startDate, getString(R.string.products_ordered_detail_format_date)));
                String timeStart = DateHelper.formatDateFromStringDateUTC2(campaign.startDate, "HH:mm:ss");
                timerView.setTime(timeStart);
                timerView.setVisibility(View.VISIBLE);
            } else if (FlashSaleCampaignFragment.FLASH_SALE_IN_PROGRESS.equals(flashSaleType)) {
                tvFlashSaleStatus.setText(getString(R.string.general_ends_in));
                timerView.setDuration(dateCampaignEnd - currentDate);
                timerView.startCountDown();
            } else if (FlashSaleCampaignFragment.FLASH_SALE_UPCOMING.equals(flashSaleType)) {
                tvFlashSaleStatus.setText(getString(R.string.general_starts_in));
                timerView.setDuration(dateCampaignStart - currentDate);
                timerView.startCountDown();
            } else if (FLASH_SALE_PAST.equals(flashSaleType)) {
                tvFlashSaleStatus.setText(getString(R.string.general_ended));
                timerView.setVisibility(View.GONE);
            }
        }
    }

    private void showLoadingProgress() {
        pbLoadingMore.setVisibility(View.VISIBLE);
    }

    private void hideLoadingProgress() {
        // Hiding is delayed 300 ms, so a fast load still shows the progress bar briefly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pbLoadingMore.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    /**
     * init view in tab
     */
    private void initRecyclerView() {
        // The list is set up only when it has no adapter yet, which keeps the divider decoration
        // from being added twice.
        if (rlvProducts.getAdapter() == null) {
            adapter = new FlashSaleProductAdapter(flashSaleType);
            adapter.setListener(product -> {
                Intent intent = new Intent(getContext(), ItemDetailsActivity.class);
                String productModelItemId = product.itemModelId;
                String variationModelId = "";
                // itemModelId "123-456" opens item 123 with variation 456. "123" opens item 123
                // with no variation extra. Parts after the second are ignored.
                if (productModelItemId != null) {
                    if (productModelItemId.contains("-")) {
                        String[] splits = productModelItemId.split("-");

                        // productModelId
                        if (splits.length > 0) {
                            productModelItemId = splits[0]; // productModelId
                        }
                        // variationModelId
                        if (splits.length > 1) {
                            variationModelId = splits[1]; // variationModelId
                        }
                    }
                }
                intent.putExtra("Detail_ItemId", Long.valueOf(productModelItemId));
                if (!variationModelId.isEmpty()) {
                    intent.putExtra("Detail_VariationModeId", Long.valueOf(variationModelId));
                }
                // Passes the host's class as text, e.g. "class " followed by the activity's full
                // name.
                intent.putExtra("From", getContext().getClass().toString());
                ((BaseActivity) getActivity()).openOtherActivityWithAnimation(intent);
            });
            rlvProducts.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rlvProducts.setLayoutManager(linearLayoutManager);
            rlvProducts.setHasFixedSize(true);
            ListDividerItemDecoration listDividerItemDecoration = new ListDividerItemDecoration(getContext(), R.drawable.item_choose_folder_line_divider);
            rlvProducts.addItemDecoration(listDividerItemDecoration);
        }
    }

    public void setFlashSaleType(String flashSaleType) {
        this.flashSaleType = flashSaleType;
    }

    /**
     * Read by the activity to choose which page to open first.
     */
    public String getFlashSaleType() {
        return flashSaleType;
    }

    public void setFlashSaleCampaign(FlashSaleCampaignModel campaign) {
        this.campaign = campaign;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view is torn down.
        timerView.cancelTimer();
        super.onDestroyView();
    }
}
