package com.renrato.gosell.theme.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.theme.ThemeCenter;
import com.renrato.gosell.shared.model.BranchModel;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.fragment.NoticeToastDialogFragment;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_address.ShopAddressFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab of a store without a theme-engine page: under the shop's name, one row per
 * component of the store's native theme (as ThemeCenter read it at the start), in theme order. The
 * pin by the name lists the addresses of the store's branches (a notice says when there are none).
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
        view.findViewById(R.id.fragment_main_tab_home_btn_addresses).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showStoreAddresses();
            }
        });

        RecyclerView rlvComponents = view.findViewById(R.id.fragment_main_tab_home_rlv_components);
        rlvComponents.setLayoutManager(new LinearLayoutManager(getContext()));
        rlvComponents.setAdapter(new HomeThemeAdapter(mActivity, ThemeCenter.getInstance().getHomeComponents()));
    }

    private void showStoreAddresses() {
        List<String> addresses = new ArrayList<>();
        for (BranchModel branch : AppUtils.getStoreBranches()) {
            addresses.add(branch.name + "\n" + branch.fullAddress);
        }
        if (addresses.isEmpty()) {
            NoticeToastDialogFragment.newInstance(R.drawable.ic_notice_info, R.string.home_no_store_address)
                    .showDialog(getChildFragmentManager());
            return;
        }
        ShopAddressFragment addressFragment = new ShopAddressFragment();
        addressFragment.setShopAddresses(addresses.toArray(new String[0]));
        addressFragment.showDialog(getChildFragmentManager());
    }
}
