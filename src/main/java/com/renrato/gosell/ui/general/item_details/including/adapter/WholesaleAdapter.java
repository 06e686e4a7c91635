/*
 * Lists wholesale tiers as rows of a RecyclerView. The adapter owns a copy of the tiers and a
 * currency suffix; setData and setCurrency each replace one of them and redraw every row, and
 * onBindViewHolder formats a tier's minimum quantity and discount into two string resources.
 */
package com.renrato.gosell.ui.general.item_details.including.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The wholesale tiers of an item, one row each: from how many units, and how much each unit costs
 * less (a percentage, or an amount in the item's currency).
 */
public class WholesaleAdapter extends RecyclerView.Adapter<WholesaleAdapter.WholesaleViewHolder> {

    /**
     * A private copy, so later changes to the caller's list do not reach the rows until setData is
     * called again.
     */
    private final List<GSWholeSale> data = new ArrayList<>();
    private String currency = "";

    public void setData(List<GSWholeSale> wholeSales) {
        data.clear();
        // Null clears the rows.
        if (wholeSales != null) {
            data.addAll(wholeSales);
        }
        notifyDataSetChanged();
    }

    public void setCurrency(String currency) {
        // Null becomes "", so an amount shows with no suffix rather than "null".
        this.currency = currency == null ? "" : currency;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WholesaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WholesaleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wholesale, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WholesaleViewHolder holder, int position) {
        GSWholeSale wholeSale = data.get(position);
        holder.tvQuantity.setText(holder.itemView.getContext().getString(R.string.wholesale_from_quantity,
                String.valueOf(wholeSale.getMinQuantity())));
        // A type of "PERCENTAGE" appends "%"; any other type, null included, appends the currency,
        // so a value of 10 reads as the formatted 10 followed by "%" or by the currency.
        String value = "PERCENTAGE".equals(wholeSale.getType())
                ? BCNumberFormat.formatPrice(wholeSale.getWholesaleValue()) + "%"
                : BCNumberFormat.formatPrice(wholeSale.getWholesaleValue()) + currency;
        holder.tvDiscount.setText(holder.itemView.getContext().getString(R.string.wholesale_product_price_off, value));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class WholesaleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuantity;
        final TextView tvDiscount;

        WholesaleViewHolder(View itemView) {
            super(itemView);
            tvQuantity = itemView.findViewById(R.id.item_wholesale_tv_quantity);
            tvDiscount = itemView.findViewById(R.id.item_wholesale_tv_discount);
        }
    }
}
