/*
 * Turns the interactor's two counts into calls on MainTabCartView. Each subscription goes into one
 * CompositeDisposable, so detachView can cancel the ones still pending. attachView must come
 * before getShoppingCartItemCount, or the results have no view to reach.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import com.renrato.gosell.rest.response.RestError;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.HttpException;

/**
 * Loads the cart counts for the cart tab; results that arrive after detachView are dropped.
 */
public class MainTabCartPresenterImp {

    private final MainTabCartInteractorImp interactor;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MainTabCartView view;

    public MainTabCartPresenterImp(MainTabCartInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(MainTabCartView view) {
        this.view = view;
    }

    public void detachView() {
        // clear, unlike dispose, leaves the container usable, so the presenter can be attached
        // again and load again.
        disposables.clear();
        view = null;
    }

    public void getShoppingCartItemCount(long shopId) {
        disposables.add(interactor.getShoppingCartItemCount(shopId).subscribe(counts -> {
            if (view != null) {
                view.onGetShoppingCartItemCountSuccess(counts[0], counts[1]);
            }
        }, error -> {
            if (view != null) {
                // Only an HttpException carries a status. The interactor throws one for a non-2xx
                // answer, so a 401 gives code 401. Any other failure reports 0, and a null message
                // becomes the text "null".
                int code = error instanceof HttpException ? ((HttpException) error).code() : 0;
                view.onGetShoppingCartItemCountError(new RestError(code, String.valueOf(error.getMessage())));
            }
        }));
    }
}
