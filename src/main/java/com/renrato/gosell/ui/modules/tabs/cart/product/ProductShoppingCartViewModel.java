/*
 * Wraps each cart call in an RxJava Single: load, edit, delete, coupon, wholesale, membership,
 * VAT, earned points and checkout. Each answer is converted and written into that call's own
 * LiveData, so a screen observes one stream per call. Seven of the nine calls go through post,
 * which sends result's body or RestError for an answer and failure's text for an error.
 * loadMyShoppingCart and deleteCartItem turn refusals into text themselves. All subscriptions sit
 * in one CompositeDisposable that onCleared clears, so answers arriving after the ViewModel ends
 * are dropped.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatRequestModel;
import com.renrato.gosell.shared.model.request.RequestCheckMembershipDiscount;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.utils.AppUtils;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * The product cart's server calls. Each result is posted once as an event whose content is the
 * answer's model on success, a RestError carrying the server's error body (as its message) when
 * the server refused, or a String to show when no answer came.
 */
public class ProductShoppingCartViewModel extends ViewModel {

    /**
     * The content is typed Object, so observers tell the outcomes apart with instanceof checks.
     */
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataShoppingCartResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataEditCartResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataDeleteCartResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCheckCouponResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCheckWholesaleResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataMembershipDiscountResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCheckVATResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCalculateEarnPointResult = new MutableLiveData<>();
    public final MutableLiveData<MutableLiveDataEvent<Object>> liveDataCheckoutShoppingCartResult = new MutableLiveData<>();
    /**
     * Only loadMyShoppingCart sets this: true before its request, false before its result is
     * posted.
     */
    public final MutableLiveData<MutableLiveDataEvent<Boolean>> liveDataLoadingEvent = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The user's product cart in the store; the loading event is on while it loads.
     */
    public void loadMyShoppingCart(long shopId) {
        // setValue works only on the main thread, so this method must be called from it.
        liveDataLoadingEvent.setValue(new MutableLiveDataEvent<>(true));
        disposables.add(GoSellApi.getGoSellService().getMyShopCart(shopId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    // Loading is switched off before the result is posted, in both branches, so an
                    // observer sees loading end first.
                    liveDataLoadingEvent.setValue(new MutableLiveDataEvent<>(false));
                    Object result = result(response);
                    // Unlike post, a refusal is reduced to the RestError's message. An observer of
                    // this field therefore gets a String both for a refusal and for no answer.
                    liveDataShoppingCartResult.setValue(new MutableLiveDataEvent<>(result instanceof RestError
                            ? ((RestError) result).getMessage() : result));
                }, error -> {
                    liveDataLoadingEvent.setValue(new MutableLiveDataEvent<>(false));
                    liveDataShoppingCartResult.setValue(new MutableLiveDataEvent<>(failure(error)));
                }));
    }

    public void editCartItem(EditShoppingCartItemModel item) {
        post(GoSellApi.getGoSellService().editShoppingCartItem(item, AppUtils.getUserChangedLang()), liveDataEditCartResult);
    }

    /**
     * Removes the row's cart item; a refusal is posted as its text.
     */
    public void deleteCartItem(ShoppingCartListItemData data) {
        disposables.add(GoSellApi.getGoSellService().deleteShoppingCartItem(data.getItemId(), AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    Object result = result(response);
                    // The server's code and error body are dropped here. Any refusal becomes the
                    // same generic text that failure gives while the device is online.
                    liveDataDeleteCartResult.setValue(new MutableLiveDataEvent<>(result instanceof RestError
                            ? GoSellApplication.getInstance().getString(R.string.error_toast_something_went_wrong) : result));
                }, error -> liveDataDeleteCartResult.setValue(new MutableLiveDataEvent<>(failure(error)))));
    }

    public void checkCouponCode(CheckCouponVM request) {
        post(GoSellApi.getGoSellService().checkCouponCode(request), liveDataCheckCouponResult);
    }

    public void checkWholesaleDiscount(long storeId, GetProductWholeSaleRequestModel request) {
        post(GoSellApi.getGoSellService().checkWholesaleDiscount(storeId, request), liveDataCheckWholesaleResult);
    }

    public void checkMembershipDiscount(RequestCheckMembershipDiscount request) {
        post(GoSellApi.getGoSellService().checkMembershipDiscount(request), liveDataMembershipDiscountResult);
    }

    public void checkVAT(CheckVatRequestModel request) {
        post(GoSellApi.getGoSellService().checkVAT(request), liveDataCheckVATResult);
    }

    public void calculateEarnPoint(CalculateEarnPointRequestModel request) {
        post(GoSellApi.getGoSellService().calculateEarnPoint(request), liveDataCalculateEarnPointResult);
    }

    /**
     * Opens a checkout session for the checked items.
     */
    public void checkoutShoppingCart(EditShoppingCartItemsModel request) {
        post(GoSellApi.getGoSellService().checkoutWithCouponCode(request), liveDataCheckoutShoppingCartResult);
    }

    /**
     * The items as the retargeting events list them: [{"id", "quantity", "item_price"}].
     */
    public String convertCheckoutItemsToJson(List<EditShoppingCartItemModel> items) {
        // An empty list gives "[]". Each entry is written as id, quantity, item_price, and each
        // value becomes a JSON number or string according to its getter's type.
        JsonArray array = new JsonArray();
        for (EditShoppingCartItemModel item : items) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", item.getItemId());
            entry.addProperty("quantity", item.getQuantity());
            entry.addProperty("item_price", item.getItemPrice());
            array.add(entry);
        }
        return array.toString();
    }

    private <T> void post(Single<Response<T>> call, MutableLiveData<MutableLiveDataEvent<Object>> target) {
        // setValue in both callbacks must run on the main thread, so the compose step that sets
        // the threads has to stay ahead of subscribe.
        disposables.add(call.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> target.setValue(new MutableLiveDataEvent<>(result(response))),
                        error -> target.setValue(new MutableLiveDataEvent<>(failure(error)))));
    }

    /**
     * The body of a successful answer, else a RestError with the HTTP code and the error body.
     */
    private static Object result(Response<?> response) {
        // A 2xx answer with no body, such as 204, is handled like a refusal. It has no error body
        // either, so it becomes RestError(204, "").
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        String body = "";
        if (response.errorBody() != null) {
            try {
                // string() reads and consumes the whole error body, so it can be read only this
                // once.
                body = response.errorBody().string();
            } catch (IOException e) {
                // If the read fails, the result is still a RestError with the real status,
                // carrying the exception text in place of the body.
                body = String.valueOf(e.getMessage());
            }
        }
        return new RestError(response.code(), body);
    }

    /**
     * The text shown when no answer came.
     */
    private static String failure(Throwable error) {
        // The network is checked when the error arrives rather than judged from the error itself.
        // A timeout while connected shows the generic text; any failure while offline shows the
        // no-connection text.
        if (!AppUtils.isNetworkAvailable(GoSellApplication.getInstance())) {
            return GoSellApplication.getInstance().getString(R.string.general_no_internet_connection);
        }
        return GoSellApplication.getInstance().getString(R.string.error_toast_something_went_wrong);
    }

    @Override
    protected void onCleared() {
        // Disposing here stops callbacks from writing into LiveData of a ViewModel that is no
        // longer in use.
        disposables.clear();
        super.onCleared();
    }
}
