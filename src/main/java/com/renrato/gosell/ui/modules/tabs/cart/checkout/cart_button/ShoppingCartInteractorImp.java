package com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button;

import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;

/**
 * The user's product cart as the app keeps it between screens.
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
}
