// Replacement of the shop's REST server for this machine: the token user's product cart.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The product cart of the token user (lines {id, branchId, itemId, modelId (-1 for none),
 * quantity, checked} kept under "productCarts" by user id): add to cart, the cart by branch, its
 * count, quantity edits and removal, and the prices the cart screen asks for its checked lines:
 * wholesale (seed "wholesaleTiers", for users on the store's wholesale list), membership discount
 * (the user's level in "memberships", its rate in "membershipDiscounts"), coupons (seed "coupons"
 * and the user's rewards) and VAT (items whose taxName is not "tax.value.include", at their
 * taxRate; the checkout charges coupons and VAT by the same rules); the loyalty points earned are
 * BookingEndpoints' (both carts). Refusals are HTTP 4xx with {"title": text, "message": error key,
 * "params": {...}}, the form the app's cart error readers take.
 */
public class CartEndpoints implements Endpoints {

    /**
     * The most of one item a cart line may hold.
     */
    static final long MAX_LINE_QUANTITY = 999;

    private final ShopState state;

    public CartEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.post("/orderservices2/api/shop-carts/add-to-cart", this::addToCart);
        router.get("/orderservices2/api/shop-carts/my-shop-cart-by-store/{storeId}", this::cart);
        router.get("/orderservices2/api/shop-carts/my-shop-cart-info-by-store/{storeId}", this::cartInfo);
        router.post("/orderservices2/api/shop-carts/edit-shop-cart", this::editLine);
        router.delete("/orderservices2/api/shop-carts/items/{shopCartItemId}", this::deleteLine);
        router.post("/orderservices2/api/shop-carts/wholesale-of-cart/{storeId}", this::wholesale);
        router.post("/orderservices2/api/shop-carts/membership/check/gosell", this::membership);
        router.post("/orderservices2/api/shop-carts/coupon/check/gosell", this::coupon);
        router.post("/orderservices2/api/shop-carts/vat/check/gosell", this::vat);
    }

    // ------------------------------------------------------------------ the cart

    /**
     * The user's cart lines, made empty on first use.
     */
    private JsonArray lines(JsonObject user) {
        if (!state.data().has("productCarts")) {
            state.data().add("productCarts", new JsonObject());
        }
        JsonObject carts = state.data().getAsJsonObject("productCarts");
        String key = user.get("id").getAsString();
        if (!carts.has(key)) {
            carts.add(key, new JsonArray());
        }
        return carts.getAsJsonArray(key);
    }

    /**
     * The user's lines of the store's items.
     */
    private List<JsonObject> storeLines(JsonObject user, long storeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : lines(user)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = item(line.get("itemId").getAsLong());
            if (item != null && item.get("storeId").getAsLong() == storeId) {
                found.add(line);
            }
        }
        return found;
    }

    private JsonObject item(long itemId) {
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("id").getAsLong() == itemId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * What is left of the item (or its variation) at the branch.
     */
    static long remainingStock(JsonObject item, long modelId, long branchId) {
        JsonObject model = modelId > 0 ? ProductEndpoints.model(item, modelId) : null;
        JsonArray branches = model != null ? model.getAsJsonArray("branches") : item.getAsJsonArray("branches");
        if (branches != null) {
            for (JsonElement branch : branches) {
                if (branch.getAsJsonObject().get("branchId").getAsLong() == branchId) {
                    return branch.getAsJsonObject().get("totalItem").getAsLong();
                }
            }
        }
        return 0;
    }

    static double unitPrice(JsonObject item, long modelId) {
        JsonObject model = modelId > 0 ? ProductEndpoints.model(item, modelId) : null;
        return (model != null ? model : item).get("newPrice").getAsDouble();
    }

    private static long minQuantity(JsonObject item) {
        return item.has("minQuantity") ? Math.max(1, item.get("minQuantity").getAsLong()) : 1;
    }

    private JsonObject line(JsonObject user, long branchId, long itemId, long modelId) {
        for (JsonElement element : lines(user)) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("branchId").getAsLong() == branchId && line.get("itemId").getAsLong() == itemId
                    && line.get("modelId").getAsLong() == Math.max(-1, modelId)) {
                return line;
            }
        }
        return null;
    }

    private JsonObject lineById(JsonObject user, long lineId) {
        for (JsonElement element : lines(user)) {
            if (element.getAsJsonObject().get("id").getAsLong() == lineId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Puts {itemId, modelId, quantity, branchId} into the cart, added to a line of the same item,
     * variation and branch. A guest is refused (403) when the store takes no orders without an
     * account; a variation must be chosen for an item that has them; with branch 0 the first
     * branch having enough stock is taken. Answers the cart's summary (ShoppingCartInfoModel).
     */
    private Reply addToCart(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        long itemId = longOf(body, "itemId", -1);
        long modelId = Math.max(-1, longOf(body, "modelId", -1));
        long quantity = longOf(body, "quantity", 0);
        long branchId = longOf(body, "branchId", 0);
        JsonObject item = item(itemId);
        if (item == null || !"ACTIVE".equals(item.get("status").getAsString())) {
            return refusal(400, "This item is not sold any more", "error.item.notFound", itemParams(branchId, itemId, modelId));
        }
        JsonObject store = state.store(item.get("storeId").getAsLong());
        if (!ShopState.isActivated(user) && !store.getAsJsonObject("info").get("allowCheckoutWithoutAccount").getAsBoolean()) {
            return refusal(403, "Please log in to buy", "error.accessDenied", new JsonObject());
        }
        boolean hasModels = item.has("models") && item.getAsJsonArray("models").size() > 0;
        JsonObject model = modelId > 0 ? ProductEndpoints.model(item, modelId) : null;
        if (hasModels != (model != null) || model != null && !"ACTIVE".equals(string(model, "status", "ACTIVE"))) {
            return refusal(400, "Please choose an available variation", "error.item.notFound", itemParams(branchId, itemId, modelId));
        }
        if (branchId <= 0) {
            branchId = branchWithStock(item, modelId, quantity);
        }
        JsonObject line = line(user, branchId, itemId, modelId);
        long inCart = line != null ? line.get("quantity").getAsLong() : 0;
        long min = minQuantity(item);
        if (quantity < min || inCart + quantity > MAX_LINE_QUANTITY) {
            JsonObject params = itemParams(branchId, itemId, modelId);
            params.addProperty("quantity", quantity);
            params.addProperty("minQuantity", min);
            params.addProperty("maxQuantity", MAX_LINE_QUANTITY - inCart);
            return refusal(400, "The quantity must be between " + min + " and " + (MAX_LINE_QUANTITY - inCart),
                    "error.shopCartItem.quantity.invalid", params);
        }
        long remaining = remainingStock(item, modelId, branchId);
        if (inCart + quantity > remaining) {
            JsonObject params = itemParams(branchId, itemId, modelId);
            params.addProperty("quantity", quantity);
            params.addProperty("remainingQuantity", remaining);
            return refusal(400, "Only " + remaining + " left in stock", "error.item.outOfStock", params);
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", nextLineId());
            line.addProperty("branchId", branchId);
            line.addProperty("itemId", itemId);
            line.addProperty("modelId", modelId);
            line.addProperty("quantity", quantity);
            line.addProperty("checked", true);
            lines(user).add(line);
        } else {
            line.addProperty("quantity", inCart + quantity);
        }
        return Reply.json(info(user, store.get("id").getAsLong()));
    }

    /**
     * The first branch (of the item's stock list) with at least the quantity left, else the one
     * with the most left.
     */
    private static long branchWithStock(JsonObject item, long modelId, long quantity) {
        JsonObject model = modelId > 0 ? ProductEndpoints.model(item, modelId) : null;
        JsonArray branches = model != null ? model.getAsJsonArray("branches") : item.getAsJsonArray("branches");
        long best = 0;
        long bestStock = -1;
        if (branches != null) {
            for (JsonElement element : branches) {
                long stock = element.getAsJsonObject().get("totalItem").getAsLong();
                long id = element.getAsJsonObject().get("branchId").getAsLong();
                if (stock >= quantity) {
                    return id;
                }
                if (stock > bestStock) {
                    best = id;
                    bestStock = stock;
                }
            }
        }
        return best;
    }

    private long nextLineId() {
        if (!state.data().has("nextCartItemId")) {
            state.data().addProperty("nextCartItemId", 7001);
        }
        return state.nextId("nextCartItemId");
    }

    private JsonObject info(JsonObject user, long storeId) {
        JsonObject info = new JsonObject();
        info.addProperty("storeId", storeId);
        info.addProperty("itemCount", storeLines(user, storeId).size());
        return info;
    }

    private Reply cartInfo(Request request) {
        JsonObject user = request.requireUser();
        return Reply.json(info(user, state.store(request.pathLong("storeId")).get("id").getAsLong()));
    }

    private Reply cart(Request request) {
        JsonObject user = request.requireUser();
        return Reply.json(cartView(user, state.store(request.pathLong("storeId"))));
    }

    /**
     * MyShoppingCartModel: the store's lines by branch (in the order the branches were first put
     * in the cart), their count and the price of all of them.
     */
    private JsonObject cartView(JsonObject user, JsonObject store) {
        long storeId = store.get("id").getAsLong();
        Map<Long, JsonArray> byBranch = new LinkedHashMap<>();
        double total = 0;
        List<JsonObject> lines = storeLines(user, storeId);
        for (JsonObject line : lines) {
            JsonObject view = lineView(store, line);
            byBranch.computeIfAbsent(line.get("branchId").getAsLong(), id -> new JsonArray()).add(view);
            total += view.get("price").getAsDouble() * line.get("quantity").getAsLong();
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<Long, JsonArray> entry : byBranch.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("branchId", entry.getKey());
            group.addProperty("branchName", branchName(store, entry.getKey()));
            JsonObject seller = new JsonObject();
            seller.add("id", store.get("id"));
            seller.add("displayName", store.get("shopName"));
            group.add("shoppingCartSeller", seller);
            group.add("freeShippingModel", JsonNull.INSTANCE);
            group.add("shopCartItems", entry.getValue());
            groups.add(group);
        }
        JsonObject cart = new JsonObject();
        cart.add("id", user.get("id"));
        cart.addProperty("itemCount", lines.size());
        cart.addProperty("totalPrice", total);
        cart.add("shopCartItemGroups", groups);
        return cart;
    }

    private JsonObject lineView(JsonObject store, JsonObject line) {
        long branchId = line.get("branchId").getAsLong();
        long modelId = line.get("modelId").getAsLong();
        JsonObject item = item(line.get("itemId").getAsLong());
        JsonObject model = modelId > 0 ? ProductEndpoints.model(item, modelId) : null;
        double price = unitPrice(item, modelId);
        String currency = string(item, "currency", "VND");
        JsonObject view = new JsonObject();
        view.add("id", line.get("id"));
        view.addProperty("branchId", branchId);
        view.addProperty("branchName", branchName(store, branchId));
        view.add("itemId", line.get("itemId"));
        view.addProperty("modelId", modelId);
        view.add("itemType", item.get("itemType"));
        view.add("name", item.get("name"));
        view.add("modelName", model != null ? model.get("orgName") : JsonNull.INSTANCE);
        view.add("image", item.has("images") && item.getAsJsonArray("images").size() > 0
                ? item.getAsJsonArray("images").get(0) : JsonNull.INSTANCE);
        view.addProperty("price", price);
        view.addProperty("priceString", formatPrice(price) + " " + currency);
        view.addProperty("currency", currency);
        view.add("quantity", line.get("quantity"));
        view.addProperty("minQuantity", minQuantity(item));
        view.addProperty("flashSale", false);
        view.addProperty("remainingStock", remainingStock(item, modelId, branchId));
        view.addProperty("deposit", false);
        return view;
    }

    private static String branchName(JsonObject store, long branchId) {
        for (JsonElement branch : store.getAsJsonArray("branches")) {
            if (branch.getAsJsonObject().get("id").getAsLong() == branchId) {
                return branch.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /**
     * Sets the quantity of the line {branchId, itemId, modelId, quantity}; answers the whole cart.
     */
    private Reply editLine(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        long branchId = longOf(body, "branchId", -1);
        long itemId = longOf(body, "itemId", -1);
        long modelId = Math.max(-1, longOf(body, "modelId", -1));
        long quantity = longOf(body, "quantity", 0);
        JsonObject line = line(user, branchId, itemId, modelId);
        JsonObject item = item(itemId);
        if (line == null || item == null) {
            return refusal(400, "This item is not in your cart", "error.item.notFound", itemParams(branchId, itemId, modelId));
        }
        long min = minQuantity(item);
        if (quantity < min || quantity > MAX_LINE_QUANTITY) {
            JsonObject params = itemParams(branchId, itemId, modelId);
            params.addProperty("quantity", quantity);
            params.addProperty("minQuantity", min);
            params.addProperty("maxQuantity", MAX_LINE_QUANTITY);
            return refusal(400, "The quantity must be between " + min + " and " + MAX_LINE_QUANTITY,
                    "error.shopCartItem.quantity.invalid", params);
        }
        long remaining = remainingStock(item, modelId, branchId);
        if (quantity > remaining) {
            JsonObject params = itemParams(branchId, itemId, modelId);
            params.addProperty("quantity", quantity);
            params.addProperty("remainingQuantity", remaining);
            return refusal(400, "Only " + remaining + " left in stock", "error.item.outOfStock", params);
        }
        line.addProperty("quantity", quantity);
        return Reply.json(cartView(user, state.store(item.get("storeId").getAsLong())));
    }

    /**
     * Removes the line; answers the count and price of what is left in that store's cart.
     */
    private Reply deleteLine(Request request) {
        JsonObject user = request.requireUser();
        JsonObject line = lineById(user, request.pathLong("shopCartItemId"));
        if (line == null) {
            throw HttpError.notFound("cart item " + request.path("shopCartItemId"));
        }
        lines(user).remove(line);
        JsonObject store = state.store(item(line.get("itemId").getAsLong()).get("storeId").getAsLong());
        JsonObject cart = cartView(user, store);
        cart.remove("shopCartItemGroups");
        return Reply.json(cart);
    }

    // ------------------------------------------------------------------ prices of the checked lines

    /**
     * The user's lines among the ids: copies with their unit price ("price").
     */
    private List<JsonObject> checkedLines(JsonObject user, JsonArray lineIds) {
        List<JsonObject> found = new ArrayList<>();
        if (lineIds != null) {
            for (JsonElement id : lineIds) {
                if (id.isJsonNull()) {
                    continue;
                }
                JsonObject line = lineById(user, id.getAsLong());
                JsonObject item = line == null ? null : item(line.get("itemId").getAsLong());
                if (item != null) {
                    JsonObject priced = line.deepCopy();
                    priced.addProperty("price", unitPrice(item, line.get("modelId").getAsLong()));
                    found.add(priced);
                }
            }
        }
        return found;
    }

    private static double lineTotal(JsonObject line) {
        return line.get("price").getAsDouble() * line.get("quantity").getAsLong();
    }

    /**
     * For each checked line {shopCartItemId, ...} of the body's cartItemVMs whose item has a tier
     * reached in its branch: the tier and what it takes off; none for a user not on the store's
     * wholesale list.
     */
    private Reply wholesale(Request request) {
        JsonObject user = request.requireUser();
        JsonObject store = state.store(request.pathLong("storeId"));
        JsonArray answer = new JsonArray();
        if (!store.getAsJsonArray("wholesaleUserIds").contains(user.get("id"))) {
            return Reply.json(answer);
        }
        JsonArray ids = new JsonArray();
        for (JsonElement vm : array(request.json(), "cartItemVMs")) {
            ids.add(vm.getAsJsonObject().get("shopCartItemId"));
        }
        for (JsonObject line : checkedLines(user, ids)) {
            long branchId = line.get("branchId").getAsLong();
            long quantity = line.get("quantity").getAsLong();
            JsonObject reached = null;
            for (JsonObject tier : ProductEndpoints.tiers(state, line.get("itemId").getAsLong(), branchId)) {
                if (quantity >= tier.get("minQuantity").getAsLong()) {
                    reached = tier;
                }
            }
            if (reached == null) {
                continue;
            }
            double price = line.get("price").getAsDouble();
            double value = reached.get("wholesaleValue").getAsDouble();
            double unitOff = "PERCENTAGE".equals(reached.get("type").getAsString()) ? price * value / 100 : Math.min(value, price);
            JsonObject entry = new JsonObject();
            entry.addProperty("branchId", branchId);
            entry.add("itemId", line.get("itemId"));
            entry.add("variationId", line.get("modelId"));
            entry.add("type", reached.get("type"));
            entry.addProperty("wholesaleValue", formatNumber(value));
            entry.addProperty("discountAmount", Math.round(unitOff * quantity));
            answer.add(entry);
        }
        return Reply.json(answer);
    }

    /**
     * {promoAmount}: the rate of the user's membership level (the highest one they are in) on the
     * items' price; 0 without one.
     */
    private Reply membership(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        long storeId = Long.parseLong(body.get("storeId").getAsString());
        double rate = 0;
        int priority = -1;
        if (state.data().has("memberships")) {
            for (JsonElement element : state.data().getAsJsonArray("memberships")) {
                JsonObject level = element.getAsJsonObject();
                if (level.get("sellerId").getAsLong() == storeId && level.getAsJsonArray("customerIds").contains(user.get("id"))
                        && level.get("priority").getAsInt() > priority) {
                    priority = level.get("priority").getAsInt();
                    rate = membershipRate(level.get("id").getAsLong());
                }
            }
        }
        double total = 0;
        for (JsonObject line : checkedLines(user, array(body, "items"))) {
            total += lineTotal(line);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("promoAmount", Math.round(total * rate / 100));
        return Reply.json(answer);
    }

    private double membershipRate(long membershipId) {
        if (state.data().has("membershipDiscounts")) {
            for (JsonElement element : state.data().getAsJsonArray("membershipDiscounts")) {
                if (element.getAsJsonObject().get("membershipId").getAsLong() == membershipId) {
                    return element.getAsJsonObject().get("percent").getAsDouble();
                }
            }
        }
        return 0;
    }

    /**
     * CheckCouponResponseModel for the code on the checked lines; a code that does not apply is
     * refused with its reason as the message.
     */
    private Reply coupon(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        try {
            return Reply.json(checkCoupon(user, longOf(body, "storeId", -1), string(body, "coupon", "").trim(),
                    checkedLines(user, array(body, "shopCartItemIdList"))));
        } catch (CouponRefused refused) {
            return refused.reply;
        }
    }

    /**
     * CheckCouponResponseModel for the code on the lines {branchId, itemId, modelId, price,
     * quantity}: a store coupon or one of the user's rewards, not expired, whose minimum the lines
     * reach. A percentage or amount off gives one couponItem per line with its promoAmount (an
     * amount is taken from the lines in turn); a free-shipping coupon names its providers. The
     * cart's coupon check and the checkout both apply a code by this rule.
     *
     * @throws CouponRefused when the code does not apply, with the reason
     */
    JsonObject checkCoupon(JsonObject user, long storeId, String code, List<JsonObject> lines) {
        JsonObject coupon = findCoupon(user, storeId, code);
        if (coupon == null) {
            throw new CouponRefused("The discount code " + code + " does not exist");
        }
        if (coupon.has("expiredDate") && !Instant.parse(coupon.get("expiredDate").getAsString()).isAfter(Instant.now())) {
            throw new CouponRefused("The discount code " + code + " has expired");
        }
        double total = 0;
        for (JsonObject line : lines) {
            total += lineTotal(line);
        }
        double minimum = coupon.has("minOrderAmount") ? coupon.get("minOrderAmount").getAsDouble() : 0;
        if (lines.isEmpty() || total < minimum) {
            throw new CouponRefused("The order must reach " + formatPrice(minimum) + " for this code");
        }
        String type = coupon.get("type").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("couponCode", code);
        answer.addProperty("couponType", type);
        answer.addProperty("freeShipping", "FREE_SHIPPING".equals(type));
        JsonArray items = new JsonArray();
        if ("FREE_SHIPPING".equals(type)) {
            answer.add("freeShippingProvider", coupon.has("providers") ? coupon.get("providers") : new JsonArray());
            answer.add("feeShippingType", coupon.has("feeShippingType") ? coupon.get("feeShippingType") : JsonNull.INSTANCE);
            answer.add("feeShippingValue", coupon.has("feeShippingValue") ? coupon.get("feeShippingValue") : JsonNull.INSTANCE);
        } else {
            double value = coupon.get("value").getAsDouble();
            double amountLeft = value;
            for (JsonObject line : lines) {
                double promo;
                if ("PERCENTAGE".equals(type)) {
                    promo = Math.round(lineTotal(line) * value / 100);
                } else {
                    promo = Math.min(amountLeft, lineTotal(line));
                    amountLeft -= promo;
                }
                JsonObject discount = new JsonObject();
                discount.add("branchId", line.get("branchId"));
                discount.add("itemId", line.get("itemId"));
                discount.add("modelId", line.get("modelId"));
                discount.addProperty("promoAmount", promo);
                discount.addProperty("couponCode", code);
                discount.addProperty("couponType", type);
                items.add(discount);
            }
        }
        answer.add("couponItems", items);
        return answer;
    }

    /**
     * A coupon code that does not apply: the cart's refusal, with the reason as its text and
     * message.
     */
    static class CouponRefused extends RuntimeException {
        final Reply reply;

        CouponRefused(String reason) {
            super(reason);
            reply = refusal(400, reason, reason, new JsonObject());
        }
    }

    /**
     * The store's coupon with the code, or the user's reward with it (as a coupon), or null.
     */
    private JsonObject findCoupon(JsonObject user, long storeId, String code) {
        if (state.data().has("coupons")) {
            for (JsonElement element : state.data().getAsJsonArray("coupons")) {
                JsonObject coupon = element.getAsJsonObject();
                if (coupon.get("storeId").getAsLong() == storeId && coupon.get("code").getAsString().equalsIgnoreCase(code)) {
                    return coupon;
                }
            }
        }
        if (state.data().has("rewards")) {
            for (JsonElement element : state.data().getAsJsonArray("rewards")) {
                JsonObject reward = element.getAsJsonObject();
                if (reward.get("storeId").getAsLong() == storeId && reward.get("userId").equals(user.get("id"))
                        && reward.get("couponCode").getAsString().equalsIgnoreCase(code)) {
                    JsonObject coupon = new JsonObject();
                    coupon.add("code", reward.get("couponCode"));
                    coupon.add("type", reward.get("discountType"));
                    coupon.add("value", reward.get("discountValue"));
                    coupon.add("expiredDate", reward.get("expiredDate"));
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * {totalVATAmount}: the tax of the checked lines whose price excludes it; null when there is
     * none.
     */
    private Reply vat(Request request) {
        JsonObject user = request.requireUser();
        long vat = vat(checkedLines(user, array(request.json(), "items")));
        JsonObject answer = new JsonObject();
        answer.add("totalVATAmount", vat > 0 ? new JsonPrimitive(vat) : JsonNull.INSTANCE);
        return Reply.json(answer);
    }

    /**
     * The VAT of the lines {itemId, price, quantity} whose item's price excludes it (taxName not
     * "tax.value.include"), at the item's taxRate, rounded; the cart's VAT check and the checkout
     * both charge it by this rule.
     */
    long vat(List<JsonObject> lines) {
        double vat = 0;
        for (JsonObject line : lines) {
            JsonObject item = item(line.get("itemId").getAsLong());
            if (!"tax.value.include".equalsIgnoreCase(string(item, "taxName", "tax.value.include")) && item.has("taxRate")) {
                vat += lineTotal(line) * item.get("taxRate").getAsDouble() / 100;
            }
        }
        return Math.round(vat);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A refusal: the status, the text to show (title), the error key (message) and its params.
     */
    static Reply refusal(int status, String text, String key, JsonObject params) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("title", text);
        body.addProperty("message", key);
        body.add("params", params);
        return Reply.json(status, body);
    }

    private static JsonObject itemParams(long branchId, long itemId, long modelId) {
        JsonObject params = new JsonObject();
        params.addProperty("branchId", branchId);
        params.addProperty("itemId", itemId);
        params.addProperty("modelId", modelId);
        return params;
    }

    private static JsonArray array(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonArray() ? body.getAsJsonArray(name) : new JsonArray();
    }

    private static long longOf(JsonObject object, String name, long defaultValue) {
        try {
            return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsLong() : defaultValue;
        } catch (RuntimeException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }

    private static String string(JsonObject object, String name, String defaultValue) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : defaultValue;
    }

    /**
     * 315000 as "315.000", the way the app writes prices.
     */
    static String formatPrice(double value) {
        return String.format(Locale.ROOT, "%,d", Math.round(value)).replace(',', '.');
    }

    private static String formatNumber(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
