package com.renrato.gosell.theme.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.theme.ThemeCenter;
import com.renrato.gosell.ui.general.base.BaseFragment;

/**
 * The home tab of a store without a theme-engine page: under the shop's name, one row per
 * component of the store's native theme (as ThemeCenter read it at the start), in theme order.
 */
public class MainTabHomeFragment extends BaseFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_tab_home;
    }

    @Override
    protected void initView(View view) {
        View header = view.findViewById(R.id.fragment_main_tab_home_header);
        header.setBackgroundColor(colorPrimaryConfig);
        TextView tvShopName = view.findViewById(R.id.fragment_main_tab_home_tv_shop_name);
        tvShopName.setText(GoSellApplication.getInstance().getGoSellShopName());

        RecyclerView rlvComponents = view.findViewById(R.id.fragment_main_tab_home_rlv_components);
        rlvComponents.setLayoutManager(new LinearLayoutManager(getContext()));
        rlvComponents.setAdapter(new HomeThemeAdapter(mActivity, ThemeCenter.getInstance().getHomeComponents()));
    }
}
