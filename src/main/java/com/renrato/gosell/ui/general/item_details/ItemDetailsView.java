package com.renrato.gosell.ui.general.item_details;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;

import java.util.List;

/**
 * The product detail screen as its presenter drives it: the product, its similar items, reviews,
 * wholesale tiers, the store's chat page and the cart's item count.
 */
public interface ItemDetailsView {

    void loadMainData();

    void onShowLoadingProgress();

    void onHideLoadingProgress();

    /**
     * The loaded product (GSProductModel).
     */
    void onLoadMainContentResponse(Object response);

    void onLoadMainContentError();

    void onLoadProductNotFound();

    void onLoadSimilarItemsSuccess(List<GSProductModel> similarItems);

    void onLoadSimilarItemsError();

    void onLoadSameStoreItemsSuccess(List<GSProductModel> sameStoreItems);

    void onLoadSameStoreItemsError();

    void onLoadProductWholeSaleSuccess(List<GSWholeSale> wholeSales);

    void onLoadProductWholeSaleError();

    void onLoadReviewListSuccess(List<ProductReviewModel> reviewModelList);

    void onLoadReviewListError();

    void onLoadCartItemCount(int count);

    void onLoadFacebookChatError();

    /**
     * Null when the store has no chat page.
     */
    void onLoadChatPageSuccess(ChatPageModel chatPageModel);

    void onLoadBannerSameShopSuccess(BannerFlatModel bannerFlatModel);

    void onLoadBannerSameShopError();

    void onLoadBannerSimilarSuccess(BannerFlatModel bannerFlatModel);

    void onLoadBannerSimilarError();

    /**
     * The id of the view shown while there is no connection.
     */
    int getLayoutNoInternetConnection();

    void onShowDisconnection();

    void onHideDisconnection();

    void onShoppingCartInfoResponse(ShoppingCartInfoModel shoppingCartInfoModel);

    void onShoppingCartInfoError();

    void onCreateOrderSuccess(OrderModel orderModel);

    void onCreateOrderError();
}
