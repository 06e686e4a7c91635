/*
 * Shows paged ProdOrderHistoryModel rows in ProductOrderHistoryViewHolder rows inflated from
 * item_order_history_prod. The PagedListAdapter base compares each new page list with
 * DIFF_CALLBACK to decide which rows to insert, remove or rebind. The click listener set on the
 * adapter is passed to each holder when it is created.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;

import java.util.Objects;

/**
 * The order list, one row per order (its first product), filled page by page as the list
 * scrolls. An order whose status changed is drawn again.
 */
public class OrderHistoryPagedListAdapter extends PagedListAdapter<ProdOrderHistoryModel, ProductOrderHistoryViewHolder> {

    /**
     * Two rows are the same order when their order ids are equal. Their contents count as
     * unchanged when both the order status and the delivery status match, so a change to any other
     * field, such as name or price, does not rebind the row.
     */
    private static final DiffUtil.ItemCallback<ProdOrderHistoryModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProdOrderHistoryModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProdOrderHistoryModel oldItem, @NonNull ProdOrderHistoryModel newItem) {
            return Objects.equals(oldItem.getOrderId(), newItem.getOrderId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProdOrderHistoryModel oldItem, @NonNull ProdOrderHistoryModel newItem) {
            return Objects.equals(oldItem.getOrderStatus(), newItem.getOrderStatus())
                    && Objects.equals(oldItem.getDeliveryOrderStatus(), newItem.getDeliveryOrderStatus());
        }
    };

    private ProductOrderHistoryViewHolder.OnItemClickListener onItemClickListener;

    public OrderHistoryPagedListAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Holders keep the listener they were built with, so this must be set before the first rows
     * are created; holders made earlier keep the old or null listener.
     */
    public void setOnItemClickListener(ProductOrderHistoryViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ProductOrderHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history_prod, parent, false);
        return new ProductOrderHistoryViewHolder(parent.getContext(), view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductOrderHistoryViewHolder holder, int position) {
        // getItem on a PagedListAdapter also tells the list which position is in use, and that is
        // what triggers loading of the next page near the end.
        holder.fillData(getItem(position));
    }
}
