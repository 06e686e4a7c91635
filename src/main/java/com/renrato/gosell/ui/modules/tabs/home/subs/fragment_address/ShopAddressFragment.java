/*
 * Shows a cancelable dialog that lists shop addresses in a vertical RecyclerView. setShopAddresses
 * must be called before initView builds the adapter, because the array is read only once at that
 * point. Tapping the container dismisses the dialog.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_address;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseDialogFragment;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_address.adapter.ShopAddressAdapter;

public class ShopAddressFragment extends BaseDialogFragment {

    @BindView(R.id.fragment_shop_address_rlv_addresses)
    RecyclerView rlvShopAddresses;

    private String[] shopAddresses;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.fragment_shop_address;
    }

    @Override
    protected void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // The adapter receives the array held at this moment, and a later setShopAddresses does
        // not reach it.
        ShopAddressAdapter addressAdapter = new ShopAddressAdapter(shopAddresses);
        rlvShopAddresses.setAdapter(addressAdapter);
        rlvShopAddresses.setLayoutManager(linearLayoutManager);

    }

    public void setShopAddresses(String[] shopAddresses) {
        this.shopAddresses = shopAddresses;
    }

    @OnClick(R.id.fragment_shop_address_container)
    public void clickOutSite() {
        // dismissAllowingStateLoss closes the dialog even after the host state is saved, where
        // dismiss() would throw.
        dismissAllowingStateLoss();
    }
}
