/*
 * Chooses between two service calls for a page of products and returns the chosen one with
 * RxFunctions' IO schedulers applied. It also fetches a collection's details. Nothing is kept
 * between calls.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.CollectionDetail;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.AppUtils;

import java.util.List;

import io.reactivex.Single;
import retrofit2.Response;

/**
 * The products list's server calls: a page of one collection's products and services, or of all
 * the store's items for the "all" entry (an entry without a collection).
 */
public class TabModulesProductsInteractorImp {

    public Single<Response<List<GSProductModel>>> getHomeProductData(long shopId, CollapsibleMenuItem menuItem, String sortType, int page, int size) {
        // A null menu item is treated like collection id 0, the "all" entry.
        long collectionId = menuItem == null ? 0 : menuItem.getCollectionId();
        // Only a positive id selects the collection call; 0 or a negative id falls back to all
        // items. A menu item with id 5 loads collection 5, and one with id 0 loads everything.
        Single<Response<List<GSProductModel>>> call = collectionId > 0
                ? GoSellApi.getGoSellService().getItemsInsideCollection(shopId, collectionId, sortType, page, size, AppUtils.getUserChangedLang())
                : GoSellApi.getGoSellService().getItemsInsideMenuAll(shopId, sortType, page, size, AppUtils.getUserChangedLang());
        return call.compose(RxFunctions.applyIOSchedulersSingle());
    }

    public Single<Response<CollectionDetail>> getCollectionDetail(long collectionId) {
        return GoSellApi.getGoSellService().getCollectionDetail(collectionId)
                .compose(RxFunctions.applyIOSchedulersSingle());
    }
}
