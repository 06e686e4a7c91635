package com.renrato.gosell.ui.modules.tabs.home.subs.shop_menus_provider;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The entries of the store's product menu, loaded once and shared by the screens that list
 * products by menu entry (the products and promotions tabs). Callers asking while the entries are
 * on their way all get the one answer; resetProductMenuItems makes the next caller load them again.
 */
public class ShopMenusProvider {

    public interface LoadDataListener {
        void onSuccess(List<CollapsibleMenuItem> menuItemList);

        void onError();
    }

    /**
     * The loaded or loading entries of one menu.
     */
    private static class MenuCache {
        final long menuId;
        List<CollapsibleMenuItem> items;
        final List<LoadDataListener> waiting = new ArrayList<>();

        MenuCache(long menuId) {
            this.menuId = menuId;
        }
    }

    private static MenuCache cache;

    /**
     * Gives the menu's entries to the listener: at once when they are loaded, else when the
     * server answers. A failed load is forgotten, so the next call asks again.
     */
    public static void loadProductMenuItems(long menuId, long shopId, LoadDataListener listener) {
        if (cache != null && cache.menuId == menuId) {
            if (cache.items != null) {
                listener.onSuccess(new ArrayList<>(cache.items));
            } else {
                cache.waiting.add(listener);
            }
            return;
        }
        MenuCache loading = new MenuCache(menuId);
        loading.waiting.add(listener);
        cache = loading;
        GoSellApi.getGoSellService()
                .getCollapsibleMenuItems(menuId, shopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<List<CollapsibleMenuItem>>>() {
                    @Override
                    public void onSuccess(Response<List<CollapsibleMenuItem>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            finish(loading, response.body());
                        } else {
                            fail(loading);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        fail(loading);
                    }
                });
    }

    /**
     * Forgets the loaded entries, so the next load asks the server.
     */
    public static void resetProductMenuItems() {
        cache = null;
    }

    private static void finish(MenuCache loading, List<CollapsibleMenuItem> items) {
        List<LoadDataListener> listeners = new ArrayList<>(loading.waiting);
        loading.waiting.clear();
        if (cache == loading) {
            loading.items = items;
        }
        for (LoadDataListener listener : listeners) {
            listener.onSuccess(new ArrayList<>(items));
        }
    }

    private static void fail(MenuCache loading) {
        List<LoadDataListener> listeners = new ArrayList<>(loading.waiting);
        loading.waiting.clear();
        if (cache == loading) {
            cache = null;
        }
        for (LoadDataListener listener : listeners) {
            listener.onError();
        }
    }
}
