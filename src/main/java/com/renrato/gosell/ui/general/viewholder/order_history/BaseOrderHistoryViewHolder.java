package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;

/**
 * Base of the order history rows. On its own it is the spacer row between blocks, which shows
 * nothing; the other rows override fillData to show their model.
 */
public class BaseOrderHistoryViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseOrderHistoryViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    public void fillData(BaseOrderHistoryModel value) {
    }
}
