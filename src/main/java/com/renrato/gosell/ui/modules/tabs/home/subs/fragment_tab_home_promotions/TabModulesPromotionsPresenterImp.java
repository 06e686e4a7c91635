/*
 * Subscribes to the promotions interactor and turns each page answer into one callback on the
 * attached view. It reuses the products presenter's totalCount and errorBody helpers. Only one
 * page subscription exists at a time; it is held in pageRequest and disposed directly rather than
 * through a CompositeDisposable. detachView disposes it and drops the view, and both callbacks
 * check the view again.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_promotions;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products.TabModulesProductsPresenterImp;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * Loads the promotions list's pages for its screen. A new request replaces one still running, so
 * the last filter chosen is the one shown.
 */
public class TabModulesPromotionsPresenterImp {

    private final TabModulesPromotionsInteractorImp interactor;
    private TabModulesPromotionsView view;
    /**
     * The most recent page subscription; null until the first request.
     */
    private Disposable pageRequest;
    private boolean loading;

    public TabModulesPromotionsPresenterImp(TabModulesPromotionsInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(TabModulesPromotionsView view) {
        this.view = view;
    }

    public void detachView() {
        if (pageRequest != null) {
            // A disposed request never calls back, so loading is reset by hand just below.
            pageRequest.dispose();
        }
        view = null;
        loading = false;
    }

    /**
     * True while a page is on its way.
     */
    public boolean isLoading() {
        return loading;
    }

    public void getHomePromotionData(long shopId, CollapsibleMenuItem menuItem, String sortType, int page, int size) {
        if (pageRequest != null) {
            // Disposing the older request first stops its answer from arriving after the newer one
            // and replacing it.
            pageRequest.dispose();
        }
        loading = true;
        if (view != null) {
            view.onShowLoadingProgress();
        }
        pageRequest = interactor.getHomePromotionData(shopId, menuItem, sortType, page, size)
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        view.onHideLoadingProgress();
                        if (response.isSuccessful()) {
                            // The total comes from X-Total-Count, or from the page's own size when
                            // that header is absent or not a number.
                            view.onGetHomePromotionDataSuccess(response.body(), TabModulesProductsPresenterImp.totalCount(response));
                        } else {
                            view.onGetHomePromotionDataError(new RestError(response.code(), TabModulesProductsPresenterImp.errorBody(response)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        view.onHideLoadingProgress();
                        // Code 0 marks a failure that produced no HTTP answer.
                        view.onGetHomePromotionDataError(new RestError(0, e.getMessage()));
                    }
                });
    }
}
