package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.List;

/**
 * What the products list's presenter tells its screen.
 */
public interface TabModulesProductsView {

    void loadNewData();

    void onShowDisconnection();

    void onHideDisconnection();

    void onShowLoadingProgress();

    void onHideLoadingProgress();

    /**
     * One page of products and the number of products of the whole list.
     */
    void onGetHomeProductDataSuccess(List<GSProductModel> productList, int totalCount);

    void onGetHomeProductDataError(RestError error);

    void onUpdateCollectionTitle(String collectionName);
}
