package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderBankInfoModel;

/**
 * The shop's bank account a bank-transfer order is paid to, the buyer's phone (part of the
 * transfer message) and whether the shop has received the money.
 */
public class BankTransferOrderHistoryModel extends BaseOrderHistoryModel {

    private final String phone;
    private final OrderBankInfoModel bankInfo;
    private final boolean isPaid;

    public BankTransferOrderHistoryModel(int type, String orderId, String phone, OrderBankInfoModel bankInfo, boolean isPaid) {
        super(type, orderId);
        this.phone = phone;
        this.bankInfo = bankInfo;
        this.isPaid = isPaid;
    }

    public String getPhone() {
        return phone;
    }

    public OrderBankInfoModel getBankInfo() {
        return bankInfo;
    }

    public boolean isPaid() {
        return isPaid;
    }
}
