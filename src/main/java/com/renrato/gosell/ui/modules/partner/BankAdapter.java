/*
 * Copies a list of banks into its own list and binds each item_select_list row to one bank. Only
 * the bank whose id equals the id given at construction shows a check mark. A click on a row hands
 * the bank bound to it to the listener set by setListener. The selected id is fixed for the
 * adapter's life, so showing a new choice takes a new adapter.
 */
package com.renrato.gosell.ui.modules.partner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.partner.model.BankModel;
import com.renrato.gosell.ui.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the bank picker: each bank's name, the bank with the current id marked. A tap hands
 * the bank to the listener.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    private final BaseActivity mActivity;
    private final long currentSelectedBankId;
    private final List<BankModel> mData = new ArrayList<>();
    private BankSelectedListener mListener;

    public BankAdapter(BaseActivity activity, long currentSelectedBankId) {
        this.mActivity = activity;
        this.currentSelectedBankId = currentSelectedBankId;
    }

    public void setListener(BankSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the rows with a copy of the given list, and null leaves no rows. Later changes to
     * the caller's list do not reach the adapter.
     */
    public void setData(List<BankModel> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_list, parent, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        BankModel bank = mData.get(position);
        holder.tvName.setText(bank.getBankName());
        // INVISIBLE rather than GONE keeps the mark's space so the names line up. With id 3
        // selected, only the row for bank 3 shows the mark.
        holder.ivSelected.setVisibility(bank.getId() == currentSelectedBankId ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if (mListener != null) {
                mListener.onSelected(bank);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class BankViewHolder extends RecyclerView.ViewHolder {
        final FontTextView tvName;
        final ImageView ivSelected;

        BankViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_select_list_tv_name);
            ivSelected = itemView.findViewById(R.id.item_select_list_iv_selected);
        }
    }

    /**
     * Told which bank the user picked.
     */
    public interface BankSelectedListener {
        void onSelected(BankModel bankModel);
    }
}
