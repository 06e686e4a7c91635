/*
 * Fills the order description row after the base fill and a cast to DescOrderHistoryModel. The
 * status text comes from statusLabel, using both the order status and the delivery status. Time
 * and delivery text are written on every call. The note line and the earned-points line appear
 * only when they have content.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DescOrderHistoryModel;
import com.renrato.gosell.utils.StringUtils;

/**
 * The order's state: status (named as in the order list), time of the last change, delivery
 * provider, the reason of a rejection, and the loyalty points the order earns with their expiry.
 */
public class DescOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    private final TextView tvStatus;
    private final TextView tvTime;
    private final TextView tvDelivery;
    private final TextView tvNote;
    private final TextView tvEarnPoint;

    public DescOrderHistoryViewHolder(Context mContext, View parent) {
        super(mContext, parent);
        tvStatus = parent.findViewById(R.id.item_order_history_desc_tv_status);
        tvTime = parent.findViewById(R.id.item_order_history_desc_tv_time);
        tvDelivery = parent.findViewById(R.id.item_order_history_desc_tv_delivery);
        tvNote = parent.findViewById(R.id.item_order_history_desc_tv_note);
        tvEarnPoint = parent.findViewById(R.id.item_order_history_desc_tv_earn_point);
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        super.fillData(value);
        DescOrderHistoryModel desc = (DescOrderHistoryModel) value;
        tvStatus.setText(statusLabel(desc.getStatus(), desc.getDeliveryStatus()));
        tvTime.setText(desc.getTime());
        tvDelivery.setText(mContext.getString(R.string.order_history_delivery, desc.getDeliveryText()));

        if (StringUtils.isEmpty(desc.getNote())) {
            tvNote.setVisibility(View.GONE);
        } else {
            tvNote.setVisibility(View.VISIBLE);
            // The seller's own words are marked as theirs; system reasons are shown as they are.
            tvNote.setText(desc.isRejected()
                    ? mContext.getString(R.string.order_history_seller_note, desc.getNote())
                    : desc.getNote());
        }

        Long earnPoint = desc.getEarnPoint();
        // A null Long, zero and a negative count all hide the line. Checking null first keeps the
        // unboxing in the comparison from throwing.
        if (earnPoint == null || earnPoint <= 0) {
            tvEarnPoint.setVisibility(View.GONE);
        } else {
            tvEarnPoint.setVisibility(View.VISIBLE);
            String text = mContext.getString(R.string.order_history_earn_point, String.valueOf(earnPoint));
            // The expiry part is appended only when present. For 150 points with an expiry date,
            // the text is the earn text, a space, then the reformatted expiry text; without a date
            // it is the earn text alone.
            if (!StringUtils.isEmpty(desc.getLoyaltyPointExpiredDate())) {
                text += " " + mContext.getString(R.string.order_history_point_expiry,
                        StringUtils.reformatDateString(desc.getLoyaltyPointExpiredDate()));
            }
            tvEarnPoint.setText(text);
        }
    }

    /**
     * The order list's names: ORDERED to be confirmed; IN_DELIVERY waiting for pickup or shipping
     * by the delivery's status; DELIVERED shipped; CANCELLED and REJECTED cancelled.
     */
    private String statusLabel(String status, String deliveryStatus) {
        // A null status returns an empty label before the switch, because switching on a null
        // String throws NullPointerException.
        if (status == null) {
            return "";
        }
        switch (status) {
            case "ORDERED":
                return mContext.getString(R.string.filter_to_be_confirmed);
            case "IN_DELIVERY":
                // Only REQUESTED, ASSIGNING and ACCEPTED count as waiting. Any other delivery
                // status, null included, falls through to shipping, and calling equals on the
                // constants keeps a null deliveryStatus from throwing.
                if ("REQUESTED".equals(deliveryStatus) || "ASSIGNING".equals(deliveryStatus)
                        || "ACCEPTED".equals(deliveryStatus)) {
                    return mContext.getString(R.string.filter_waiting);
                }
                return mContext.getString(R.string.filter_shipping);
            case "DELIVERED":
                return mContext.getString(R.string.filter_shipped);
            case "CANCELLED":
            case "REJECTED":
                return mContext.getString(R.string.filter_cancelled);
            default:
                // An unknown status code is shown raw rather than left blank.
                return status;
        }
    }
}
