package com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button;

import com.google.gson.JsonObject;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.AddToCartError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.utils.AppUtils;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's product cart as the app keeps it between screens, and adding to it.
 */
public class ShoppingCartInteractorImp {

    private static final String KEY_CART_COUNT = "SHOPPING_CART_COUNT";
    private static ShoppingCartInteractorImp instance;

    public static synchronized ShoppingCartInteractorImp getInstance() {
        if (instance == null) {
            instance = new ShoppingCartInteractorImp();
        }
        return instance;
    }

    /**
     * Forgets the cart kept for the logged-out user.
     */
    public void resetShoppingCard() {
        GoSellCacheHelper.getMarketCache().removeKeyOnPreference(KEY_CART_COUNT);
    }

    /**
     * Puts quantity of the item (variation variationModelId, -1 for none) from the branch (0 for
     * none chosen) into the user's cart. Emits the cart's new summary on the main thread; a refused
     * or failed request ends in an AddToCartError.
     */
    public Observable<ShoppingCartInfoModel> addToCart(long itemId, long variationModelId, int quantity, long branchId) {
        JsonObject body = new JsonObject();
        body.addProperty("itemId", itemId);
        body.addProperty("modelId", variationModelId);
        body.addProperty("quantity", quantity);
        body.addProperty("branchId", branchId);
        return GoSellApi.getGoSellService().addToCart(body, AppUtils.getUserChangedLang())
                .toObservable()
                .flatMap(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        return Observable.just(response.body());
                    }
                    String error = "";
                    if (response.errorBody() != null) {
                        try {
                            error = response.errorBody().string();
                        } catch (IOException e) {
                            error = String.valueOf(e.getMessage());
                        }
                    }
                    return Observable.<ShoppingCartInfoModel>error(new AddToCartError(response.code(), error));
                })
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof AddToCartError) {
                        return Observable.error(throwable);
                    }
                    return Observable.error(new AddToCartError(0, String.valueOf(throwable.getMessage())));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
