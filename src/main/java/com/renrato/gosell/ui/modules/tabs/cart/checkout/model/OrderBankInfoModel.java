package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * The store's bank account a bank-transfer order is paid to, with the order it is for.
 */
public class OrderBankInfoModel {

    private long bcOrderId;
    private String nameHolder;
    private String accountNumber;
    private String bankName;
    private String branchName;

    public long getBcOrderId() {
        return bcOrderId;
    }

    public String getNameHolder() {
        return nameHolder;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }
}
