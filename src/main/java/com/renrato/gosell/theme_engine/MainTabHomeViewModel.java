package com.renrato.gosell.theme_engine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartInteractorImp;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.AddToCartError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The theme-engine home's add to cart: puts one of the product a page link names into the cart and
 * posts the cart's new summary, or the refusal, once each.
 */
public class MainTabHomeViewModel extends ViewModel {

    public final MutableLiveData<MutableLiveDataEvent<ShoppingCartInfoModel>> liveDataAddToCartResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<AddToCartError>> liveDataAddToCartError = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * One of the item (variation modelId, -1 for none) from the branch, as the link gave them.
     */
    public void addToCart(long branchId, long itemId, long modelId) {
        disposables.add(ShoppingCartInteractorImp.getInstance()
                .addToCart(itemId, modelId, 1, branchId)
                .subscribeWith(new DisposableObserver<ShoppingCartInfoModel>() {
                    @Override
                    public void onNext(ShoppingCartInfoModel shoppingCartInfoModel) {
                        liveDataAddToCartResult.setValue(new MutableLiveDataEvent<>(shoppingCartInfoModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        AddToCartError error = e instanceof AddToCartError ? (AddToCartError) e : new AddToCartError(0, String.valueOf(e.getMessage()));
                        liveDataAddToCartError.setValue(new MutableLiveDataEvent<>(error));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
