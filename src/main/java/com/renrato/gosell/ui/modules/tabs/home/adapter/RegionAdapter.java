package com.renrato.gosell.ui.modules.tabs.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a region picker (countries, states, cities, districts or wards). A region shows its
 * name in the country's own language for a user at home in that country (isInCountry), else its
 * foreign name; the region whose code is the current one is marked. A tap hands the region to the
 * listener.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {

    private final BaseActivity mActivity;
    private final String currentCode;
    private final boolean isInCountry;
    private final List<ISO3166Model> mData = new ArrayList<>();
    private RegionSelectedListener mListener;

    public RegionAdapter(BaseActivity activity, String currentCode, boolean isInCountry) {
        this.mActivity = activity;
        this.currentCode = currentCode;
        this.isInCountry = isInCountry;
    }

    public void setListener(RegionSelectedListener listener) {
        mListener = listener;
    }

    public void setData(List<ISO3166Model> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_list, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
        ISO3166Model region = mData.get(position);
        holder.tvName.setText(isInCountry ? region.getInCountry() : region.getOutCountry());
        boolean current = currentCode != null && currentCode.equalsIgnoreCase(region.getCode());
        holder.ivSelected.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelected(region);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class RegionViewHolder extends RecyclerView.ViewHolder {
        final FontTextView tvName;
        final ImageView ivSelected;

        RegionViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_select_list_tv_name);
            ivSelected = itemView.findViewById(R.id.item_select_list_iv_selected);
        }
    }

    /**
     * Told which region the user picked.
     */
    public interface RegionSelectedListener {
        void onSelected(ISO3166Model region);
    }
}
