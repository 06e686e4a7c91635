/*
 * Turns a list of order-detail row models into RecyclerView rows: getItemViewType reads each
 * model's type, onCreateViewHolder picks the holder class and layout for that type, and
 * onBindViewHolder passes the model to the holder's fillData. The rows live in the adapter's own
 * list, which clearData, addMoreData and switchData change. Listeners are handed to holders when
 * the holders are created, so a listener only reaches holders made after its setter runs. Change
 * notices go through notifyChanged, which uses the RecyclerView given to setRecyclerView to avoid
 * notifying in the middle of a layout pass.
 */
package com.renrato.gosell.ui.modules.tabs.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.viewholder.order_history.BankTransferOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.BaseOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.CancelButtonOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.DealOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.DescOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.HeaderOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.NoteOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.PaymentOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one order's detail. Each row's model type is its view type: 0 header, 1 product,
 * 2 deal voucher, 3 description, 5 note, 6 payment, 7 spacer, 9 cancel button, 10 bank transfer.
 * The adapter keeps its own copy of the rows, so the caller's list can be refilled and passed in.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<BaseOrderHistoryViewHolder> {

    private final Context context;
    /**
     * Filled by copying, so later changes to a list the caller passed in do not reach the adapter
     * until that list is passed again.
     */
    private final List<BaseOrderHistoryModel> data = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder: a cancel holder keeps the listener it was built with, so a
     * listener set after that row was created is not seen by it.
     */
    private CancelButtonOrderHistoryViewHolder.OnCancelOrderListener onCancelOrderListener;
    private ProductOrderHistoryViewHolder.OnItemClickListener onItemClickListener;
    /**
     * Held weakly so the adapter does not keep the list alive; when it is null or cleared, change
     * notices go out at once.
     */
    private WeakReference<RecyclerView> recyclerView;

    public OrderHistoryAdapter(Context context, List<BaseOrderHistoryModel> data) {
        this.context = context;
        // A null list gives an empty adapter instead of failing.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setOnCancelOrderListener(CancelButtonOrderHistoryViewHolder.OnCancelOrderListener onCancelOrderListener) {
        this.onCancelOrderListener = onCancelOrderListener;
    }

    public void setOnItemClickListener(ProductOrderHistoryViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list showing the rows: changes made while it lays out are told to it once it is done.
     */
    public void setRecyclerView(WeakReference<RecyclerView> recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void clearData() {
        data.clear();
        notifyChanged();
    }

    public void addMoreData(List<BaseOrderHistoryModel> rows) {
        if (rows != null) {
            data.addAll(rows);
        }
        // The notice goes out even when rows is null, and then it only redraws the unchanged rows.
        notifyChanged();
    }

    /**
     * Shows these rows instead of the current ones.
     */
    public void switchData(List<BaseOrderHistoryModel> rows) {
        // No change notice is sent here, so the list shows the new rows only once
        // notifyDataSetChanged or another notice is called.
        data.clear();
        if (rows != null) {
            data.addAll(rows);
        }
    }

    private void notifyChanged() {
        RecyclerView list = recyclerView != null ? recyclerView.get() : null;
        // RecyclerView throws if it is told of a change while it computes a layout or scrolls.
        // Posting moves the full refresh to a later message on the view's thread, after that pass.
        // For example, addMoreData called from inside a bind takes the post branch.
        if (list != null && list.isComputingLayout()) {
            list.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public BaseOrderHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                return new HeaderOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_header, parent, false));
            case 1:
                // The product and cancel holders get the listener field as it is at this moment,
                // which is null if no setter has run yet.
                return new ProductOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_prod, parent, false), onItemClickListener);
            case 2:
                return new DealOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_deal, parent, false));
            case 3:
                return new DescOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_desc, parent, false));
            case 5:
                return new NoteOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_note, parent, false));
            case 6:
                return new PaymentOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_payment, parent, false));
            case 9:
                return new CancelButtonOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_cancel, parent, false), onCancelOrderListener);
            case 10:
                return new BankTransferOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_bank_transfer, parent, false));
            // Type 7, and any number without a case such as 4 or 8, lands here and gets the base
            // holder on the spacer layout.
            default:
                View spacer = inflater.inflate(R.layout.item_order_history_spacer, parent, false);
                return new BaseOrderHistoryViewHolder(context, spacer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseOrderHistoryViewHolder holder, int position) {
        // Each holder class reads the model in its own fillData. The model at this position has
        // the type that created this holder, because getItemViewType reads the same list.
        holder.fillData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
