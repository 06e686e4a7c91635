package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_promotions;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.List;

/**
 * What the promotions list's presenter tells its screen.
 */
public interface TabModulesPromotionsView {

    void loadNewData();

    void onShowDisconnection();

    void onHideDisconnection();

    void onShowLoadingProgress();

    void onHideLoadingProgress();

    /**
     * One page of discounted products and the number of them in the whole list.
     */
    void onGetHomePromotionDataSuccess(List<GSProductModel> productList, int totalCount);

    void onGetHomePromotionDataError(RestError error);
}
