/*
 * Shows a bottom sheet with a list of partner commissions under three column headers. The caller
 * adds entries through setData, and initView hands the stored list to a PartnerCommissionAdapter
 * once, when the view is built.
 */
package com.renrato.gosell.ui.modules.partner.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseBottomSheetDialogFragment;
import com.renrato.gosell.ui.modules.partner.PartnerCommissionAdapter;
import com.renrato.gosell.ui.modules.partner.model.PartnerCommission;

import java.util.ArrayList;
import java.util.List;

public class PartnerCommissionRateBottomSheet extends BaseBottomSheetDialogFragment {

    @BindView(R.id.rcPartnerCommission)
    RecyclerView rcPartnerCommission;
    @BindView(R.id.tvCommissionName)
    TextView tvCommissionName;
    @BindView(R.id.tvCommissionType)
    TextView tvCommissionType;
    @BindView(R.id.tvCommissionRate)
    TextView tvCommissionRate;

    private PartnerCommissionAdapter mAdapter;

    /**
     * Filled by setData and passed to the adapter in initRecyclerView.
     */
    private ArrayList<PartnerCommission> commissions = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDisableFly(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.dialog_bottom_sheet_partner_commission_rate;
    }

    @Override
    protected void initView() {
        // Replacing only the first space breaks each header into two lines after its first word.
        tvCommissionName.setText(getResources().getString(R.string.partner_commission_name).replaceFirst(" ", "\n"));
        tvCommissionType.setText(getResources().getString(R.string.partner_commission_type).replaceFirst(" ", "\n"));
        tvCommissionRate.setText(getResources().getString(R.string.partner_commission_rate).replaceFirst(" ", "\n"));

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Without a BaseActivity host, no adapter is created and the list stays empty.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mAdapter = new PartnerCommissionAdapter((BaseActivity) getActivity());

            rcPartnerCommission.setLayoutManager(layoutManager);
            rcPartnerCommission.setAdapter(mAdapter);

            // mAdapter.setData is called only here, so this class does not push entries added
            // later to the adapter.
            mAdapter.setData(commissions);
        }
    }

    /**
     * Appends and does not replace, so calling this twice with the same list shows every entry
     * twice.
     */
    public void setData(List<PartnerCommission> list) {
        this.commissions.addAll(list);
    }
}
