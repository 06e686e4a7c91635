package com.renrato.gosell.ui.modules.partner.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bank of the list bundled in R.raw.bank_data. A partner's payment stores the id, as text.
 */
public class BankModel {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("bankName")
    private String bankName;

    public long getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }
}
