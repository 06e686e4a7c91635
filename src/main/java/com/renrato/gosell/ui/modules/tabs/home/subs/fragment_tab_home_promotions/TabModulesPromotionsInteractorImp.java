package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_promotions;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.AppUtils;

import java.util.List;

import io.reactivex.Single;
import retrofit2.Response;

/**
 * The promotions list's server call: a page of the store's discounted items, of one collection
 * or (for an entry without a collection) of the whole store.
 */
public class TabModulesPromotionsInteractorImp {

    public Single<Response<List<GSProductModel>>> getHomePromotionData(long shopId, CollapsibleMenuItem menuItem, String sortType, int page, int size) {
        long collectionId = menuItem == null ? 0 : menuItem.getCollectionId();
        return GoSellApi.getGoSellService()
                .getHomePromotionItems(shopId, collectionId > 0 ? collectionId : null, sortType, page, size, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle());
    }
}
