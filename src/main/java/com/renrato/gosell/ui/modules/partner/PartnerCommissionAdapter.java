/*
 * Copies the partner's commissions into its own list and binds each one to an
 * item_partner_commission row with three texts: the name, the type turned into a string resource,
 * and the rate as a whole percent. Rows have no click handling. setData replaces all rows and
 * redraws them, and a null list leaves the table empty.
 */
package com.renrato.gosell.ui.modules.partner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.partner.model.PartnerCommission;
import com.renrato.gosell.ui.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the partner's commission table: name, what the commission covers, and its rate.
 */
public class PartnerCommissionAdapter extends RecyclerView.Adapter<PartnerCommissionAdapter.CommissionViewHolder> {

    private final BaseActivity mActivity;
    private final List<PartnerCommission> mData = new ArrayList<>();

    public PartnerCommissionAdapter(BaseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Clears before adding, so calling it twice never duplicates rows.
     */
    public void setData(List<PartnerCommission> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_partner_commission, parent, false);
        return new CommissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommissionViewHolder holder, int position) {
        PartnerCommission commission = mData.get(position);
        holder.tvName.setText(commission.getName());
        holder.tvType.setText(typeName(commission.getCommissionType()));
        // The rate is a whole number shown with a percent sign: 15 becomes "15%".
        holder.tvRate.setText(commission.getRate() + "%");
    }

    /**
     * The shown name of a commission type; an unknown type is shown as it came.
     */
    private String typeName(String commissionType) {
        // Known types map to localized strings from the activity; "SPECIFIC_PRODUCTS", for
        // example, gives partner_commission_type_specific_products.
        if ("ALL_PRODUCTS".equals(commissionType)) {
            return mActivity.getString(R.string.partner_commission_type_all_products);
        } else if ("SPECIFIC_PRODUCTS".equals(commissionType)) {
            return mActivity.getString(R.string.partner_commission_type_specific_products);
        } else if ("SPECIFIC_COLLECTIONS".equals(commissionType)) {
            return mActivity.getString(R.string.partner_commission_type_specific_collections);
        }
        // Any other type shows its raw text, so "FLAT" stays "FLAT"; a null type becomes empty
        // text.
        return commissionType == null ? "" : commissionType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class CommissionViewHolder extends RecyclerView.ViewHolder {
        final FontTextView tvName;
        final FontTextView tvType;
        final FontTextView tvRate;

        CommissionViewHolder(View itemView) {
            super(itemView);
            // Each holder looks its views up once and reuses them on every bind.
            tvName = itemView.findViewById(R.id.item_partner_commission_tv_name);
            tvType = itemView.findViewById(R.id.item_partner_commission_tv_type);
            tvRate = itemView.findViewById(R.id.item_partner_commission_tv_rate);
        }
    }
}
