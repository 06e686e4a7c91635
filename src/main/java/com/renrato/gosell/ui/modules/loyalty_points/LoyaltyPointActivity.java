/*
 * Sets up the loyalty screen, observes four LiveData fields of LoyaltyPointViewModel, then starts
 * four independent requests with the shop id and the cached user's id. Each result fills only its
 * own part: the available points, the earned and spent totals, or history rows. Earnings and
 * spendings both append plain TextView rows to one LinearLayout, so rows appear in the order the
 * two responses arrive. The empty message is hidden by any added row and set again after spendings
 * by counting all rows present.
 */
package com.renrato.gosell.ui.modules.loyalty_points;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.loyalty.LoyaltyEarningPointModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyRedeemPointModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

/**
 * The logged-in customer's loyalty points in the shop: the points left to spend, all earned and
 * all spent, then each earning (with its end date) and each spending. Opened from the account tab.
 */
public class LoyaltyPointActivity extends BaseActivity {

    private TextView tvAvailable;
    private TextView tvEarned;
    private TextView tvRedeemed;
    private LinearLayout llHistory;
    private TextView tvEmpty;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loyalty_point;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.loyalty_point_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitle(R.string.loyalty_point_title);
        // The title text is opaque white, given as ARGB.
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finishActivityWithAnimation());
        tvAvailable = findViewById(R.id.loyalty_point_tv_available);
        tvEarned = findViewById(R.id.loyalty_point_tv_earned);
        tvRedeemed = findViewById(R.id.loyalty_point_tv_redeemed);
        llHistory = findViewById(R.id.loyalty_point_ll_history);
        tvEmpty = findViewById(R.id.loyalty_point_tv_empty);

        LoyaltyPointViewModel viewModel = new ViewModelProvider(this).get(LoyaltyPointViewModel.class);
        // Null content shows 0 available points.
        viewModel.liveDataEarnedPoints.observe(this, event -> {
            LoyaltyPointValueModel available = event.getContentIfNotHandled();
            tvAvailable.setText(getString(R.string.loyalty_points, BCNumberFormat.formatPrice(available == null ? 0L : available.value)));
        });
        viewModel.liveDataLoyaltyPointSummary.observe(this, this::showSummary);
        viewModel.liveDataEarnPointList.observe(this, this::showEarnings);
        viewModel.liveDataRedeemPointList.observe(this, this::showSpendings);

        long shopId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        // The buyer id is the cached user's id, sent as a string.
        String buyerId = String.valueOf(AppUtils.getGoSellUserCache().getId());
        // The four calls run independently and their results can arrive in any order; each
        // observer touches only its own views.
        viewModel.getLoyaltyEarnedPoints(shopId, buyerId);
        viewModel.getLoyaltyPointSummary(shopId, buyerId);
        viewModel.getLoyaltyEarnPointList(shopId, buyerId);
        viewModel.getLoyaltyRedeemPointList(shopId, buyerId);
    }

    /**
     * Keeps the value of the last EARN entry and the last REDEEM entry. For example, [EARN 500,
     * REDEEM 120] shows 500 earned and 120 redeemed; a null list or a missing event shows 0.
     */
    private void showSummary(List<LoyaltyPointValueModel> summary) {
        long earned = 0;
        long redeemed = 0;
        if (summary != null) {
            for (LoyaltyPointValueModel value : summary) {
                if ("EARN".equals(value.event)) {
                    earned = value.value;
                } else if ("REDEEM".equals(value.event)) {
                    redeemed = value.value;
                }
            }
        }
        tvEarned.setText(getString(R.string.loyalty_point_earned, BCNumberFormat.formatPrice(earned)));
        tvRedeemed.setText(getString(R.string.loyalty_point_redeemed, BCNumberFormat.formatPrice(redeemed)));
    }

    /**
     * Each earning adds one row with its value, source id, created date and end date; a null list
     * adds nothing.
     */
    private void showEarnings(List<LoyaltyEarningPointModel> earnings) {
        if (earnings != null) {
            for (LoyaltyEarningPointModel earning : earnings) {
                addRow(getString(R.string.loyalty_point_earn_row, BCNumberFormat.formatPrice(earning.value),
                        earning.sourceId, date(earning.createdDate), date(earning.expiredDay)));
            }
        }
    }

    /**
     * Each spending adds one row with its value, source id and created date; a null list adds
     * nothing.
     */
    private void showSpendings(List<LoyaltyRedeemPointModel> spendings) {
        if (spendings != null) {
            for (LoyaltyRedeemPointModel spending : spendings) {
                addRow(getString(R.string.loyalty_point_redeem_row, BCNumberFormat.formatPrice(spending.value),
                        spending.sourceId, date(spending.createdDate)));
            }
        }
        // Counts every row already in the list, including earnings that arrived first, so the
        // message shows only when neither list added a row so far.
        tvEmpty.setVisibility(llHistory.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows are only appended; nothing here removes earlier ones. The 12 passed to setPadding is in
     * pixels.
     */
    private void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(0, 12, 0, 12);
        llHistory.addView(row);
        tvEmpty.setVisibility(View.GONE);
    }

    /**
     * An empty date gives an empty string; otherwise the server's UTC timestamp is shown in local
     * time using the client date pattern.
     */
    private static String date(String serverDate) {
        if (StringUtils.isEmpty(serverDate)) {
            return "";
        }
        return StringUtils.createLocalDateString(
                StringUtils.createCalendarFromStringUTC(serverDate, StringUtils.SERVER_BEECOW_DATE_FORMAT_Z),
                StringUtils.CLIENT_BEECOW_DATE_FORMAT);
    }
}
