// Replacement of the shop's REST server for this machine: a product's detail page.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * What the product detail loads besides the cart, the similar items and the chat channels (see
 * BookingEndpoints): the product (GSProductModel JSON, as kept in the seed's "items"), its reviews
 * (seed "reviews"), the flash sale running or coming for it (seed "flashSaleCampaigns") and its
 * wholesale tiers in a branch (seed "wholesaleTiers", only for users on the store's wholesale
 * list).
 */
public class ProductEndpoints implements Endpoints {

    private final ShopState state;

    public ProductEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/itemservice/api/store/storefront/{storeId}/products/{itemId}", this::product);
        router.get("/itemservice/api/item-reviews/item/{itemId}", this::reviews);
        router.get("/itemservice/api/campaigns/product/{productId}", this::productFlashSale);
        router.post("/orderservices2/api/check-product-branch-wholesale/{storeId}/{userId}", this::branchWholesale);
    }

    /**
     * The store's active item with this id, or null.
     */
    static JsonObject item(ShopState state, long storeId, long itemId) {
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("id").getAsLong() == itemId && item.get("storeId").getAsLong() == storeId) {
                return item;
            }
        }
        return null;
    }

    /**
     * The item's variation with this id, or null (also for no item).
     */
    static JsonObject model(JsonObject item, long modelId) {
        if (item != null && item.has("models")) {
            for (JsonElement model : item.getAsJsonArray("models")) {
                if (model.getAsJsonObject().get("id").getAsLong() == modelId) {
                    return model.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Reply product(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        JsonObject item = item(state, storeId, request.pathLong("itemId"));
        if (item == null || !"BUSINESS_PRODUCT".equals(item.get("itemType").getAsString())) {
            throw HttpError.notFound("product " + request.path("itemId"));
        }
        return Reply.json(item.deepCopy());
    }

    /**
     * The item's reviews, newest first (or by "field,asc|desc"), paged, with X-Total-Count.
     */
    private Reply reviews(Request request) {
        String itemId = request.path("itemId");
        List<JsonObject> found = new ArrayList<>();
        if (state.data().has("reviews")) {
            for (JsonElement element : state.data().getAsJsonArray("reviews")) {
                JsonObject review = element.getAsJsonObject();
                if (itemId.equals(review.get("itemId").getAsString())) {
                    found.add(review);
                }
            }
        }
        String sort = request.query("sort");
        String field = "createdDate";
        boolean descending = true;
        if (sort != null && !sort.isEmpty()) {
            String[] parts = sort.split(",");
            field = parts[0].trim();
            descending = parts.length < 2 || !"asc".equalsIgnoreCase(parts[1].trim());
        }
        String sortField = field;
        Comparator<JsonObject> order = Comparator.comparing(
                (JsonObject review) -> review.has(sortField) ? review.get(sortField).getAsString() : "");
        found.sort(descending ? order.reversed() : order);
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return Reply.page(all, request, 20);
    }

    /**
     * The flash-sale campaign (FlashSaleCampaignModel) not yet ended that has the product (and the
     * variation modelId, when one is given) on sale, with only that product in its items; the
     * earliest starting one when there are several. 204 without a body when there is none.
     */
    private Reply productFlashSale(Request request) {
        long productId = request.pathLong("productId");
        String modelQuery = request.query("modelId");
        Long modelId = modelQuery == null || modelQuery.isEmpty() ? null : Long.parseLong(modelQuery);
        JsonObject found = null;
        JsonObject foundItem = null;
        for (JsonObject campaign : campaigns(state)) {
            if (!Instant.parse(campaign.get("endDate").getAsString()).isAfter(Instant.now())) {
                continue;
            }
            JsonObject saleItem = saleItem(campaign, productId, modelId);
            if (saleItem != null && (found == null
                    || campaign.get("startDate").getAsString().compareTo(found.get("startDate").getAsString()) < 0)) {
                found = campaign;
                foundItem = saleItem;
            }
        }
        if (found == null) {
            return Reply.json(204, JsonNull.INSTANCE);
        }
        JsonObject answer = new JsonObject();
        answer.add("id", found.get("id"));
        answer.add("startDate", found.get("startDate"));
        answer.add("endDate", found.get("endDate"));
        JsonArray items = new JsonArray();
        items.add(saleItemView(foundItem));
        answer.add("items", items);
        return Reply.json(answer);
    }

    static List<JsonObject> campaigns(ShopState state) {
        List<JsonObject> campaigns = new ArrayList<>();
        if (state.data().has("flashSaleCampaigns")) {
            for (JsonElement campaign : state.data().getAsJsonArray("flashSaleCampaigns")) {
                campaigns.add(campaign.getAsJsonObject());
            }
        }
        // the daily campaigns (HomeEndpoints) of today and tomorrow
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        campaigns.addAll(HomeEndpoints.dailyCampaigns(state, today));
        campaigns.addAll(HomeEndpoints.dailyCampaigns(state, today.plusDays(1)));
        return campaigns;
    }

    /**
     * The campaign's entry for the item: for a variation the entry of that variation, for none the
     * entry without a modelId.
     */
    static JsonObject saleItem(JsonObject campaign, long itemId, Long modelId) {
        for (JsonElement element : campaign.getAsJsonArray("items")) {
            JsonObject saleItem = element.getAsJsonObject();
            JsonElement saleModel = saleItem.get("modelId");
            boolean noModel = saleModel == null || saleModel.isJsonNull() || saleModel.getAsLong() <= 0;
            if (saleItem.get("itemId").getAsLong() == itemId
                    && (modelId == null || modelId <= 0 ? noModel : !noModel && saleModel.getAsLong() == modelId)) {
                return saleItem;
            }
        }
        return null;
    }

    /**
     * A campaign entry as the app reads it (FlashSaleItem): itemModelId "item" or "item-model".
     */
    static JsonObject saleItemView(JsonObject saleItem) {
        JsonObject view = saleItem.deepCopy();
        JsonElement model = saleItem.get("modelId");
        boolean noModel = model == null || model.isJsonNull() || model.getAsLong() <= 0;
        view.addProperty("itemModelId", saleItem.get("itemId").getAsString() + (noModel ? "" : "-" + model.getAsString()));
        return view;
    }

    /**
     * The running campaign's entry for the item in the cart (variation modelId, -1 for none), or
     * null when it is not on sale now.
     */
    static JsonObject runningSaleItem(ShopState state, long itemId, long modelId) {
        Instant now = Instant.now();
        for (JsonObject campaign : campaigns(state)) {
            if (Instant.parse(campaign.get("startDate").getAsString()).isAfter(now)
                    || !Instant.parse(campaign.get("endDate").getAsString()).isAfter(now)) {
                continue;
            }
            JsonObject saleItem = saleItem(campaign, itemId, modelId);
            if (saleItem != null) {
                return saleItem;
            }
        }
        return null;
    }

    /**
     * For each {itemId, branchId} of the JSON array body, a GsProductWholeSale whose wholesales are
     * the item's tiers in that branch, by ascending minQuantity; none for a user who is not on the
     * store's wholesale list.
     */
    private Reply branchWholesale(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        long userId = request.pathLong("userId");
        boolean wholesaleUser = store.has("wholesaleUserIds")
                && store.getAsJsonArray("wholesaleUserIds").contains(new JsonPrimitive(userId));
        JsonElement body;
        try {
            body = JsonParser.parseString(request.body);
        } catch (RuntimeException e) {
            throw HttpError.badRequest("a JSON array of {itemId, branchId} is needed");
        }
        if (!body.isJsonArray()) {
            throw HttpError.badRequest("a JSON array of {itemId, branchId} is needed");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject asked = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("itemId", asked.get("itemId"));
            entry.add("branchId", asked.get("branchId"));
            JsonArray tiers = new JsonArray();
            if (wholesaleUser) {
                for (JsonObject tier : tiers(state, asked.get("itemId").getAsLong(), asked.get("branchId").getAsLong())) {
                    JsonObject view = new JsonObject();
                    view.add("minQuantity", tier.get("minQuantity"));
                    view.add("type", tier.get("type"));
                    view.add("wholesaleValue", tier.get("wholesaleValue"));
                    tiers.add(view);
                }
            }
            entry.add("wholesales", tiers);
            answer.add(entry);
        }
        return Reply.json(answer);
    }

    /**
     * The item's wholesale tiers that apply in the branch, by ascending minQuantity.
     */
    static List<JsonObject> tiers(ShopState state, long itemId, long branchId) {
        List<JsonObject> tiers = new ArrayList<>();
        if (state.data().has("wholesaleTiers")) {
            for (JsonElement element : state.data().getAsJsonArray("wholesaleTiers")) {
                JsonObject tier = element.getAsJsonObject();
                if (tier.get("itemId").getAsLong() == itemId
                        && tier.getAsJsonArray("branchIds").contains(new JsonPrimitive(branchId))) {
                    tiers.add(tier);
                }
            }
        }
        tiers.sort(Comparator.comparingInt(tier -> tier.get("minQuantity").getAsInt()));
        return tiers;
    }
}
