/*
 * Fills the order header row after the base fill and a cast to HeaderOrderHistoryModel. The order
 * id and the created date are written on every call, and the tracking line appears only when the
 * model has a tracking code.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.HeaderOrderHistoryModel;
import com.renrato.gosell.utils.StringUtils;

/**
 * The order's id, the date it was placed (local time) and the delivery's tracking code, when the
 * delivery has one.
 */
public class HeaderOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    private final TextView tvOrderId;
    private final TextView tvCreatedDate;
    private final TextView tvTrackingCode;

    public HeaderOrderHistoryViewHolder(Context mContext, View parent) {
        super(mContext, parent);
        tvOrderId = parent.findViewById(R.id.item_order_history_header_tv_order_id);
        tvCreatedDate = parent.findViewById(R.id.item_order_history_header_tv_created_date);
        tvTrackingCode = parent.findViewById(R.id.item_order_history_header_tv_tracking_code);
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        super.fillData(value);
        HeaderOrderHistoryModel header = (HeaderOrderHistoryModel) value;
        tvOrderId.setText(mContext.getString(R.string.order_history_order_id, header.getOrderId()));
        // Unlike the id, the created date is reformatted through StringUtils before it fills the
        // format, so the model's raw date string is never shown as is.
        tvCreatedDate.setText(mContext.getString(R.string.order_history_created_date,
                StringUtils.reformatDateTimeShoppingCartString(header.getCreatedDate())));
        // The tracking line is made visible again in the else branch, so a recycled row that hid
        // it for an order without a code still shows it for one that has a code.
        if (StringUtils.isEmpty(header.getTrackingCode())) {
            tvTrackingCode.setVisibility(View.GONE);
        } else {
            tvTrackingCode.setVisibility(View.VISIBLE);
            tvTrackingCode.setText(mContext.getString(R.string.order_history_tracking_code, header.getTrackingCode()));
        }
    }
}
