// Replacement of the shop's REST server for this machine: service detail and service booking.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A service's detail and similar services, the booking cart (add, change the quantity, move to
 * another place or time, delete, list), wholesale and coupon checks, earn-point calculation, the
 * booking checkout and its confirmation (cash, bank transfer, online with its finish, cancel of the
 * checkout group), the buyer's bookings with their detail, loyalty detail and cancel, and the
 * PayPal amount of a booking. Paths are those of rest/services/GoSellService.
 *
 * A service's variations are its (place, time slot) pairs: orgName "place|timeSlot". A booking day
 * is "yyyy-MM-dd" and is echoed as sent. Seed keys: bookingSettings (payment options, the shop's
 * bank account, whether the online gateway stand-in reports paid: false by default, the dollar
 * rate), chatConfigs, serviceWholesales, serviceCoupons, bookingCarts, bookingGroups,
 * bookingOrders, paypalTransactions and their id counters; loyalty points go to "loyaltyPoints".
 */
public class BookingEndpoints implements Endpoints {

    private static final String CART = "/orderservices2/api/shop-carts-booking";

    private final ShopState state;

    public BookingEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/itemservice/api/store/storefront/{storeId}/items/{itemId}", this::itemDetail);
        router.get("/itemservice/api/store/storefront/{storeId}/items/{itemId}/similar-collection", this::similarItems);
        router.get("/api/chat-configs/store/{storeId}", this::chatConfig);
        router.get("/orderservices2/api/check-service-wholesale/{storeId}/{userId}", this::serviceWholesale);
        router.post(CART + "/add-to-cart", this::addToCart);
        router.get(CART + "/my-shop-cart-by-store/{storeId}", request -> Reply.json(cartView(request.requireUser())));
        router.get(CART + "/my-shop-cart-info-by-store/{storeId}", this::cartInfo);
        router.post(CART + "/edit-shop-cart", this::editQuantity);
        router.post(CART + "/edit-shop-cart/switch", this::switchLine);
        router.delete(CART + "/items/{itemId}", this::deleteLines);
        router.post(CART + "/wholesale-of-cart/{storeId}", this::cartWholesale);
        router.post(CART + "/coupon/check/gosell", this::checkCoupon);
        router.post("/orderservices2/api/shop-carts/gosell/earn-point/calculate", this::earnPoint);
        router.post("/orderservices2/api/bc-orders/booking/coupon", this::checkout);
        router.post("/orderservices2/api/bc-orders/confirm-cash/booking", request -> confirm(request, "CASH"));
        router.post("/orderservices2/api/bc-orders/confirm-bank-transfer/booking", request -> confirm(request, "BANK_TRANSFER"));
        router.post("/orderservices2/api/bc-orders/confirm-online/booking/{provider}", this::confirmOnline);
        router.get("/orderservices2/api/bc-orders/confirm-online/{bcOrderGroupId}/finish/{provider}", this::finishOnline);
        router.get("/paymentservices/api/booking-gateway/{provider}/{bcOrderGroupId}", this::gatewayPage);
        router.post("/orderservices2/api/bc-orders/groups/{bcOrderGroupId}/cancel", this::cancelGroup);
        router.get("/orderservices2/api/my/storefront-booking/{storeId}", this::bookingList);
        router.get("/orderservices2/api/my/upcoming-bookings/{storeId}", this::upcomingBookings);
        router.get("/orderservices2/api/my/bc-orders/{bookingId}/booking-details-full", this::bookingDetail);
        router.get("/orderservices2/api/loyalty-earning-points/sources/{sourceId}/type/{type}", this::loyaltyDetail);
        router.post("/orderservices2/api/bc-orders/{bookingId}/cancel", this::cancelBooking);
        router.get("/paymentservices/api/payment-paypal/{orderId}", this::paypalTransaction);
    }

    // ------------------------------------------------------------------ items

    private JsonObject item(long itemId) {
        for (JsonElement item : state.data().getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsLong() == itemId) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isActive(JsonObject item) {
        return item != null && "ACTIVE".equals(string(item, "status"));
    }

    /**
     * The place and the time slot of a service variation ("place|timeSlot").
     */
    private static String[] placeAndSlot(JsonObject model) {
        String[] parts = string(model, "orgName").split("\\|");
        return parts.length < 2 ? new String[]{parts[0], ""} : parts;
    }

    private Reply itemDetail(Request request) {
        JsonObject item = item(request.pathLong("itemId"));
        if (item == null || item.get("storeId").getAsLong() != request.pathLong("storeId")) {
            throw HttpError.notFound("item " + request.path("itemId"));
        }
        return Reply.json(item);
    }

    /**
     * Active items of the same store sharing a category with the item (of the asked item type),
     * newest first, the item itself left out.
     */
    private Reply similarItems(Request request) {
        JsonObject item = item(request.pathLong("itemId"));
        if (item == null) {
            throw HttpError.notFound("item " + request.path("itemId"));
        }
        String itemType = request.query("itemType");
        Set<Long> categories = new HashSet<>();
        for (JsonElement category : array(item, "categoryIds")) {
            categories.add(category.getAsLong());
        }
        List<JsonObject> similar = new ArrayList<>();
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            JsonObject other = element.getAsJsonObject();
            if (other == item || !isActive(other) || other.get("storeId").getAsLong() != request.pathLong("storeId")
                    || (itemType != null && !itemType.equals(string(other, "itemType")))) {
                continue;
            }
            for (JsonElement category : array(other, "categoryIds")) {
                if (categories.contains(category.getAsLong())) {
                    similar.add(other);
                    break;
                }
            }
        }
        similar.sort((a, b) -> string(b, "createdDate").compareTo(string(a, "createdDate")));
        JsonArray answer = new JsonArray();
        for (int i = 0; i < similar.size() && i < request.queryInt("size", 20); i++) {
            answer.add(similar.get(i));
        }
        return Reply.json(answer);
    }

    /**
     * ChatPageModel: the store's Facebook page and Zalo account (seed key chatConfigs); none set
     * up gives an empty one.
     */
    private Reply chatConfig(Request request) {
        for (JsonElement config : array(state.data(), "chatConfigs")) {
            if (config.getAsJsonObject().get("storeId").getAsLong() == request.pathLong("storeId")) {
                return Reply.json(config);
            }
        }
        return Reply.json(new JsonObject());
    }

    // ------------------------------------------------------------------ wholesale and coupons

    private boolean isWholesaleUser(long storeId, long userId) {
        for (JsonElement id : array(state.store(storeId), "wholesaleUserIds")) {
            if (id.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    private JsonArray tiers(long itemId) {
        for (JsonElement entry : array(state.data(), "serviceWholesales")) {
            if (entry.getAsJsonObject().get("itemId").getAsLong() == itemId) {
                return entry.getAsJsonObject().getAsJsonArray("wholesales");
            }
        }
        return new JsonArray();
    }

    /**
     * The largest tier the quantity reaches, or null.
     */
    private JsonObject tierFor(long itemId, long quantity) {
        JsonObject best = null;
        for (JsonElement tier : tiers(itemId)) {
            long min = tier.getAsJsonObject().get("minQuantity").getAsLong();
            if (quantity >= min && (best == null || min > best.get("minQuantity").getAsLong())) {
                best = tier.getAsJsonObject();
            }
        }
        return best;
    }

    /**
     * What a tier takes off one unit: a percentage of its price or an amount, at most the price.
     */
    private static double unitDiscount(JsonObject tier, double unitPrice) {
        double value = tier.get("wholesaleValue").getAsDouble();
        double off = "PERCENTAGE".equals(string(tier, "type")) ? unitPrice * value / 100 : value;
        return Math.min(off, unitPrice);
    }

    /**
     * [GsProductWholeSale] of the listed service for a wholesale buyer; none for anyone else.
     */
    private Reply serviceWholesale(Request request) {
        JsonArray answer = new JsonArray();
        long storeId = request.pathLong("storeId");
        if (isWholesaleUser(storeId, request.pathLong("userId"))) {
            for (String id : nonNull(request.query("lstProduct")).split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JsonArray tiers = tiers(Long.parseLong(id.trim()));
                if (tiers.size() > 0) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("itemId", Long.parseLong(id.trim()));
                    entry.add("wholesales", tiers.deepCopy());
                    answer.add(entry);
                }
            }
        }
        return Reply.json(answer);
    }

    /**
     * [WholesaleItem] for the cart lines (cartItemVMs) a wholesale tier applies to, for a
     * wholesale buyer: item, variation, tier and the line's discount.
     */
    private Reply cartWholesale(Request request) {
        JsonObject user = request.requireUser();
        long storeId = request.pathLong("storeId");
        JsonArray answer = new JsonArray();
        if (!isWholesaleUser(storeId, user.get("id").getAsLong())) {
            return Reply.json(answer);
        }
        for (JsonElement element : array(request.json(), "cartItemVMs")) {
            JsonObject line = element.getAsJsonObject();
            long itemId = line.get("itemId").getAsLong();
            long modelId = longOr(line, "modelId", -1);
            long quantity = longOr(line, "quantity", 0);
            JsonObject tier = tierFor(itemId, quantity);
            JsonObject model = ProductEndpoints.model(item(itemId), modelId);
            if (tier == null || model == null) {
                continue;
            }
            JsonObject wholesale = new JsonObject();
            wholesale.addProperty("itemId", itemId);
            wholesale.addProperty("variationId", modelId);
            wholesale.addProperty("type", string(tier, "type"));
            wholesale.addProperty("wholesaleValue", plain(tier.get("wholesaleValue").getAsDouble()));
            wholesale.addProperty("discountAmount", unitDiscount(tier, model.get("newPrice").getAsDouble()) * quantity);
            answer.add(wholesale);
        }
        return Reply.json(answer);
    }

    private JsonObject coupon(String code) {
        for (JsonElement coupon : array(state.data(), "serviceCoupons")) {
            if (string(coupon.getAsJsonObject(), "code").equalsIgnoreCase(nonNull(code).trim())) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Whether the coupon is valid now and applies to the service.
     */
    private static boolean couponApplies(JsonObject coupon, long itemId) {
        if (coupon.has("expiredDate") && Instant.parse(string(coupon, "expiredDate")).isBefore(Instant.now())) {
            return false;
        }
        if (!coupon.has("itemIds")) {
            return true;
        }
        for (JsonElement id : coupon.getAsJsonArray("itemIds")) {
            if (id.getAsLong() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The coupon's discount on each line, in the lines' order (0 where it does not apply): a
     * percentage of the line, or a fixed amount shared by the lines it applies to in proportion
     * to their amounts.
     */
    private static double[] couponDiscounts(JsonObject coupon, List<Line> lines) {
        double[] discounts = new double[lines.size()];
        double applicable = 0;
        for (Line line : lines) {
            if (couponApplies(coupon, line.itemId)) {
                applicable += line.amount();
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if (!couponApplies(coupon, line.itemId) || applicable <= 0) {
                continue;
            }
            double value = coupon.get("value").getAsDouble();
            discounts[i] = "PERCENTAGE".equals(string(coupon, "type"))
                    ? line.amount() * value / 100
                    : Math.min(value, applicable) * line.amount() / applicable;
        }
        return discounts;
    }

    /**
     * CheckCouponResponseModel for the listed cart lines (shopCartItemIdList), with each line's
     * discount in couponItems; 400 with a message to show when the code is unknown, expired or
     * fits none of the lines.
     */
    private Reply checkCoupon(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject coupon = coupon(string(body, "coupon"));
        List<Line> lines = new ArrayList<>();
        for (JsonElement id : array(body, "shopCartItemIdList")) {
            JsonObject cartLine = cartLine(user, id.getAsLong());
            if (cartLine != null) {
                lines.add(Line.of(cartLine, item(cartLine.get("itemId").getAsLong())));
            }
        }
        if (coupon == null) {
            throw new HttpError(400, "error.coupon.notFound", "This discount code does not exist.");
        }
        double[] discounts = couponDiscounts(coupon, lines);
        JsonArray couponItems = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            if (discounts[i] > 0) {
                JsonObject couponItem = new JsonObject();
                couponItem.addProperty("itemId", lines.get(i).itemId);
                couponItem.addProperty("modelId", lines.get(i).modelId);
                couponItem.addProperty("promoAmount", discounts[i]);
                couponItem.addProperty("couponCode", string(coupon, "code"));
                couponItem.addProperty("couponType", string(coupon, "type"));
                couponItems.add(couponItem);
            }
        }
        if (couponItems.size() == 0) {
            throw new HttpError(400, "error.coupon.notApplicable", "This discount code cannot be used for these services.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("couponCode", string(coupon, "code"));
        answer.addProperty("couponType", string(coupon, "type"));
        answer.add("couponItems", couponItems);
        answer.addProperty("freeShipping", false);
        return Reply.json(answer);
    }

    // ------------------------------------------------------------------ loyalty points

    private JsonObject loyaltySetting(long storeId) {
        JsonObject store = state.store(storeId);
        return store.has("loyaltyPointSetting") ? store.getAsJsonObject("loyaltyPointSetting") : new JsonObject();
    }

    private static boolean loyaltyEnabled(JsonObject setting) {
        return setting.has("enabled") && setting.get("enabled").getAsBoolean()
                && longOr(setting, "rateAmount", 0) > 0 && longOr(setting, "ratePoint", 0) > 0;
    }

    /**
     * ratePoint points for every whole rateAmount of the amount.
     */
    private static long points(JsonObject setting, double amount) {
        if (!loyaltyEnabled(setting) || amount <= 0) {
            return 0;
        }
        return (long) Math.floor(amount / setting.get("rateAmount").getAsDouble()) * setting.get("ratePoint").getAsLong();
    }

    /**
     * CalculateEarnPointResponseModel: the points a cart would earn (after the coupon and the
     * points spent) and per booked service (CART_SERVICE) or per branch (CART_PRODUCT) its points
     * or the amount still missing to earn ratePoint points.
     */
    private Reply earnPoint(Request request) {
        request.requireUser();
        JsonObject body = request.json();
        JsonObject setting = loyaltySetting(body.get("storeId").getAsLong());
        boolean services = "CART_SERVICE".equals(string(body, "earnPointType"));
        List<Line> lines = new ArrayList<>();
        for (JsonElement element : array(body, "earnPointItems")) {
            JsonObject entry = element.getAsJsonObject();
            Line line = new Line();
            line.itemId = longOr(entry, "itemId", -1);
            line.modelId = longOr(entry, "modelId", -1);
            line.branchId = longOr(entry, "branchId", -1);
            line.date = string(entry, "date");
            line.quantity = longOr(entry, "quantity", 0);
            line.unitPrice = entry.has("price") && !entry.get("price").isJsonNull() ? entry.get("price").getAsDouble() : 0;
            lines.add(line);
        }
        JsonObject coupon = body.has("coupon") && !body.get("coupon").isJsonNull() ? coupon(string(body, "coupon")) : null;
        double[] discounts = coupon == null ? new double[lines.size()] : couponDiscounts(coupon, lines);
        double total = 0;
        JsonArray itemPoints = new JsonArray();
        List<Long> branches = new ArrayList<>();
        List<Double> branchAmounts = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            double amount = Math.max(0, line.amount() - discounts[i]);
            total += amount;
            if (services) {
                JsonObject point = pointItem(setting, amount);
                point.addProperty("itemId", line.itemId);
                point.addProperty("modelId", line.modelId);
                point.addProperty("date", line.date);
                itemPoints.add(point);
            } else {
                int index = branches.indexOf(line.branchId);
                if (index < 0) {
                    branches.add(line.branchId);
                    branchAmounts.add(amount);
                } else {
                    branchAmounts.set(index, branchAmounts.get(index) + amount);
                }
            }
        }
        for (int i = 0; i < branches.size(); i++) {
            JsonObject point = pointItem(setting, branchAmounts.get(i));
            point.addProperty("branchId", branches.get(i));
            itemPoints.add(point);
        }
        double exchange = setting.has("exchangeAmount") ? setting.get("exchangeAmount").getAsDouble() : 0;
        total = Math.max(0, total - longOr(body, "usePoint", 0) * exchange);
        JsonObject answer = new JsonObject();
        answer.addProperty("earnPoint", points(setting, total));
        answer.add("itemPoints", itemPoints);
        return Reply.json(answer);
    }

    private static JsonObject pointItem(JsonObject setting, double amount) {
        JsonObject point = new JsonObject();
        long earned = points(setting, amount);
        point.addProperty("point", earned);
        point.addProperty("ratePoint", longOr(setting, "ratePoint", 0));
        point.addProperty("missingAmount", earned == 0 && loyaltyEnabled(setting)
                ? setting.get("rateAmount").getAsDouble() - amount : 0);
        return point;
    }

    /**
     * The points an order earned, with the day they expire ({expiredDay}); 404 for none.
     */
    private Reply loyaltyDetail(Request request) {
        for (JsonElement element : state.loyaltyPoints()) {
            JsonObject entry = element.getAsJsonObject();
            if ("EARN".equals(string(entry, "event")) && request.path("sourceId").equals(string(entry, "sourceId"))
                    && request.path("type").equals(string(entry, "sourceType"))) {
                return Reply.json(entry);
            }
        }
        throw HttpError.notFound("points of " + request.path("type") + " " + request.path("sourceId"));
    }

    // ------------------------------------------------------------------ booking cart

    /**
     * A line of a booking: service, variation, day and quantity, priced at the variation's price.
     */
    private static class Line {
        long cartLineId;
        long itemId;
        long modelId;
        long branchId;
        String date;
        long quantity;
        double unitPrice;

        static Line of(JsonObject source, JsonObject item) {
            Line line = new Line();
            line.cartLineId = longOr(source, "id", -1);
            line.itemId = source.get("itemId").getAsLong();
            line.modelId = longOr(source, "modelId", -1);
            line.date = string(source, "date");
            line.quantity = longOr(source, "quantity", 0);
            JsonObject model = ProductEndpoints.model(item, line.modelId);
            line.unitPrice = model == null ? 0 : model.get("newPrice").getAsDouble();
            return line;
        }

        double amount() {
            return unitPrice * quantity;
        }
    }

    private JsonArray carts() {
        return array(state.data(), "bookingCarts");
    }

    private List<JsonObject> cartLines(JsonObject user) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : carts()) {
            if (line.getAsJsonObject().get("userId").getAsLong() == user.get("id").getAsLong()) {
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    private JsonObject cartLine(JsonObject user, long lineId) {
        for (JsonObject line : cartLines(user)) {
            if (line.get("id").getAsLong() == lineId) {
                return line;
            }
        }
        return null;
    }

    private JsonObject cartLine(JsonObject user, long itemId, long modelId, String date) {
        for (JsonObject line : cartLines(user)) {
            if (line.get("itemId").getAsLong() == itemId && longOr(line, "modelId", -1) == modelId
                    && string(line, "date").equals(date)) {
                return line;
            }
        }
        return null;
    }

    /**
     * MyShoppingCartModel: the buyer's lines in one group, as ShoppingCartItem.
     */
    private JsonObject cartView(JsonObject user) {
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject line : cartLines(user)) {
            JsonObject item = item(line.get("itemId").getAsLong());
            JsonObject model = ProductEndpoints.model(item, longOr(line, "modelId", -1));
            JsonObject view = new JsonObject();
            view.add("id", line.get("id"));
            view.add("itemId", line.get("itemId"));
            view.add("modelId", line.get("modelId"));
            view.addProperty("itemType", "SERVICE");
            view.addProperty("name", item == null ? "" : string(item, "name"));
            if (item != null && array(item, "images").size() > 0) {
                view.add("image", array(item, "images").get(0));
            }
            double price = model == null ? 0 : model.get("newPrice").getAsDouble();
            view.addProperty("price", price);
            view.addProperty("currency", item == null ? "" : string(item, "currency"));
            view.add("quantity", line.get("quantity"));
            view.add("date", line.get("date"));
            if (model != null) {
                String[] placeAndSlot = placeAndSlot(model);
                view.addProperty("location", placeAndSlot[0]);
                view.addProperty("bookingTime", placeAndSlot[1]);
                view.addProperty("modelName", placeAndSlot[0]);
            }
            items.add(view);
            total += price * line.get("quantity").getAsLong();
        }
        JsonObject group = new JsonObject();
        group.add("shopCartItems", items);
        JsonArray groups = new JsonArray();
        if (items.size() > 0) {
            groups.add(group);
        }
        JsonObject cart = new JsonObject();
        cart.add("id", user.get("id"));
        cart.addProperty("itemCount", items.size());
        cart.addProperty("totalPrice", total);
        cart.add("shopCartItemGroups", groups);
        return cart;
    }

    private Reply cartInfo(Request request) {
        JsonObject info = new JsonObject();
        info.addProperty("itemCount", cartLines(request.requireUser()).size());
        return Reply.json(info);
    }

    /**
     * The variation of an active service at a bookable day, or 400.
     */
    private JsonObject bookableModel(JsonObject body) {
        JsonObject item = item(longOr(body, "itemId", -1));
        if (!isActive(item) || !"SERVICE".equals(string(item, "itemType"))) {
            throw HttpError.notFound("service " + body.get("itemId"));
        }
        JsonObject model = ProductEndpoints.model(item, longOr(body, "modelId", -1));
        if (model == null) {
            throw HttpError.badRequest("no such place and time for the service");
        }
        day(string(body, "date"));
        return model;
    }

    /**
     * Adds the quantity to the line of the same service, variation and day, or a new line.
     */
    private Reply addToCart(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        bookableModel(body);
        long quantity = longOr(body, "quantity", 0);
        if (quantity <= 0) {
            throw new HttpError(400, "error.shopCartItem.quantity.invalid", "quantity must be positive");
        }
        JsonObject line = cartLine(user, body.get("itemId").getAsLong(), body.get("modelId").getAsLong(), string(body, "date"));
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", state.nextId("nextBookingCartLineId"));
            line.add("userId", user.get("id"));
            line.add("itemId", body.get("itemId"));
            line.add("modelId", body.get("modelId"));
            line.addProperty("date", string(body, "date"));
            line.addProperty("quantity", quantity);
            carts().add(line);
        } else {
            line.addProperty("quantity", line.get("quantity").getAsLong() + quantity);
        }
        return Reply.json(201, cartView(user));
    }

    private Reply editQuantity(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject line = cartLine(user, longOr(body, "itemId", -1), longOr(body, "modelId", -1), string(body, "date"));
        if (line == null) {
            throw HttpError.notFound("booking cart line");
        }
        long quantity = longOr(body, "quantity", 0);
        if (quantity <= 0) {
            throw new HttpError(400, "error.shopCartItem.quantity.invalid", "quantity must be positive");
        }
        line.addProperty("quantity", quantity);
        return Reply.json(cartView(user));
    }

    /**
     * Moves the old line to the new variation and day with the new quantity; 400 when the buyer
     * already has a line for that service, variation and day.
     */
    private Reply switchLine(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject oldItem = body.getAsJsonObject("oldItem");
        JsonObject newItem = body.getAsJsonObject("newItem");
        JsonObject line = cartLine(user, longOr(oldItem, "itemId", -1), longOr(oldItem, "modelId", -1), string(oldItem, "date"));
        if (line == null) {
            throw HttpError.notFound("booking cart line");
        }
        bookableModel(newItem);
        JsonObject other = cartLine(user, longOr(newItem, "itemId", -1), longOr(newItem, "modelId", -1), string(newItem, "date"));
        if (other != null && other != line) {
            throw new HttpError(400, "error.shopCartItem.duplicate", "the service is already booked at this place and time");
        }
        line.add("modelId", newItem.get("modelId"));
        line.addProperty("date", string(newItem, "date"));
        if (longOr(newItem, "quantity", 0) > 0) {
            line.addProperty("quantity", newItem.get("quantity").getAsLong());
        }
        return Reply.json(cartView(user));
    }

    /**
     * Removes the buyer's lines of the service, only those of the variation and day when given;
     * 404 when none is removed.
     */
    private Reply deleteLines(Request request) {
        JsonObject user = request.requireUser();
        long itemId = request.pathLong("itemId");
        String modelId = request.query("modelId");
        String date = request.query("date");
        boolean removed = false;
        for (int i = carts().size() - 1; i >= 0; i--) {
            JsonObject line = carts().get(i).getAsJsonObject();
            if (line.get("userId").getAsLong() == user.get("id").getAsLong() && line.get("itemId").getAsLong() == itemId
                    && (modelId == null || String.valueOf(longOr(line, "modelId", -1)).equals(modelId))
                    && (date == null || string(line, "date").equals(date))) {
                carts().remove(i);
                removed = true;
            }
        }
        if (!removed) {
            throw HttpError.notFound("booking cart line");
        }
        return Reply.text("true");
    }

    // ------------------------------------------------------------------ checkout

    /**
     * Checks out the asked lines: each must still be in the buyer's cart, its service active and
     * its time not passed; otherwise 400 error.order.checkout with the item errors. Prices come
     * from the services; a wholesale tier (for a wholesale buyer) or else the coupon, and the
     * points spent, lower the total. Makes one checkout group with an order per line, waiting for
     * its confirmation (CheckoutResponseModel).
     */
    private Reply checkout(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        long storeId = body.get("storeId").getAsLong();
        JsonArray itemErrors = new JsonArray();
        List<Line> lines = new ArrayList<>();
        for (JsonElement element : array(body, "bookingCartItems")) {
            JsonObject asked = element.getAsJsonObject();
            long itemId = longOr(asked, "itemId", -1);
            long modelId = longOr(asked, "modelId", -1);
            String date = string(asked, "date");
            JsonObject item = item(itemId);
            JsonObject cartLine = cartLine(user, itemId, modelId, date);
            String error = null;
            if (item == null || cartLine == null) {
                error = "error.item.notFound";
            } else if (!isActive(item) || ProductEndpoints.model(item, modelId) == null) {
                error = "error.item.deleted";
            } else if (isPast(date, placeAndSlot(ProductEndpoints.model(item, modelId))[1])) {
                error = "error.item.bookingTime.after";
            }
            if (error != null) {
                JsonObject params = new JsonObject();
                params.addProperty("itemId", itemId);
                params.addProperty("modelId", modelId);
                params.addProperty("bookingDate", date);
                params.addProperty("deleted", "error.item.deleted".equals(error));
                JsonObject itemError = new JsonObject();
                itemError.addProperty("message", error);
                itemError.add("params", params);
                itemErrors.add(itemError);
            } else {
                lines.add(Line.of(cartLine, item));
            }
        }
        if (itemErrors.size() > 0 || lines.isEmpty()) {
            JsonObject params = new JsonObject();
            params.add("itemErrors", itemErrors);
            JsonObject error = new JsonObject();
            error.addProperty("message", "error.order.checkout");
            error.add("params", params);
            return Reply.json(400, error);
        }

        long userId = user.get("id").getAsLong();
        boolean wholesaleBuyer = isWholesaleUser(storeId, userId);
        double[] discounts = new double[lines.size()];
        JsonObject[] tiers = new JsonObject[lines.size()];
        boolean anyWholesale = false;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            tiers[i] = wholesaleBuyer ? tierFor(line.itemId, line.quantity) : null;
            if (tiers[i] != null) {
                discounts[i] = unitDiscount(tiers[i], line.unitPrice) * line.quantity;
                anyWholesale = true;
            }
        }
        String couponCode = null;
        if (!anyWholesale && array(body, "coupons").size() > 0) {
            JsonObject coupon = coupon(array(body, "coupons").get(0).getAsString());
            if (coupon != null) {
                discounts = couponDiscounts(coupon, lines);
                couponCode = string(coupon, "code");
            }
        }

        JsonObject setting = loyaltySetting(storeId);
        double exchange = setting.has("exchangeAmount") ? setting.get("exchangeAmount").getAsDouble() : 0;
        long usePoint = longOr(body, "usePoint", 0);
        double subTotal = 0;
        double totalDiscount = 0;
        for (int i = 0; i < lines.size(); i++) {
            subTotal += lines.get(i).amount();
            totalDiscount += discounts[i];
        }
        if (usePoint > 0) {
            long available = state.availablePoints(storeId, userId);
            if (usePoint > available) {
                return loyaltyError("error.loyalty.point.exceed.available", available);
            }
            long maxByValue = exchange > 0 ? (long) Math.floor((subTotal - totalDiscount) / exchange) : 0;
            if (usePoint > maxByValue) {
                return loyaltyError("error.loyalty.point.exceed.order.value", maxByValue);
            }
        }
        double pointAmount = usePoint * exchange;

        long groupId = state.nextId("nextBookingGroupId");
        JsonObject group = new JsonObject();
        group.addProperty("id", groupId);
        group.addProperty("userId", userId);
        group.addProperty("storeId", storeId);
        group.addProperty("status", "CHECKOUT");
        group.addProperty("usePoint", usePoint);
        group.addProperty("createdDate", now());
        JsonArray orderIds = new JsonArray();
        JsonArray groupItems = new JsonArray();
        double totalPrice = 0;
        double earnPoint = 0;
        String currency = "";
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            JsonObject item = item(line.itemId);
            String[] placeAndSlot = placeAndSlot(ProductEndpoints.model(item, line.modelId));
            // the points go to the first line: points are spent on one service at a time
            double linePoints = i == 0 ? pointAmount : 0;
            double lineTotal = Math.max(0, line.amount() - discounts[i] - linePoints);
            JsonObject order = new JsonObject();
            long orderId = state.nextId("nextBookingOrderId");
            order.addProperty("id", orderId);
            order.addProperty("bcOrderGroupId", groupId);
            order.addProperty("userId", userId);
            order.addProperty("storeId", storeId);
            order.addProperty("bookingStatus", "checkout");
            order.addProperty("statusUpdatedDate", now());
            order.addProperty("cartLineId", line.cartLineId);
            order.addProperty("itemId", line.itemId);
            order.addProperty("modelId", line.modelId);
            order.addProperty("date", line.date);
            order.addProperty("location", placeAndSlot[0]);
            order.addProperty("timeSlot", placeAndSlot[1]);
            order.addProperty("quantity", line.quantity);
            order.addProperty("unitPrice", line.unitPrice);
            order.addProperty("totalDiscount", discounts[i]);
            order.addProperty("usePoint", i == 0 ? usePoint : 0);
            order.addProperty("usePointAmount", linePoints);
            order.addProperty("totalPrice", lineTotal);
            order.addProperty("currency", string(item, "currency"));
            order.addProperty("earnPoint", ShopState.isActivated(user) ? points(setting, lineTotal) : 0);
            if (tiers[i] != null) {
                order.addProperty("wholesaleType", string(tiers[i], "type"));
                order.addProperty("wholesaleValue", plain(tiers[i].get("wholesaleValue").getAsDouble()));
            } else if (couponCode != null && discounts[i] > 0) {
                order.addProperty("couponCode", couponCode);
            }
            order.addProperty("paid", false);
            array(state.data(), "bookingOrders").add(order);
            orderIds.add(orderId);
            JsonObject groupItem = new JsonObject();
            groupItem.addProperty("bcOrderId", orderId);
            groupItem.addProperty("currency", string(item, "currency"));
            groupItems.add(groupItem);
            totalPrice += lineTotal;
            earnPoint += order.get("earnPoint").getAsDouble();
            currency = string(item, "currency");
        }
        group.add("orderIds", orderIds);
        array(state.data(), "bookingGroups").add(group);

        JsonObject orderGroup = new JsonObject();
        orderGroup.addProperty("bcOrderGroupId", groupId);
        orderGroup.add("checkoutOrderGroupItems", groupItems);
        orderGroup.addProperty("usePoint", usePoint);
        orderGroup.addProperty("earnPoint", earnPoint);
        JsonArray orderGroups = new JsonArray();
        orderGroups.add(orderGroup);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", groupId);
        answer.add("paymentOptions", bookingSettings().get("paymentOptions").deepCopy());
        answer.addProperty("subTotal", subTotal);
        answer.addProperty("totalDiscount", totalDiscount);
        answer.addProperty("totalUsePoint", usePoint);
        answer.addProperty("totalPointAmount", pointAmount);
        answer.addProperty("totalPrice", totalPrice);
        answer.addProperty("currency", currency);
        answer.add("orderGroups", orderGroups);
        return Reply.json(answer);
    }

    private static Reply loyaltyError(String message, long limit) {
        JsonObject params = new JsonObject();
        params.addProperty("param0", limit);
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.add("params", params);
        return Reply.json(400, error);
    }

    private JsonObject bookingSettings() {
        return state.data().getAsJsonObject("bookingSettings");
    }

    private JsonObject group(JsonObject user, long groupId) {
        for (JsonElement element : array(state.data(), "bookingGroups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.get("id").getAsLong() == groupId && group.get("userId").getAsLong() == user.get("id").getAsLong()) {
                return group;
            }
        }
        return null;
    }

    private List<JsonObject> groupOrders(JsonObject group) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("orderIds")) {
            JsonObject order = order(id.getAsLong());
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    private JsonObject order(long orderId) {
        for (JsonElement element : array(state.data(), "bookingOrders")) {
            if (element.getAsJsonObject().get("id").getAsLong() == orderId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The checkout group the confirmation names, still waiting for its confirmation, with the
     * orders it lists; 400 (the checkout session expired) otherwise.
     */
    private JsonObject openGroup(JsonObject user, JsonObject body) {
        JsonObject group = group(user, longOr(body, "bcOrderGroupId", -1));
        if (group == null || !"CHECKOUT".equals(string(group, "status"))) {
            throw new HttpError(400, "error.checkout.session.expired", "the checkout session has expired");
        }
        for (JsonElement serviceOrder : array(body, "serviceOrders")) {
            JsonObject order = order(longOr(serviceOrder.getAsJsonObject(), "bcOrderId", -1));
            if (order == null || order.get("bcOrderGroupId").getAsLong() != group.get("id").getAsLong()) {
                throw new HttpError(400, "error.checkout.session.expired", "the order is not part of the checkout");
            }
        }
        if (nonNull(string(body, "contactName")).trim().isEmpty() || nonNull(string(body, "phoneNumber")).trim().isEmpty()) {
            throw HttpError.badRequest("contactName and phoneNumber are needed");
        }
        return group;
    }

    /**
     * Books the group's orders (they wait for the shop's confirmation) for the contact, with the
     * payment method; their lines leave the cart and the points spent are taken.
     */
    private void book(JsonObject user, JsonObject group, JsonObject body, String paymentMethod) {
        JsonObject contact = new JsonObject();
        contact.addProperty("contactName", string(body, "contactName"));
        contact.addProperty("phoneNumber", string(body, "phoneNumber"));
        if (body.has("email") && !body.get("email").isJsonNull()) {
            contact.addProperty("email", string(body, "email"));
        }
        for (JsonObject order : groupOrders(group)) {
            order.addProperty("bookingStatus", "waiting");
            order.addProperty("statusUpdatedDate", now());
            order.addProperty("paymentMethod", paymentMethod);
            order.add("contact", contact);
            order.addProperty("note", nonNull(string(body, "note")));
            if ("BANK_TRANSFER".equals(paymentMethod)) {
                JsonObject bankInfo = bookingSettings().getAsJsonObject("bankInfo").deepCopy();
                bankInfo.add("bcOrderId", order.get("id"));
                order.add("orderBankInfo", bankInfo);
            }
            for (int i = carts().size() - 1; i >= 0; i--) {
                if (carts().get(i).getAsJsonObject().get("id").getAsLong() == order.get("cartLineId").getAsLong()) {
                    carts().remove(i);
                }
            }
            if (order.get("usePoint").getAsLong() > 0) {
                state.redeemPoints(group.get("storeId").getAsLong(), user.get("id").getAsLong(),
                        order.get("usePoint").getAsLong(), order.get("id").getAsString());
            }
        }
        group.addProperty("status", "CONFIRMED");
        group.addProperty("paymentMethod", paymentMethod);
    }

    private Reply confirm(Request request, String paymentMethod) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject group = openGroup(user, body);
        book(user, group, body, paymentMethod);
        return Reply.json(completeView(group));
    }

    /**
     * Keeps the confirmation for the online payment and answers the gateway's page ({url}).
     */
    private Reply confirmOnline(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject group = openGroup(user, body);
        String provider = request.path("provider");
        if (!"VNPAY".equals(provider) && !"PAYPAL".equals(provider)) {
            throw HttpError.badRequest("unknown payment provider " + provider);
        }
        group.add("pendingConfirmation", body);
        group.addProperty("provider", provider);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", state.getBaseUrl() + "/paymentservices/api/booking-gateway/" + provider + "/"
                + group.get("id").getAsLong() + "?windowType=0");
        return Reply.json(answer);
    }

    /**
     * The gateway stand-in: no payment can be taken here, so its page only leads back to the
     * shop's result address with the outcome the billing stand-in reports (unpaid unless a test
     * set bookingSettings.onlinePaymentPaid).
     */
    private Reply gatewayPage(Request request) {
        boolean paid = bookingSettings().get("onlinePaymentPaid").getAsBoolean();
        String result = "PAYPAL".equals(request.path("provider"))
                ? state.getBaseUrl() + "/gosell-buyer/orderservices2/api/payment/result/paypal?paid=" + paid
                : state.getBaseUrl() + "/orderservices2/api/payment/result/vnp?vnp_ResponseCode=" + (paid ? "00" : "24");
        String page = "<html><body><p>Payment stand-in: " + (paid ? "PAID" : "UNPAID") + "</p>"
                + "<a href=\"" + result + "\">Return to the shop</a></body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Books the group paid online. Whether it is paid is the billing stand-in's answer:
     * bookingSettings.onlinePaymentPaid, false unless a test set it.
     */
    private Reply finishOnline(Request request) {
        JsonObject user = request.requireUser();
        JsonObject group = group(user, request.pathLong("bcOrderGroupId"));
        if (group == null) {
            // a product checkout's group: the product checkout answers it
            throw new Router.Pass();
        }
        if (!"CHECKOUT".equals(string(group, "status")) || !group.has("pendingConfirmation")
                || !request.path("provider").equals(string(group, "provider"))) {
            throw new HttpError(400, "error.checkout.session.expired", "no online payment is waiting for this checkout");
        }
        JsonObject body = group.getAsJsonObject("pendingConfirmation");
        book(user, group, body, string(body, "paymentMethod"));
        boolean paid = bookingSettings().get("onlinePaymentPaid").getAsBoolean();
        for (JsonObject order : groupOrders(group)) {
            order.addProperty("paid", paid);
            if (paid && "PAYPAL".equals(string(body, "paymentMethod"))) {
                JsonObject transaction = new JsonObject();
                transaction.addProperty("orderId", order.get("id").getAsString());
                transaction.addProperty("transactionId", "PAYID-" + group.get("id").getAsLong() + "-" + order.get("id").getAsLong());
                double rate = bookingSettings().get("usdRate").getAsDouble();
                transaction.addProperty("amount", Math.round(order.get("totalPrice").getAsDouble() / rate * 100) / 100.0);
                array(state.data(), "paypalTransactions").add(transaction);
            }
        }
        return Reply.json(completeView(group));
    }

    /**
     * A checkout left before its confirmation: the group and its orders are dropped, the lines
     * stay in the cart.
     */
    private Reply cancelGroup(Request request) {
        JsonObject user = request.requireUser();
        JsonObject group = group(user, request.pathLong("bcOrderGroupId"));
        if (group == null) {
            // a product checkout's group: the product checkout answers it
            throw new Router.Pass();
        }
        if (!"CHECKOUT".equals(string(group, "status"))) {
            throw HttpError.badRequest("the checkout is already " + string(group, "status").toLowerCase());
        }
        for (JsonObject order : groupOrders(group)) {
            array(state.data(), "bookingOrders").remove(order);
        }
        group.addProperty("status", "CANCELLED");
        return Reply.text("");
    }

    /**
     * ServiceBookingCompleteResponseModel of a confirmed group.
     */
    private JsonObject completeView(JsonObject group) {
        JsonArray orders = new JsonArray();
        double totalPrice = 0;
        double totalDiscount = 0;
        double totalUsePoint = 0;
        double totalUsePointAmount = 0;
        String currency = "";
        boolean paid = true;
        JsonObject contact = new JsonObject();
        for (JsonObject order : groupOrders(group)) {
            orders.add(orderView(order));
            totalPrice += order.get("totalPrice").getAsDouble();
            totalDiscount += order.get("totalDiscount").getAsDouble();
            totalUsePoint += order.get("usePoint").getAsDouble();
            totalUsePointAmount += order.get("usePointAmount").getAsDouble();
            currency = string(order, "currency");
            paid &= order.get("paid").getAsBoolean();
            contact = order.getAsJsonObject("contact");
        }
        JsonObject buyer = new JsonObject();
        buyer.add("deliveryInfo", contact);
        JsonObject answer = new JsonObject();
        answer.add("buyer", buyer);
        answer.add("orders", orders);
        answer.addProperty("totalPrice", totalPrice);
        answer.addProperty("currency", currency);
        answer.addProperty("totalDiscount", totalDiscount);
        answer.addProperty("totalUsePoint", totalUsePoint);
        answer.addProperty("totalUsePointAmount", totalUsePointAmount);
        answer.add("paymentMethod", group.get("paymentMethod"));
        answer.addProperty("paid", paid);
        return answer;
    }

    // ------------------------------------------------------------------ the buyer's bookings

    /**
     * Order: the booking with its buyer, the shop's number, the booked service and the discounts.
     */
    private JsonObject orderView(JsonObject order) {
        JsonObject item = item(order.get("itemId").getAsLong());
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "bcOrderGroupId", "statusUpdatedDate", "bookingStatus", "totalPrice",
                "totalDiscount", "currency", "usePoint", "usePointAmount", "earnPoint", "note", "paymentMethod", "paid",
                "orderBankInfo"}) {
            if (order.has(key)) {
                view.add(key, order.get(key));
            }
        }
        view.add("totalQuantity", order.get("quantity"));
        JsonObject buyer = new JsonObject();
        buyer.add("deliveryInfo", order.has("contact") ? order.get("contact") : new JsonObject());
        view.add("buyer", buyer);
        JsonObject seller = new JsonObject();
        seller.add("contactNumber", state.store(order.get("storeId").getAsLong()).getAsJsonObject("info").get("contactNumber"));
        view.add("seller", seller);
        JsonObject orderItem = new JsonObject();
        orderItem.add("itemId", order.get("itemId"));
        orderItem.add("modelId", order.get("modelId"));
        orderItem.addProperty("name", item == null ? "" : string(item, "name"));
        if (item != null && array(item, "images").size() > 0) {
            orderItem.add("image", array(item, "images").get(0));
        }
        orderItem.add("price", order.get("unitPrice"));
        orderItem.add("quantity", order.get("quantity"));
        orderItem.add("currency", order.get("currency"));
        orderItem.addProperty("modelName", string(order, "location") + "|" + string(order, "timeSlot"));
        orderItem.add("correctLocation", order.get("location"));
        orderItem.add("correctTimeSlot", order.get("timeSlot"));
        orderItem.add("bookingTime", order.get("date"));
        JsonArray orderItems = new JsonArray();
        orderItems.add(orderItem);
        view.add("orderItems", orderItems);
        JsonArray wholesales = new JsonArray();
        if (order.has("wholesaleType")) {
            JsonObject wholesale = new JsonObject();
            wholesale.add("wholesaleType", order.get("wholesaleType"));
            wholesale.add("wholesaleValue", order.get("wholesaleValue"));
            wholesales.add(wholesale);
        }
        view.add("orderWholesales", wholesales);
        JsonArray coupons = new JsonArray();
        if (order.has("couponCode")) {
            JsonObject coupon = new JsonObject();
            coupon.add("couponCode", order.get("couponCode"));
            coupons.add(coupon);
        }
        view.add("orderCoupons", coupons);
        return view;
    }

    /**
     * ServiceBookingListModel of a booking.
     */
    private JsonObject listView(JsonObject order) {
        JsonObject item = item(order.get("itemId").getAsLong());
        JsonObject view = new JsonObject();
        view.add("id", order.get("id"));
        view.addProperty("serviceName", item == null ? "" : string(item, "name"));
        if (item != null && array(item, "images").size() > 0) {
            view.add("image", array(item, "images").get(0));
        }
        view.add("location", order.get("location"));
        view.add("bookingDate", order.get("date"));
        view.add("timeSlot", order.get("timeSlot"));
        view.add("quantity", order.get("quantity"));
        view.add("totalPrice", order.get("totalPrice"));
        view.add("currency", order.get("currency"));
        view.add("bookingStatus", order.get("bookingStatus"));
        return view;
    }

    /**
     * The buyer's booked (confirmed at checkout) orders of the store, newest first.
     */
    private List<JsonObject> bookings(JsonObject user, long storeId) {
        List<JsonObject> bookings = new ArrayList<>();
        for (JsonElement element : array(state.data(), "bookingOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("userId").getAsLong() == user.get("id").getAsLong() && order.get("storeId").getAsLong() == storeId
                    && !"checkout".equals(string(order, "bookingStatus"))) {
                bookings.add(order);
            }
        }
        bookings.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return bookings;
    }

    private Reply bookingList(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject order : bookings(request.requireUser(), request.pathLong("storeId"))) {
            list.add(listView(order));
        }
        return Reply.page(list, request, 20);
    }

    /**
     * The bookings still to come: waiting or confirmed, from today on.
     */
    private Reply upcomingBookings(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject order : bookings(request.requireUser(), request.pathLong("storeId"))) {
            String status = string(order, "bookingStatus");
            if (("waiting".equals(status) || "confirmed".equals(status)) && !day(string(order, "date")).isBefore(LocalDate.now())) {
                list.add(listView(order));
            }
        }
        return Reply.json(list);
    }

    private JsonObject myBooking(Request request, String pathName) {
        JsonObject user = request.requireUser();
        JsonObject order = order(request.pathLong(pathName));
        if (order == null || order.get("userId").getAsLong() != user.get("id").getAsLong()
                || "checkout".equals(string(order, "bookingStatus"))) {
            throw HttpError.notFound("booking " + request.path(pathName));
        }
        return order;
    }

    private Reply bookingDetail(Request request) {
        return Reply.json(orderView(myBooking(request, "bookingId")));
    }

    /**
     * A booking waiting or confirmed becomes cancelled; the points spent on it come back.
     */
    private Reply cancelBooking(Request request) {
        JsonObject order = myBooking(request, "bookingId");
        String status = string(order, "bookingStatus");
        if (!"waiting".equals(status) && !"confirmed".equals(status)) {
            throw new HttpError(400, "error.booking.cannotCancel", "a " + status + " booking cannot be cancelled");
        }
        order.addProperty("bookingStatus", "cancelled");
        order.addProperty("statusUpdatedDate", now());
        for (int i = state.loyaltyPoints().size() - 1; i >= 0; i--) {
            JsonObject entry = state.loyaltyPoints().get(i).getAsJsonObject();
            if ("REDEEM".equals(string(entry, "event")) && order.get("id").getAsString().equals(string(entry, "sourceId"))) {
                state.loyaltyPoints().remove(i);
            }
        }
        return Reply.text("");
    }

    private Reply paypalTransaction(Request request) {
        for (JsonElement element : array(state.data(), "paypalTransactions")) {
            if (request.path("orderId").equals(string(element.getAsJsonObject(), "orderId"))) {
                return Reply.json(element);
            }
        }
        throw HttpError.notFound("PayPal payment of " + request.path("orderId"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A booking day: "yyyy-MM-dd", or a date and time of which the day counts; 400 otherwise.
     */
    private static LocalDate day(String date) {
        try {
            return LocalDate.parse(nonNull(date).length() > 10 ? date.substring(0, 10) : nonNull(date));
        } catch (DateTimeParseException e) {
            throw HttpError.badRequest("date must be yyyy-MM-dd");
        }
    }

    /**
     * Whether the day at the time slot ("HH:mm") has passed on this machine's clock.
     */
    private static boolean isPast(String date, String timeSlot) {
        LocalTime time;
        try {
            time = LocalTime.parse(timeSlot);
        } catch (DateTimeParseException e) {
            time = LocalTime.MIDNIGHT;
        }
        return LocalDateTime.of(day(date), time).atZone(ZoneId.systemDefault()).toInstant().isBefore(Instant.now());
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /**
     * The array under the key, or an empty one (not kept) when there is none.
     */
    private static JsonArray array(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static long longOr(JsonObject object, String key, long fallback) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : fallback;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * A number as text without a needless ".0" ("10", "12.5").
     */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
