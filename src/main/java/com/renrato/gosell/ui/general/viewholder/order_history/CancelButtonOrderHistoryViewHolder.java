/*
 * Wires the cancel button of an order history row to a callback given at construction. The holder
 * keeps no state of its own and inherits the base fillData, which draws nothing.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

/**
 * The "cancel order" button at the end of an order that can still be cancelled.
 */
public class CancelButtonOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    public interface OnCancelOrderListener {
        void onCancelOrder();
    }

    public CancelButtonOrderHistoryViewHolder(Context mContext, View parent, OnCancelOrderListener listener) {
        super(mContext, parent);
        // Taps arrive through OnOneClickListener's onOneClick. The listener is checked for null on
        // every tap, so a holder built without one simply ignores the button.
        parent.findViewById(R.id.item_order_history_cancel_btn_cancel).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (listener != null) {
                    listener.onCancelOrder();
                }
            }
        });
    }
}
