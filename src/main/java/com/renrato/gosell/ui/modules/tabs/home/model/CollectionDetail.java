package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A product collection of the store, as its detail call gives it.
 */
public class CollectionDetail {
    private long id;
    private String name;

    public String getName() {
        return name;
    }
}
