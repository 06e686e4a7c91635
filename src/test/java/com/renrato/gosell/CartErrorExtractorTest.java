/*
 * Checks how ShoppingCartRestErrorExtractor turns one error body into per-item error models, a
 * text to show, or a raw key left to the caller. Each test wraps a JSON or plain body in a
 * RestError and reads back the item list, the translated message and the raw message. Expected
 * texts come from the app's resources through Robolectric, so they follow the resource values
 * rather than copies of them.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemFlashSaleExceedStockModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemOutOfStockModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemQuantityInvalidModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModelStoreNotFound;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The kinds of cart errors the extractor reads from an error body: per-item errors, texts to show,
 * keys kept for the caller, and bodies it cannot read.
 */
@RunWith(RobolectricTestRunner.class)
public class CartErrorExtractorTest {

    /**
     * Resolves a string resource, with format arguments, through the Robolectric application, so
     * expectations match whatever the resources hold.
     */
    private static String text(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /**
     * The status is always 400, so every case differs only in the body.
     */
    private static ShoppingCartRestErrorExtractor extract(String body) {
        return new ShoppingCartRestErrorExtractor(new RestError(400, body));
    }

    @Test
    public void checkoutErrorsBecomeItemErrorsOfTheirRows() {
        // Six item errors go in. Only four are expected out, and the order of the survivors is
        // kept.
        ShoppingCartRestErrorExtractor extractor = extract("{\"message\":\"error.order.checkout\",\"params\":{\"itemErrors\":["
                + "{\"message\":\"error.item.outOfStock\",\"params\":{\"branchId\":1101,\"itemId\":5003,\"modelId\":-1,\"remainingQuantity\":2,\"quantity\":5}},"
                + "{\"params\":{\"branchId\":1101,\"itemId\":5004}},"
                + "{\"message\":\"error.item.exceedStock\",\"params\":{\"branchId\":1102,\"itemId\":5005}},"
                + "{\"message\":\"error.item.exceedStock\",\"params\":{\"branchId\":1102,\"itemId\":5001,\"modelId\":50011,\"remainingStock\":3}},"
                + "{\"message\":\"error.shopCartItem.quantity.invalid\",\"params\":{\"branchId\":1102,\"itemId\":5002,\"quantity\":0,\"minQuantity\":1,\"maxQuantity\":9}},"
                + "{\"message\":\"error.store.notFound\",\"params\":{\"branchId\":1102,\"itemId\":5002,\"modelId\":7,\"id\":1001}}]}}");

        List<CartItemErrorModel> errors = extractor.getCartItemErrorModels();
        // Six entries become four. The entry with no message is skipped, and the exceedStock entry
        // without remainingStock is dropped.
        assertEquals(4, errors.size());
        CartItemErrorItemOutOfStockModel outOfStock = (CartItemErrorItemOutOfStockModel) errors.get(0);
        assertEquals(1101, outOfStock.getBranchId());
        assertEquals(5003, outOfStock.getItemId());
        // A modelId of -1 in the body is kept as it came.
        assertEquals(-1, outOfStock.getModelId());
        assertEquals(2, outOfStock.getRemainingQuantity());
        assertEquals(5, outOfStock.getQuantity());
        // the entry without a message is skipped, and exceedStock without remainingStock is dropped
        CartItemErrorItemFlashSaleExceedStockModel exceedStock = (CartItemErrorItemFlashSaleExceedStockModel) errors.get(1);
        assertEquals(50011, exceedStock.getModelId());
        assertEquals(3, exceedStock.remainingStock);
        CartItemErrorItemQuantityInvalidModel quantity = (CartItemErrorItemQuantityInvalidModel) errors.get(2);
        assertEquals(1, quantity.getMinQuantity());
        assertEquals(9, quantity.getMaxQuantity());
        // This entry's body carries modelId 7, yet the test expects -1 for the store-not-found
        // model.
        assertTrue(errors.get(3) instanceof CartItemErrorModelStoreNotFound);
        assertEquals(-1, errors.get(3).getModelId());
        // the body stays as it came, so there is no text to show
        assertNull(extractor.getTranslatedErrorMessage());
        // The raw message holds the whole body, which begins with its opening brace, rather than
        // the checkout key.
        assertTrue(extractor.getRawErrorMessage().startsWith("{"));
    }

    @Test
    public void keysWithATextOfTheirOwnAreShownAsThatText() {
        // An empty itemErrors list still yields the key's own text.
        assertEquals(text(R.string.shopping_cart_checkout_error_no_dimension),
                extract("{\"message\":\"error.order.checkout.noDimension\",\"params\":{\"itemErrors\":[]}}").getTranslatedErrorMessage());
        // param0 1200 is expected as "1.200", with a dot grouping thousands. The 35.0 below is
        // expected as "35", with no decimals.
        assertEquals(text(R.string.shopping_cart_checkout_error_maximum_point, "1.200"),
                extract("{\"message\":\"error.loyalty.point.exceed.available\",\"params\":{\"param0\":1200}}").getTranslatedErrorMessage());
        assertEquals(text(R.string.shopping_cart_checkout_error_maximum_point, "35"),
                extract("{\"message\":\"error.loyalty.point.exceed.order.value\",\"params\":{\"param0\":35.0}}").getTranslatedErrorMessage());
        // This key maps to the empty-cart label.
        assertEquals(text(R.string.activity_shopping_cart_empty_label),
                extract("{\"message\":\"error.validation\",\"params\":{}}").getTranslatedErrorMessage());
        // A message that is plain text, with no params, is shown exactly as received.
        assertEquals("Giỏ hàng đã thay đổi",
                extract("{\"message\":\"Giỏ hàng đã thay đổi\"}").getTranslatedErrorMessage());
    }

    @Test
    public void otherKeysAreKeptForTheCallerAndUnreadableBodiesGiveTheGenericText() {
        // This key gets no text of its own: the raw key is kept and the translated message is
        // null, so the caller decides what to do.
        ShoppingCartRestErrorExtractor priceChange = extract("{\"message\":\"error.order.flashSale.priceChange\"}");
        assertEquals("error.order.flashSale.priceChange", priceChange.getRawErrorMessage());
        assertNull(priceChange.getTranslatedErrorMessage());

        ShoppingCartRestErrorExtractor itemKey = extract("{\"message\":\"error.item.notFound\",\"params\":{\"branchId\":1101,\"itemId\":5009}}");
        assertEquals("error.item.notFound", itemKey.getRawErrorMessage());
        assertNull(itemKey.getTranslatedErrorMessage());
        // A top-level item key with params still yields one item error, here carrying itemId 5009.
        assertEquals(5009, itemKey.getCartItemErrorModels().get(0).getItemId());

        String generic = text(R.string.error_toast_something_went_wrong);
        // A body that is not JSON falls back to the generic text. So does an unknown key without
        // params.
        assertEquals(generic, extract("HTTP 500 Internal Server Error").getTranslatedErrorMessage());
        assertEquals(generic, extract("{\"message\":\"error.order.status\"}").getTranslatedErrorMessage());
        // an item error with a message but no params stops the reading
        ShoppingCartRestErrorExtractor aborted = extract("{\"message\":\"error.order.checkout\",\"params\":{\"itemErrors\":["
                + "{\"message\":\"error.item.deleted\"},{\"message\":\"error.item.notFound\",\"params\":{\"itemId\":1}}]}}");
        // The second entry is valid, but reading stopped at the first. The result is the generic
        // text and an empty item list.
        assertEquals(generic, aborted.getTranslatedErrorMessage());
        assertEquals(0, aborted.getCartItemErrorModels().size());
        // no message at all: nothing to show, nothing changed
        ShoppingCartRestErrorExtractor silent = extract("{\"status\":400}");
        // Without a message field nothing is translated and no item error is made.
        assertNull(silent.getTranslatedErrorMessage());
        assertEquals(0, silent.getCartItemErrorModels().size());
    }
}
