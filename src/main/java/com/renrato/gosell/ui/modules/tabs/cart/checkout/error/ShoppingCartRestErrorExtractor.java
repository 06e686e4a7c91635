/*
 * Turns a checkout REST error, whose message is a JSON body, into a display message and a list of
 * per-item cart error models. The constructor runs the parsing at once, so both results are ready
 * as soon as the object exists. extract reads the top-level "message" key and either rewrites the
 * RestError message in place or hands each item error to extractErrorItem. extractErrorItem picks
 * a CartItemErrorModel subclass by key and adds it to the shared list. The getters then read the
 * rewritten message and that list.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartRestErrorExtractor {

	/**
	 * Keys compared with the root "message" in extract. Some keys, such as store-not-found, are
	 * only matched per item in extractErrorItem.
	 */
	public final String MESSAGE_ERROR_VALIDATION = "error.validation";
	public final String MESSAGE_ERROR_ORDER_CHECKOUT = "error.order.checkout";
	public final String MESSAGE_ERROR_STORE_NOT_FOUND = "error.store.notFound";

	/**
	 * Per-item keys that extractErrorItem matches against an item's "message". A key not listed
	 * there adds no model.
	 */
	public final String MESSAGE_ERROR_ITEM_OUT_OF_STOCK = "error.item.outOfStock";
	public final String MESSAGE_ERROR_ITEM_DELETED = "error.item.deleted";
	public final String MESSAGE_ERROR_ITEM_EXPIRED = "error.item.expired";
	public final String MESSAGE_ERROR_ITEM_NOT_FOUND = "error.item.notFound";
	public final String MESSAGE_ERROR_ITEM_NO_DIMENSION = "error.item.invalidDimension";
	public final String MESSAGE_ERROR_ITEM_FLASH_SALE_EXCEED_STOCK = "error.item.exceedStock";
	public final String MESSAGE_ERROR_ITEM_FLASH_SALE_EXCEED_PURCHASE_LIMIT_STOCK = "error.item.exceedPurchaseLimitStock";
	public final String MESSAGE_ERROR_ITEM_FLASH_SALE_BRANCH_INACTIVE = "error.accessDenied.branch.inactive";

	public final String MESSAGE_ERROR_QUANTITY_INVALID = "error.shopCartItem.quantity.invalid";

	public final String MESSAGE_ERROR_NO_DIMENSION = "error.order.checkout.noDimension";
	public final String MESSAGE_ERROR_PRICE_CHANGE = "error.order.flashSale.priceChange";
	public final String MESSAGE_ERROR_LOYALTY_POINT_EXCEED_AVAILABLE = "error.loyalty.point.exceed.available";
	public final String MESSAGE_ERROR_LOYALTY_POINT_EXCEED_ORDER_VALUE  = "error.loyalty.point.exceed.order.value";
	public final String MESSAGE_ERROR_ITEM_BOOKING_TIME_EXPIRED = "error.item.bookingTime.after";  //Item BookingTime Expired

	/**
	 * JSON field names read from the error body and from each item's params object.
	 */
	public final String FIELD_MESSAGE = "message";
	public final String FIELD_PARAMS = "params";
	public final String FIELD_PARAM_0 = "param0";

	public final String FIELD_ITEM_ERRORS = "itemErrors";
	public final String FIELD_ITEM_ID = "itemId";
	public final String FIELD_MODEL_ID = "modelId";
	public final String FIELD_BRANCH_ID = "branchId";
	public final String FIELD_BOOKING_DATE = "bookingDate";

	public final String FIELD_DELETED = "deleted";

	public final String FIELD_START_DATE = "startDate";
	public final String FIELD_END_DATE = "endDate";
	public final String FIELD_ID = "id";
	public final String FIELD_NOW = "now";
	public final String FIELD_QUANTITY = "quantity";
	public final String FIELD_MIN_QUANTITY = "minQuantity";
	public final String FIELD_MAX_QUANTITY = "maxQuantity";

	public final String FIELD_REMAINING_QUANTITY = "remainingQuantity";

	public final String FIELD_FLASH_SALE_REMAINING_STOCK = "remainingStock";
	public final String FIELD_FLASH_SALE_PURCHASE_LIMIT_STOCK = "purchaseLimitStock";

	/**
	 * Filled only during construction. The getter returns this same list, so callers see and share
	 * its contents.
	 */
	private final List<CartItemErrorModel> cartItemErrorModels;

	/**
	 * Mutated by extract. After construction its message is no longer the raw JSON but the
	 * rewritten text or key.
	 */
	private RestError restError;

	public ShoppingCartRestErrorExtractor(RestError restError) {
		cartItemErrorModels = new ArrayList<>();
		this.restError = restError;
		// Parsing happens here, so the getters need no separate extract call and never reparse.
		extract();
	}

	private void extract() {
		if (restError == null) return;
		try {
			// A message that is not JSON throws here. The catch below then replaces it with the
			// generic "something went wrong" string.
			JSONObject root = new JSONObject(restError.getMessage());
			String errorMessage = root.optString(FIELD_MESSAGE);
			// An empty or missing root message leaves restError untouched and the list empty.
			if (StringUtils.isEmpty(errorMessage)) return;
			if (MESSAGE_ERROR_PRICE_CHANGE.equals(errorMessage)) {
				// The key itself is kept as the message. getTranslatedErrorMessage then returns
				// null for it, because it starts with "error.".
				restError.setMessage(MESSAGE_ERROR_PRICE_CHANGE);
			} else if (MESSAGE_ERROR_ORDER_CHECKOUT.equals(errorMessage) || MESSAGE_ERROR_NO_DIMENSION.equals(errorMessage)) {
				if (MESSAGE_ERROR_NO_DIMENSION.equals(errorMessage)) {
					restError.setMessage(AppUtils.getString(R.string.shopping_cart_checkout_error_no_dimension));
				}
				// getJSONObject throws when "params" is absent, so a checkout error without params
				// ends in the generic message.
				JSONObject paramObject = root.getJSONObject(FIELD_PARAMS);
				if (paramObject != null && paramObject.has(FIELD_ITEM_ERRORS)) {
					JSONArray items = paramObject.getJSONArray(FIELD_ITEM_ERRORS);
					if (items != null) {
						for (int idx = 0 ; idx < items.length(); idx++) {
							if (items.getJSONObject(idx).has(FIELD_MESSAGE)) {
								// getJSONObject throws if an item lacks params. Items parsed
								// before that one stay in the list, but the outer catch overwrites
								// the message with the generic string.
								extractErrorItem(items.getJSONObject(idx).optString(FIELD_MESSAGE), items.getJSONObject(idx).getJSONObject(FIELD_PARAMS));
							}
						}
					}
				}
			} else if (MESSAGE_ERROR_LOYALTY_POINT_EXCEED_AVAILABLE.equals(errorMessage) || (MESSAGE_ERROR_LOYALTY_POINT_EXCEED_ORDER_VALUE.equals(errorMessage))) {
				JSONObject paramObject = root.getJSONObject(FIELD_PARAMS);
				// getDouble throws instead of returning null, so the null check never fails. For
				// example, a param0 of 1500 is formatted by formatPrice into the maximum-point
				// string.
				Double maximumEarnablePoint = paramObject.getDouble(FIELD_PARAM_0);
				if (maximumEarnablePoint != null) {
					restError.setMessage(AppUtils.getString(R.string.shopping_cart_checkout_error_maximum_point, BCNumberFormat.formatPrice(maximumEarnablePoint)));
				}
			} else {
				if (MESSAGE_ERROR_VALIDATION.equals(errorMessage)) {
					// A validation error is shown as the empty-cart label.
					String errorMsg = AppUtils.getString(R.string.activity_shopping_cart_empty_label);
					restError.setMessage(errorMsg);
				} else {
					if (root.has(FIELD_MESSAGE)) {
						String mess = root.optString(FIELD_MESSAGE);
						// An unknown "error."-prefixed key keeps the key as the message and is
						// parsed as a single item error from the root params. Any other text is
						// shown as given.
						if (errorMessage.contains("error.")) {
							JSONObject paramObject = root.getJSONObject(FIELD_PARAMS);
							restError.setMessage(mess);
							extractErrorItem(mess, paramObject);
						} else {
							restError.setMessage(errorMessage);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure above, including a missing params or a bad type, replaces whatever
			// message was set with the generic error string.
			restError.setMessage(AppUtils.getString(R.string.error_toast_something_went_wrong));
		}
	}

	private void extractErrorItem(String message, JSONObject paramObject) {
		try {
			// Absent ids default to -1. For example, params {itemId: 5, quantity: 3} for
			// out-of-stock gives branchId -1, modelId -1, remaining 0 and quantity 3.
			long itemId = paramObject.has(FIELD_ITEM_ID) ? paramObject.optLong(FIELD_ITEM_ID) : -1;
			long modelId = paramObject.has(FIELD_MODEL_ID) ? paramObject.optLong(FIELD_MODEL_ID) : -1;
			long branchId = paramObject.has(FIELD_BRANCH_ID) ? paramObject.optLong(FIELD_BRANCH_ID) : -1;
			String bookingDate = (paramObject.has(FIELD_BOOKING_DATE)) ? paramObject.optString(FIELD_BOOKING_DATE) : "";
			if (MESSAGE_ERROR_ITEM_BOOKING_TIME_EXPIRED.equals(message)) {
				cartItemErrorModels.add(new CartItemErrorItemBookingExpiredModel(branchId, itemId, modelId, bookingDate));
			} else if (MESSAGE_ERROR_ITEM_OUT_OF_STOCK.equals(message)) {
				long outOfStockRemainingQuantity = paramObject.has(FIELD_REMAINING_QUANTITY) ? paramObject.optLong(FIELD_REMAINING_QUANTITY) : 0;
				long outOfStockItemQuantity = paramObject.has(FIELD_QUANTITY) ? paramObject.optLong(FIELD_QUANTITY) : 0;
				cartItemErrorModels.add(new CartItemErrorItemOutOfStockModel(branchId, itemId, modelId, outOfStockRemainingQuantity, outOfStockItemQuantity));
			} else if (MESSAGE_ERROR_ITEM_DELETED.equals(message)) {
				// getBoolean throws on a non-boolean value. The JSONException catch then drops
				// this item without adding a model.
				boolean isDeleted = paramObject.has(FIELD_DELETED) ? paramObject.getBoolean(FIELD_DELETED) : false;
				cartItemErrorModels.add(new CartItemErrorItemDeletedModel(branchId, itemId, modelId, isDeleted));
			} else if (MESSAGE_ERROR_ITEM_EXPIRED.equals(message)) {
				String startDate = paramObject.has(FIELD_START_DATE) ? paramObject.optString(FIELD_START_DATE) : "";
				String endDate = paramObject.has(FIELD_END_DATE) ? paramObject.optString(FIELD_END_DATE) : "";
				String now = paramObject.has(FIELD_NOW) ? paramObject.optString(FIELD_NOW) : "";
				cartItemErrorModels.add(new CartItemErrorItemExpireDateModel(branchId, itemId, modelId, startDate, endDate, now));
			} else if (MESSAGE_ERROR_ITEM_NOT_FOUND.equals(message)) {
				cartItemErrorModels.add(new CartItemErrorItemNotFoundModel(branchId, itemId, modelId));
			} else if (MESSAGE_ERROR_QUANTITY_INVALID.equals(message)) {
				long minQuantity = paramObject.has(FIELD_MIN_QUANTITY) ? paramObject.optLong(FIELD_MIN_QUANTITY) : 0;
				long maxQuantity = paramObject.has(FIELD_MAX_QUANTITY) ? paramObject.optLong(FIELD_MAX_QUANTITY) : 0;
				long quantity = paramObject.has(FIELD_QUANTITY) ? paramObject.optLong(FIELD_QUANTITY) : 0;
				cartItemErrorModels.add(new CartItemErrorItemQuantityInvalidModel(branchId, itemId, modelId, quantity, minQuantity, maxQuantity));
			} else if (MESSAGE_ERROR_STORE_NOT_FOUND.equals(message)) {
				// The store id comes from "id", not "itemId", and this model takes no modelId.
				long storeId = paramObject.has(FIELD_ID) ? paramObject.getLong(FIELD_ID) : -1;
				cartItemErrorModels.add(new CartItemErrorModelStoreNotFound(branchId, itemId, storeId));
			} else if (MESSAGE_ERROR_ITEM_NO_DIMENSION.equals(message)) {
				cartItemErrorModels.add(new CartItemErrorItemNoDimensionModel(branchId, itemId, modelId));
			} else if (MESSAGE_ERROR_ITEM_FLASH_SALE_EXCEED_STOCK.equals(message)) {
				// There is no has check here, so a missing remainingStock throws and the item is
				// skipped. The same holds for purchaseLimitStock below.
				long remainingStock = paramObject.getLong(FIELD_FLASH_SALE_REMAINING_STOCK);
				cartItemErrorModels.add(new CartItemErrorItemFlashSaleExceedStockModel(branchId, itemId, modelId, remainingStock));
			} else if (MESSAGE_ERROR_ITEM_FLASH_SALE_EXCEED_PURCHASE_LIMIT_STOCK.equals(message)) {
				long purchaseLimitStock = paramObject.getLong(FIELD_FLASH_SALE_PURCHASE_LIMIT_STOCK);
				cartItemErrorModels.add(new CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel(branchId, itemId, modelId, purchaseLimitStock));
			} else if (MESSAGE_ERROR_ITEM_FLASH_SALE_BRANCH_INACTIVE.equals(message)) {
				cartItemErrorModels.add(new CartItemErrorItemFlashSaleBranchInactiveModel(branchId, itemId, modelId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public List<CartItemErrorModel> getCartItemErrorModels() {
		return cartItemErrorModels;
	}

	/**
	 * Returns "" rather than null, whether the message was rewritten or left as the original JSON.
	 */
	public String getRawErrorMessage() {
		if (restError == null || restError.getMessage() == null) return "";
		return restError.getMessage();
	}

	public String getTranslatedErrorMessage() {
		// A null error or an empty message yields null, so callers must handle null here, unlike
		// getRawErrorMessage.
		if (restError == null || StringUtils.isEmpty(restError.getMessage())) {
			return null;
		}
		try {
			// Only a plain, non-JSON message that is not an error key counts as translated
			new JSONObject(restError.getMessage());
		} catch (JSONException e) {
			if (!restError.getMessage().startsWith("error.")) {
				return restError.getMessage();
			}
		}
		// Also reached when the message still parses as JSON, for example after an empty root
		// message left restError untouched.
		return null;
	}
}
