package com.renrato.gosell.ui.general.model;

/**
 * Gson model of a term of a taxonomy, such as a product category of "product-catalog".
 */
public class TermModel {

    private long id;

    public long getId() {
        return id;
    }
}
