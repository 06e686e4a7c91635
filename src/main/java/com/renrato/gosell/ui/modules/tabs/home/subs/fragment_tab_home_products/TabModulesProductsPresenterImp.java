/*
 * Subscribes to the interactor's page and collection calls and turns each answer into one callback
 * on the attached view. loading and pageRequest track the single page request that may be running,
 * while getCollectionDetail runs alongside it in the same CompositeDisposable. detachView disposes
 * everything and drops the view, and the page callbacks check the view again, so a late answer
 * does nothing. The static helpers totalCount and errorBody are shared with the promotions
 * presenter and the search screen.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.CollectionDetail;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * Loads the products list's pages for its screen. A new request replaces one still running, so
 * the last filter chosen is the one shown; the total comes from the answer's X-Total-Count.
 */
public class TabModulesProductsPresenterImp {

    private final TabModulesProductsInteractorImp interactor;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TabModulesProductsView view;
    /**
     * The latest page subscription, also held in disposables; it is replaced on each
     * getHomeProductData.
     */
    private Disposable pageRequest;
    private boolean loading;

    public TabModulesProductsPresenterImp(TabModulesProductsInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(TabModulesProductsView view) {
        this.view = view;
    }

    public void detachView() {
        disposables.clear();
        view = null;
        // Reset by hand because clear() disposes a running page, whose callbacks then never run to
        // reset it.
        loading = false;
    }

    /**
     * True while a page is on its way.
     */
    public boolean isLoading() {
        return loading;
    }

    public void getHomeProductData(long shopId, CollapsibleMenuItem menuItem, String sortType, int page, int size) {
        if (pageRequest != null) {
            // CompositeDisposable.remove also disposes, so the old page's callbacks never fire and
            // cannot overwrite the newer page.
            disposables.remove(pageRequest);
        }
        loading = true;
        if (view != null) {
            view.onShowLoadingProgress();
        }
        pageRequest = interactor.getHomeProductData(shopId, menuItem, sortType, page, size)
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        view.onHideLoadingProgress();
                        if (response.isSuccessful()) {
                            view.onGetHomeProductDataSuccess(response.body(), totalCount(response));
                        } else {
                            // A non-2xx answer still arrives in onSuccess; it becomes a RestError
                            // carrying the HTTP code and the error body text.
                            view.onGetHomeProductDataError(new RestError(response.code(), errorBody(response)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        view.onHideLoadingProgress();
                        // A failure with no HTTP answer, such as a network error, is reported with
                        // code 0 and the exception's message.
                        view.onGetHomeProductDataError(new RestError(0, e.getMessage()));
                    }
                });
        disposables.add(pageRequest);
    }

    /**
     * Names the screen after the collection; a failed call leaves the name as it is.
     */
    public void getCollectionDetail(long collectionId) {
        disposables.add(interactor.getCollectionDetail(collectionId)
                .subscribeWith(new DisposableSingleObserver<Response<CollectionDetail>>() {
                    @Override
                    public void onSuccess(Response<CollectionDetail> response) {
                        if (view != null && response.isSuccessful() && response.body() != null
                                && !StringUtils.isEmpty(response.body().getName())) {
                            view.onUpdateCollectionTitle(response.body().getName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * The whole list's size from X-Total-Count; without the header, the page's own size.
     */
    public static int totalCount(Response<? extends List<?>> response) {
        String header = response.headers().get("X-Total-Count");
        if (header != null) {
            try {
                // A header of " 45 " gives 45 after trim. A header of "abc" throws and falls
                // through, so a page of 20 items reports 20.
                return Integer.parseInt(header.trim());
            } catch (NumberFormatException e) {
                // falls through to the page size
            }
        }
        // A null body counts as 0.
        return response.body() == null ? 0 : response.body().size();
    }

    public static String errorBody(Response<?> response) {
        try {
            // Uses the error body's text when there is one, otherwise the response's status
            // message, which also stands in when reading the body fails.
            return response.errorBody() == null ? response.message() : response.errorBody().string();
        } catch (IOException e) {
            return response.message();
        }
    }
}
