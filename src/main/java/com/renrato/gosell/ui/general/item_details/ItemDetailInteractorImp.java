/*
 * Builds the server requests the product detail needs for one item. Each method asks the shared
 * GoSell service for one resource, applies the app's Single scheduler transformer and returns the
 * Single unsubscribed, so no request goes out until the caller subscribes. Results stay wrapped in
 * Retrofit's Response, so non-2xx statuses reach the subscriber as values it must inspect, while
 * network and parsing failures arrive as errors. Product detail, similar items and cart info also
 * pass the user's chosen language.
 */
package com.renrato.gosell.ui.general.item_details;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GsProductWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.utils.AppUtils;

import java.util.List;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The product detail's server calls for one item, each delivered on the main thread.
 */
public class ItemDetailInteractorImp {

    /**
     * How many reviews the detail shows before "see all".
     */
    static final int REVIEW_PREVIEW_SIZE = 3;

    /**
     * The item this interactor was built for; only loadProductDetail reads it, and the other item
     * calls take the id as an argument.
     */
    private final long itemId;

    public ItemDetailInteractorImp(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    Single<Response<GSProductModel>> loadProductDetail(long storeId) {
        // The store comes from the caller and the item from the field, so one interactor always
        // loads the same product.
        return GoSellApi.getGoSellService().getProductDetail(storeId, itemId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle());
    }

    Single<Response<List<GSProductModel>>> loadSimilarItems(long storeId, long itemId) {
        return GoSellApi.getGoSellService().getSimilarItems(storeId, itemId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle());
    }

    /**
     * The newest reviews, the first page only.
     */
    Single<Response<List<ProductReviewModel>>> loadReviews(long itemId) {
        // Page 0 with size REVIEW_PREVIEW_SIZE, sorted by creation date with the newest first, so
        // at most three reviews come back.
        return GoSellApi.getGoSellService().getAllReviews(itemId, 0, REVIEW_PREVIEW_SIZE, "createdDate,desc")
                .compose(RxFunctions.applyIOSchedulersSingle());
    }

    Single<Response<ChatPageModel>> loadChatPage(long storeId) {
        return GoSellApi.getGoSellService().getChatPage(storeId)
                .compose(RxFunctions.applyIOSchedulersSingle());
    }

    Single<Response<ShoppingCartInfoModel>> loadCartInfo(long storeId) {
        return GoSellApi.getGoSellService().getMyProductShoppingCartInfo(storeId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle());
    }

    /**
     * Asks for the item's wholesale tiers in the branch: the body is the JSON list
     * [{"itemId": ..., "branchId": ...}].
     */
    Single<Response<List<GsProductWholeSale>>> checkProductWholesaleWithBranch(long storeId, long userId, long itemId, long branchId) {
        // With itemId 42 and branchId 7 the body is [{"itemId":42,"branchId":7}], a one-element
        // array sent as UTF-8 JSON.
        JsonObject product = new JsonObject();
        product.addProperty("itemId", itemId);
        product.addProperty("branchId", branchId);
        JsonArray products = new JsonArray();
        products.add(product);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), products.toString());
        return GoSellApi.getGoSellService().checkProductWholesaleWithBranch(storeId, userId, body)
                .compose(RxFunctions.applyIOSchedulersSingle());
    }
}
