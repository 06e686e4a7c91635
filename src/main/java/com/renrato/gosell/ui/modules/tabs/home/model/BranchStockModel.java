package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of an item's stock left in one branch. The name and address are not sent with the
 * stock: the app copies them from the store's branches.
 */
public class BranchStockModel {

    private long branchId;
    private long totalItem;
    private String name;
    private String address;

    public long getBranchId() {
        return branchId;
    }

    public long getTotalItem() {
        return totalItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
