/*
 * Fills a bank transfer row of the order history from its model. The title is set on every call
 * from the paid flag. The five account and message lines share one visibility and are shown only
 * for an unpaid order whose model carries bank info. The base fillData runs first, then the value
 * is cast, so this row must only be given a BankTransferOrderHistoryModel or a ClassCastException
 * follows.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderBankInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BankTransferOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.utils.StringUtils;

/**
 * For an order paid by bank transfer: the shop's account to transfer to and the message to write
 * on the transfer (order id, then the buyer's phone). Once the shop has the money, only that is
 * said.
 */
public class BankTransferOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    private final TextView tvTitle;
    private final TextView tvBankName;
    private final TextView tvAccountOwner;
    private final TextView tvAccountNumber;
    private final TextView tvBranch;
    private final TextView tvContent;

    public BankTransferOrderHistoryViewHolder(Context mContext, View parent) {
        super(mContext, parent);
        tvTitle = parent.findViewById(R.id.item_order_history_bank_transfer_tv_title);
        tvBankName = parent.findViewById(R.id.item_order_history_bank_transfer_tv_bank_name);
        tvAccountOwner = parent.findViewById(R.id.item_order_history_bank_transfer_tv_account_owner);
        tvAccountNumber = parent.findViewById(R.id.item_order_history_bank_transfer_tv_account_number);
        tvBranch = parent.findViewById(R.id.item_order_history_bank_transfer_tv_branch);
        tvContent = parent.findViewById(R.id.item_order_history_bank_transfer_tv_content);
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        super.fillData(value);
        BankTransferOrderHistoryModel transfer = (BankTransferOrderHistoryModel) value;
        OrderBankInfoModel bank = transfer.getBankInfo();
        // A paid order hides the account even when bank info exists. An unpaid order with null
        // bank info shows only the unpaid title, because every account line below is gated on this
        // same flag.
        boolean showAccount = !transfer.isPaid() && bank != null;
        tvTitle.setText(transfer.isPaid() ? R.string.order_history_bank_transfer_paid : R.string.order_history_bank_transfer_title);
        // Visibility is set on every fill, not only when hiding, because a recycled row may still
        // carry the state of the order it showed before.
        int visibility = showAccount ? View.VISIBLE : View.GONE;
        tvBankName.setVisibility(visibility);
        tvAccountOwner.setVisibility(visibility);
        tvAccountNumber.setVisibility(visibility);
        tvBranch.setVisibility(visibility);
        tvContent.setVisibility(visibility);
        if (showAccount) {
            tvBankName.setText(mContext.getString(R.string.order_history_bank_name, bank.getBankName()));
            tvAccountOwner.setText(mContext.getString(R.string.order_history_bank_account_owner, bank.getNameHolder()));
            tvAccountNumber.setText(mContext.getString(R.string.order_history_bank_account_number, bank.getAccountNumber()));
            tvBranch.setText(mContext.getString(R.string.order_history_bank_branch, bank.getBranchName()));
            // An empty or null phone leaves the order id on its own, so no trailing space appears.
            // For example, order id 1024 with phone 0901 gives "1024 0901", while 1024 with no
            // phone gives "1024".
            String message = StringUtils.isEmpty(transfer.getPhone())
                    ? transfer.getOrderId() : transfer.getOrderId() + " " + transfer.getPhone();
            tvContent.setText(mContext.getString(R.string.order_history_bank_transfer_content, message));
        }
    }
}
