/*
 * Shows each string of an address array as one list row with a single text view; the row count is
 * the array's length.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_address.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;

/**
 * The rows of the store's address list, one address each.
 */
public class ShopAddressAdapter extends RecyclerView.Adapter<ShopAddressAdapter.AddressViewHolder> {

    private final String[] addresses;

    public ShopAddressAdapter(String[] addresses) {
        // A null array becomes an empty one, so getItemCount returns 0 and onBindViewHolder never
        // indexes null.
        this.addresses = addresses == null ? new String[0] : addresses;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always falls inside the array.
        holder.tvAddress.setText(addresses[position]);
    }

    @Override
    public int getItemCount() {
        return addresses.length;
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView tvAddress;

        AddressViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so binding a recycled row only sets its
            // text.
            tvAddress = itemView.findViewById(R.id.item_shop_address_tv_address);
        }
    }
}
