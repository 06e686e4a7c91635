package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import com.renrato.gosell.rest.response.RestError;

/**
 * The cart tab as its presenter drives it: the number of items in the product and in the booking
 * cart.
 */
public interface MainTabCartView {

    void onGetShoppingCartItemCountSuccess(int productCount, int serviceCount);

    void onGetShoppingCartItemCountError(RestError error);

    void refreshData();
}
