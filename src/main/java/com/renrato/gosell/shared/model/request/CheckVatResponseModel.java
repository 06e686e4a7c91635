package com.renrato.gosell.shared.model.request;

/**
 * Gson model of the VAT check's answer: the VAT of the checked items, null when none applies.
 */
public class CheckVatResponseModel {

    private Double totalVATAmount;

    public Double getTotalVATAmount() {
        return totalVATAmount;
    }
}
