package com.renrato.gosell.shared.model.commission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product variation (model) a commission covers, by the variation's id.
 */
public class CommissionItemModel {

    @Expose
    @SerializedName("modelId")
    public Long modelId;
}
