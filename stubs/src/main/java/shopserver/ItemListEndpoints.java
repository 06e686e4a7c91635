// Replacement of the shop's REST server for this machine: the storefront's item lists.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * GET /itemservice/api/store/storefront/{storeId}/items: a page of the store's active items
 * (GSProductModel JSON, as kept in the seed's "items"), with the number of all matching items in
 * X-Total-Count. The query narrows and orders them: itemType (BUSINESS_PRODUCT, SERVICE),
 * isPromotion=true (discounted items only), collectionId (the collection's items), sort
 * ("createdDate,desc", "discount,desc", any item field with asc or desc), page (from 0) and size.
 */
public class ItemListEndpoints implements Endpoints {

    private final ShopState state;

    public ItemListEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/itemservice/api/store/storefront/{storeId}/items", this::items);
    }

    Reply items(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        String itemType = request.query("itemType");
        boolean promotionOnly = request.queryBoolean("isPromotion", false);
        JsonArray collectionItems = collectionItemIds(request.query("collectionId"));

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("storeId").getAsLong() != storeId || !"ACTIVE".equals(item.get("status").getAsString())) {
                continue;
            }
            if (itemType != null && !itemType.isEmpty() && !itemType.equals(item.get("itemType").getAsString())) {
                continue;
            }
            if (promotionOnly && item.get("discount").getAsDouble() <= 0) {
                continue;
            }
            if (collectionItems != null && !collectionItems.contains(item.get("id"))) {
                continue;
            }
            found.add(item);
        }
        sort(found, request.query("sort"));

        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return Reply.page(all, request, 20);
    }

    /**
     * The ids of the collection's items, or null when no collection is asked for.
     */
    private JsonArray collectionItemIds(String collectionId) {
        if (collectionId == null || collectionId.isEmpty()) {
            return null;
        }
        for (JsonElement collection : state.data().getAsJsonArray("collections")) {
            if (collection.getAsJsonObject().get("id").getAsString().equals(collectionId)) {
                return collection.getAsJsonObject().getAsJsonArray("itemIds");
            }
        }
        throw HttpError.notFound("collection " + collectionId);
    }

    /**
     * Orders by the named field ("field,desc" or "field,asc"); numbers by value, other fields as
     * text (ISO dates sort by time). Items without the field go last; equal ones keep their order.
     */
    private static void sort(List<JsonObject> items, String sort) {
        if (sort == null || sort.isEmpty()) {
            return;
        }
        String[] parts = sort.split(",");
        String field = parts[0].trim();
        boolean descending = parts.length > 1 && "desc".equalsIgnoreCase(parts[1].trim());
        Comparator<JsonObject> byField = (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            if (x == null || x.isJsonNull() || y == null || y.isJsonNull()) {
                return Boolean.compare(x == null || x.isJsonNull(), y == null || y.isJsonNull());
            }
            int order = x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()
                    ? Double.compare(x.getAsDouble(), y.getAsDouble())
                    : x.getAsString().compareTo(y.getAsString());
            return descending ? -order : order;
        };
        items.sort(byField);
    }
}
