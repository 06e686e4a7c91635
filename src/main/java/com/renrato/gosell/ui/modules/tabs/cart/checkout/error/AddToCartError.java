package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrato.gosell.rest.response.RestError;

/**
 * A refused add to cart. The server answers an error body {"title": text, "message": error key,
 * "params": {...}}: the key is the type (error.item.outOfStock, error.shopCartItem.quantity.invalid,
 * ...), the params carry the item and the quantities; getRestError() has the HTTP code and the
 * text to show. A body that is not such JSON (or no answer at all) gives an error without a type.
 */
public class AddToCartError extends Throwable {

    private final RestError restError;
    private String type;
    private long itemId = -1;
    private long modelId = -1;
    private long quantity;
    private long minQuantity;
    private long maxQuantity;
    private long remainingQuantity;

    public AddToCartError(int code, String body) {
        super(body);
        String text = body;
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                JsonObject json = element.getAsJsonObject();
                type = string(json, "message");
                String title = string(json, "title");
                if (title != null) {
                    text = title;
                }
                if (json.has("params") && json.get("params").isJsonObject()) {
                    JsonObject params = json.getAsJsonObject("params");
                    itemId = number(params, "itemId", -1);
                    modelId = number(params, "modelId", -1);
                    quantity = number(params, "quantity", 0);
                    minQuantity = number(params, "minQuantity", 0);
                    maxQuantity = number(params, "maxQuantity", 0);
                    remainingQuantity = number(params, "remainingQuantity", 0);
                }
            }
        } catch (RuntimeException e) {
            // not JSON: the body is the text
        }
        restError = new RestError(code, text);
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject json, String name, long fallback) {
        JsonElement value = json.get(name);
        try {
            return value == null || value.isJsonNull() ? fallback : value.getAsLong();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public RestError getRestError() {
        return restError;
    }

    /**
     * The server's error key, or null.
     */
    public String getType() {
        return type;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * -1 for an item without variations.
     */
    public long getModelId() {
        return modelId;
    }

    /**
     * The quantity that was asked for.
     */
    public Long getQuantity() {
        return quantity;
    }

    public Long getMinQuantity() {
        return minQuantity;
    }

    public Long getMaxQuantity() {
        return maxQuantity;
    }

    /**
     * What is left in stock of the item in the chosen branch.
     */
    public long getRemainingQuantity() {
        return remainingQuantity;
    }
}
