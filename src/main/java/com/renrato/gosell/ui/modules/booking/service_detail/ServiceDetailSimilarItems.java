/*
 * Keeps its own copy of the similar services in items, which the inner adapter reads by position.
 * bindData replaces that copy and the listener, refreshes the adapter, and shows or hides the
 * whole view. Each row shows a service's name, its total-due text and its first image through
 * Glide.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's similar services under a service's detail, in a sideways list; a tap hands the
 * service to the listener. Hidden when there are none.
 */
public class ServiceDetailSimilarItems extends LinearLayout {

    /**
     * Called with the service of the tapped row.
     */
    public interface OnSimilarItemClick {
        void onItemClick(GSProductModel item);
    }

    private final RecyclerView rlvItems;
    /**
     * Filled by copying the caller's list, so later changes to that list do not reach the adapter.
     */
    private final List<GSProductModel> items = new ArrayList<>();
    /**
     * Replaced on each bindData; while it is null, taps on rows do nothing.
     */
    private OnSimilarItemClick listener;

    public ServiceDetailSimilarItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.service_detail_content_similar_items, this, true);
        rlvItems = findViewById(R.id.service_detail_content_similar_items_rlv);
        // A horizontal layout manager makes the list scroll sideways.
        rlvItems.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rlvItems.setAdapter(new SimilarItemAdapter());
    }

    public void bindData(List<GSProductModel> similarItems, OnSimilarItemClick listener) {
        this.listener = listener;
        items.clear();
        if (similarItems != null) {
            items.addAll(similarItems);
        }
        // A full refresh, because the whole list has been swapped.
        rlvItems.getAdapter().notifyDataSetChanged();
        // Null or empty input hides the section; for example, a failed request binds null and the
        // view becomes GONE.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    private class SimilarItemAdapter extends RecyclerView.Adapter<SimilarItemHolder> {

        @NonNull
        @Override
        public SimilarItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimilarItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_service_detail_similar, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SimilarItemHolder holder, int position) {
            GSProductModel item = items.get(position);
            holder.tvName.setText(item.getName());
            holder.tvPrice.setText(item.getTotalDueString());
            // The first image is requested through getFullUrl(200). A service with no images
            // passes an empty string to Glide, with the default placeholder set.
            String image = item.getLstImages() != null && !item.getLstImages().isEmpty()
                    ? item.getLstImages().get(0).getFullUrl(200) : "";
            Glide.with(holder.itemView.getContext()).load(image).placeholder(R.drawable.place_holder_default_image).into(holder.ivImage);
            // The listener field is read at tap time, so the listener from the latest bindData
            // applies even to rows bound earlier.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static, so it holds no reference to the outer view; it only caches the row's three child
     * views.
     */
    private static class SimilarItemHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvPrice;

        SimilarItemHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.item_service_detail_similar_iv_image);
            tvName = itemView.findViewById(R.id.item_service_detail_similar_tv_name);
            tvPrice = itemView.findViewById(R.id.item_service_detail_similar_tv_price);
        }
    }
}
