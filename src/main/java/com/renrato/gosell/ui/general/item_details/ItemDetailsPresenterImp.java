/*
 * Drives the product detail screen: each load method subscribes to one interactor request, keeps
 * the subscription in a shared CompositeDisposable and maps the Response to one view callback for
 * success or failure. attachView must come before a load for its result to be shown, since every
 * handler first checks for a view and otherwise returns. detachView clears the subscriptions and
 * drops the view; clear rather than dispose leaves the composite usable, so the presenter can be
 * attached and loaded again.
 */
package com.renrato.gosell.ui.general.item_details;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.GsProductWholeSale;
import com.renrato.gosell.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads what the product detail shows and hands each result to the attached view; results that
 * arrive after detachView are dropped.
 */
public class ItemDetailsPresenterImp {

    private final ItemDetailInteractorImp interactor;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ItemDetailsView view;

    public ItemDetailsPresenterImp(ItemDetailInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(ItemDetailsView view) {
        this.view = view;
    }

    public void detachView() {
        // Clearing first disposes in-flight requests, so their handlers do not run once the view
        // is gone.
        disposables.clear();
        view = null;
    }

    /**
     * Reloads the product.
     */
    public void loadMainData() {
        loadProductDetail();
    }

    /**
     * The product of the store; 404 means it is not (or no longer) sold there.
     */
    public void loadProductDetail() {
        // The spinner is shown only when a view is attached, and every outcome below hides it
        // again before reporting.
        if (view != null) {
            view.onShowLoadingProgress();
        }
        // Uses the shop from the app's theme configuration, not a caller's id as the other loads
        // do.
        disposables.add(interactor.loadProductDetail(getShopId()).subscribe(response -> {
            if (view == null) {
                return;
            }
            view.onHideLoadingProgress();
            if (response.isSuccessful() && response.body() != null) {
                view.onLoadMainContentResponse(response.body());
            } else if (response.code() == 404) {
                view.onLoadProductNotFound();
            } else {
                view.onLoadMainContentError();
            }
        }, error -> {
            if (view != null) {
                view.onHideLoadingProgress();
                view.onLoadMainContentError();
            }
        }));
    }

    public void loadSimilarItems(long shopId, long itemId) {
        disposables.add(interactor.loadSimilarItems(shopId, itemId).subscribe(response -> {
            if (view == null) {
                return;
            }
            // A successful response may still hand the view a null body.
            if (response.isSuccessful()) {
                view.onLoadSimilarItemsSuccess(response.body());
            } else {
                view.onLoadSimilarItemsError();
            }
        }, error -> {
            if (view != null) {
                view.onLoadSimilarItemsError();
            }
        }));
    }

    public void getReviewList(long itemId) {
        disposables.add(interactor.loadReviews(itemId).subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful()) {
                view.onLoadReviewListSuccess(response.body());
            } else {
                view.onLoadReviewListError();
            }
        }, error -> {
            if (view != null) {
                view.onLoadReviewListError();
            }
        }));
    }

    /**
     * The store's chat channels; a store without any (404) gives null.
     */
    public void getChatPage(long shopId) {
        disposables.add(interactor.loadChatPage(shopId).subscribe(response -> {
            if (view == null) {
                return;
            }
            // For a 404, Retrofit's body() is null, and that null is what the view receives as no
            // chat page.
            if (response.isSuccessful() || response.code() == 404) {
                view.onLoadChatPageSuccess(response.body());
            } else {
                view.onLoadFacebookChatError();
            }
        }, error -> {
            if (view != null) {
                view.onLoadFacebookChatError();
            }
        }));
    }

    /**
     * The number of items in the user's product cart; 0 when it cannot be read.
     */
    public void getCartItemCount(long shopId) {
        disposables.add(interactor.loadCartInfo(shopId).subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                // getItemCount is read only when the body is present; every failure still calls
                // the view, with 0.
                view.onLoadCartItemCount(response.body().getItemCount());
            } else {
                view.onLoadCartItemCount(0);
            }
        }, error -> {
            if (view != null) {
                view.onLoadCartItemCount(0);
            }
        }));
    }

    /**
     * The wholesale tiers of the item in the branch for the user; an empty list when there are
     * none.
     */
    public void checkProductWholesaleWithBranch(long shopId, long userId, long itemId, long branchId) {
        disposables.add(interactor.checkProductWholesaleWithBranch(shopId, userId, itemId, branchId).subscribe(response -> {
            if (view == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                // Flattens the tiers of every returned entry into one list: entries with 2 and 1
                // tiers give 3, an entry with null wholesales adds none, and an empty body list
                // gives an empty list rather than an error.
                List<GSWholeSale> tiers = new ArrayList<>();
                for (GsProductWholeSale product : response.body()) {
                    if (product.getWholesales() != null) {
                        tiers.addAll(product.getWholesales());
                    }
                }
                view.onLoadProductWholeSaleSuccess(tiers);
            } else {
                view.onLoadProductWholeSaleError();
            }
        }, error -> {
            if (view != null) {
                view.onLoadProductWholeSaleError();
            }
        }));
    }

    public boolean isUserLogged() {
        // Logged in means a cached user whose own flag says so; no cached user means false.
        GoSellUser user = AppUtils.getGoSellUserCache();
        return user != null && user.isLogged();
    }

    /**
     * The seller id of the logged-in user, compared with a product's author to refuse buying or
     * chatting with one's own store: the user's id, 0 when nobody is logged in.
     */
    public long getStoreId() {
        GoSellUser user = AppUtils.getGoSellUserCache();
        // A cached user who is not logged in counts as nobody, so this returns 0.
        return user != null && user.isLogged() ? user.getId() : 0;
    }

    private long getShopId() {
        return GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
    }
}
