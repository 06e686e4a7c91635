/*
 * Fills the screen from two intent extras: "MembershipList" holds the levels in order and
 * "MembershipLevel" holds the customer's own level, or null when there is none. The toolbar and
 * the current-level line always show. After that, one inflated row per level carries its badge and
 * text, and the customer's level is set in bold.
 */
package com.renrato.gosell.ui.modules.tabs.me.membership_information;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.messenger.model.MembershipInformation;
import com.renrato.gosell.ui.widget.ImageCardView;

import java.util.ArrayList;

/**
 * The shop's membership levels as the account tab hands them over (extras "MembershipList", the
 * levels in order, and "MembershipLevel", the customer's own level or none): each level's badge,
 * name and what it gives, the customer's level in bold.
 */
public class MembershipInformationActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_membership_information;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.membership_information_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitle(R.string.membership_information_title);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finishActivityWithAnimation());

        // Both extras are parcelable; a missing "MembershipLevel" selects the no-level text.
        ArrayList<MembershipInformation> levels = getIntent().getParcelableArrayListExtra("MembershipList");
        MembershipInformation current = getIntent().getParcelableExtra("MembershipLevel");
        TextView tvCurrent = findViewById(R.id.membership_information_tv_current);
        tvCurrent.setText(current == null ? getString(R.string.membership_information_no_level)
                : getString(R.string.membership_information_your_level, current.getName()));

        LinearLayout llLevels = findViewById(R.id.membership_information_ll_levels);
        // With no list, only the toolbar and the current-level line are shown.
        if (levels == null) {
            return;
        }
        for (MembershipInformation level : levels) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_membership_level, llLevels, false);
            ((ImageCardView) row.findViewById(R.id.item_membership_level_iv_badge)).loadImage(level.getImage());
            TextView text = row.findViewById(R.id.item_membership_level_tv_text);
            // The name sits on the first line and the description on the second; a null
            // description leaves the second line empty.
            text.setText(level.getName() + "\n" + (level.getDescription() == null ? "" : level.getDescription()));
            // Levels are matched by id, not by reference, because the two extras are unparcelled
            // into separate objects.
            if (current != null && current.getId() == level.getId()) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            llLevels.addView(row);
        }
    }
}
