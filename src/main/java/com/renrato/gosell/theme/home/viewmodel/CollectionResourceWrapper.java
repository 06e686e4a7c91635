package com.renrato.gosell.theme.home.viewmodel;

import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.List;

/**
 * The products of one collection as a home component asked for them; null data when they could
 * not be loaded.
 */
public class CollectionResourceWrapper {
    private final long collectionId;
    private final List<GSProductModel> data;

    public CollectionResourceWrapper(long collectionId, List<GSProductModel> data) {
        this.collectionId = collectionId;
        this.data = data;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public List<GSProductModel> getData() {
        return data;
    }
}
