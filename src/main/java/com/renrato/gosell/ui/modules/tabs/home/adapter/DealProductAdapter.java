/*
 * Keeps its own list of items and one layout mode shared by every row. setData, addMoreData and
 * setViewType change them and notify RecyclerView, which then calls getItemViewType,
 * onCreateViewHolder and onBindViewHolder to build rows. Each holder keeps the item it last bound,
 * so its one click listener, set at creation, always opens the item it currently shows.
 */
package com.renrato.gosell.ui.modules.tabs.home.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of storefront items (products, services, deals): picture, name, selling price, and for a
 * discounted item the price before discount struck through with the percentage off. View type 0
 * shows full-width rows for a list, 1 shows cells for a two-column grid. A tap opens the item's
 * detail.
 */
public class DealProductAdapter extends RecyclerView.Adapter<DealProductAdapter.DealProductViewHolder> {

    private final List<GSProductModel> data = new ArrayList<>();
    /**
     * One value for all rows; getItemViewType returns it for every position.
     */
    private int viewType = 0;

    public int getViewType() {
        return viewType;
    }

    /**
     * 0 for list rows, 1 for grid cells; the rows shown are drawn again.
     */
    public void setViewType(int viewType) {
        // Any value other than 1 gives list rows, so 2 also shows the list layout.
        // notifyDataSetChanged makes RecyclerView ask getItemViewType again, so holders of the new
        // layout get created.
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items; null shows none.
     */
    public void setData(List<GSProductModel> items) {
        // The items are copied into the adapter's own list, so later adds or removes on the
        // caller's list are not seen.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of items; null adds none.
     */
    public void addMoreData(List<GSProductModel> items) {
        // An empty list also returns early, without any notification.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Example: a page of 10 added to 20 rows notifies an insertion at positions 20 to 29, so
        // the existing rows are not rebound.
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public DealProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // type comes from getItemViewType: 1 inflates the grid cell, anything else the list row.
        // Both layouts must contain the five ids the holder looks up.
        int layout = type == 1 ? R.layout.item_deal_product_grid : R.layout.item_deal_product_list;
        return new DealProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DealProductViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    static class DealProductViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage;
        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvOriginalPrice;
        private final TextView tvDiscount;
        /**
         * Set on each bind and read by the click listener, so a recycled holder opens the item it
         * now shows. Null until the first bind, and a tap is ignored then.
         */
        private GSProductModel product;

        DealProductViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.item_deal_product_iv_image);
            tvName = itemView.findViewById(R.id.item_deal_product_tv_name);
            tvPrice = itemView.findViewById(R.id.item_deal_product_tv_price);
            tvOriginalPrice = itemView.findViewById(R.id.item_deal_product_tv_original_price);
            tvDiscount = itemView.findViewById(R.id.item_deal_product_tv_discount);
            // The strike-through flag is set once here and survives rebinding, since bind changes
            // only the text and visibility.
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // A view's context can be a wrapper around the activity, so findActivity
                    // unwraps it. The tap is ignored when no FragmentActivity is found.
                    FragmentActivity activity = findActivity(v.getContext());
                    if (activity != null && product != null) {
                        GoSellActionRedirectCenter.getInstance(activity).openProductOrServiceDetail(product);
                    }
                }
            });
        }

        void bind(GSProductModel item) {
            product = item;
            tvName.setText(item.getName());
            tvPrice.setText(item.getTotalDueString());
            // Both branches set visibility because a recycled holder keeps the previous item's
            // state. Without the else, a full-price item could show an old discount.
            if (item.getDiscount() > 0) {
                tvOriginalPrice.setText(item.getUnitPriceString());
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvDiscount.setText(itemView.getContext().getString(R.string.deal_product_discount, item.getDiscount()));
                tvDiscount.setVisibility(View.VISIBLE);
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            }
            // Only the first image is shown, requested at size 512. With no images null is loaded,
            // which replaces any earlier request on this view and leaves the placeholder.
            String imageUrl = item.getLstImages() != null && !item.getLstImages().isEmpty()
                    ? item.getLstImages().get(0).getFullUrl(512) : null;
            Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.place_holder_deal_product)
                    .into(ivImage);
        }

        private static FragmentActivity findActivity(Context context) {
            // Walks down the base contexts. A ContextThemeWrapper around an activity yields the
            // activity. The Application context ends the walk at a base that is not a wrapper, and
            // the method returns null.
            while (context instanceof ContextWrapper) {
                if (context instanceof FragmentActivity) {
                    return (FragmentActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
