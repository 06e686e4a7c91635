package com.renrato.gosell.shared.model;

/**
 * Gson model of one of the store's branches. Read through its public fields.
 */
public class BranchModel {

    public long id;
    public String name;
    /**
     * Street, ward, district and city in one line.
     */
    public String fullAddress;
}
