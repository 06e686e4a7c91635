/*
 * Sets up a toolbar in the shop's primary color, then asks RewardViewModel for the rewards of the
 * configured shop and the cached user. Each time the LiveData delivers, it rebuilds the list as
 * plain text rows. A null response, a null reward list and an empty one all show the empty label
 * instead.
 */
package com.renrato.gosell.ui.modules.rewards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.RewardResponse;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

/**
 * The logged-in customer's rewards in the shop: each discount code with what it takes off and
 * until when. Opened from the account tab.
 */
public class RewardActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.reward_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitle(R.string.reward_title);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finishActivityWithAnimation());

        // Scoped to this activity; observing also redelivers the last value, and showRewards
        // rebuilds the rows each time, so repeated deliveries do not pile up.
        RewardViewModel viewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        viewModel.liveDataRewards.observe(this, this::showRewards);
        // The shop id comes from the theme config and the user id from the cached user; both are
        // dereferenced without checks, so a user must be cached before this screen opens.
        viewModel.getRewards(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                AppUtils.getGoSellUserCache().getId());
    }

    private void showRewards(RewardResponse response) {
        // The layout must hold the empty label as its first child. On the first delivery the count
        // is 1, so removeViews(1, 0) removes nothing.
        LinearLayout list = findViewById(R.id.reward_ll_list);
        // Rows from an earlier delivery go; the empty label stays as the first child.
        list.removeViews(1, list.getChildCount() - 1);
        boolean none = response == null || response.rewards == null || response.rewards.isEmpty();
        findViewById(R.id.reward_tv_empty).setVisibility(none ? View.VISIBLE : View.GONE);
        if (none) {
            return;
        }
        for (RewardResponse.Reward reward : response.rewards) {
            // Only the exact string PERCENTAGE gives a percent; any other type, null included, is
            // formatted as a price. Example: PERCENTAGE with value 15 shows 15 followed by %.
            String discount = "PERCENTAGE".equals(reward.discountType)
                    ? BCNumberFormat.formatNumber(reward.discountValue) + "%"
                    : BCNumberFormat.formatPrice(reward.discountValue);
            // The server's UTC timestamp is parsed and shown in the client date format; a missing
            // expiry shows as an empty string.
            String until = StringUtils.isEmpty(reward.expiredDate) ? "" : StringUtils.createLocalDateString(
                    StringUtils.createCalendarFromStringUTC(reward.expiredDate, StringUtils.SERVER_BEECOW_DATE_FORMAT_Z),
                    StringUtils.CLIENT_BEECOW_DATE_FORMAT);
            TextView row = new TextView(this);
            row.setText(getString(R.string.reward_row, reward.name, reward.couponCode, discount, until));
            // Padding is given in raw pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            list.addView(row);
        }
    }
}
