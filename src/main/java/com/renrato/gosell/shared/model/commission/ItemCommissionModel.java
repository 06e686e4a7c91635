package com.renrato.gosell.shared.model.commission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One commission of a drop-ship partner that covers a product: its rate in percent and the
 * product's variations (models) it covers.
 */
public class ItemCommissionModel {

    @Expose
    @SerializedName("rate")
    public long rate;

    @Expose
    @SerializedName("items")
    public List<CommissionItemModel> items;
}
