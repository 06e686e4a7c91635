package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.utils.AppUtils;

import io.reactivex.Single;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Reads how many items the user has in the product cart and in the booking cart.
 */
public class MainTabCartInteractorImp {

    /**
     * Both counts as {products, services}, on the main thread; fails when either cannot be read.
     */
    Single<int[]> getShoppingCartItemCount(long shopId) {
        String langKey = AppUtils.getUserChangedLang();
        return Single.zip(
                GoSellApi.getGoSellService().getMyProductShoppingCartInfo(shopId, langKey),
                GoSellApi.getGoSellService().getMyBookingShoppingCartInfo(shopId, langKey),
                (products, services) -> new int[]{count(products), count(services)})
                .compose(RxFunctions.applyIOSchedulersSingle());
    }

    private static int count(Response<ShoppingCartInfoModel> response) {
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return response.body() != null ? response.body().getItemCount() : 0;
    }
}
