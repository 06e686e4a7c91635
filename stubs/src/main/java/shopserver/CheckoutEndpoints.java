// Replacement of the shop's REST server for this machine: checkout sessions, shipping plans, payment confirmation.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The checkout of the token user's product cart (GoSellService):
 * <ul>
 * <li>checkout: a session (its id is the order group id) made from the checked cart lines, one
 * order per branch, with the store's payment options; stock and loyalty points are checked and
 * refused as the cart's error kinds (HTTP 400 with "message" and "params"); the coupon sent (the
 * first of "coupons") and the VAT are charged as the cart's checks work them out (CartEndpoints),
 * a code that does not apply refused as the cart's coupon check refuses it; a free-shipping code
 * takes its part off the fee of the plans of its providers;</li>
 * <li>update-delivery-info: the delivery info and payment method of the session, answered with its
 * orders and the shipping plans offered to the address, with fees from the items and the address;
 * </li>
 * <li>confirm-cash (COD), confirm-bank-transfer: each order gets its plan and note (or is dropped),
 * the orders are kept in "orders", the bought lines leave the cart, stock is taken, the points
 * used leave the buyer's ledger (ShopState.redeemPoints); bank transfer
 * answers the store's bank account;</li>
 * <li>confirm-online/{provider}: answers the url of the payment gateway's page; finish asks the
 * gateway (a stand-in that answers unpaid unless a test set checkout.gateway.paid) and completes
 * the orders only when paid, else 400 error.order.paid.notPaid;</li>
 * <li>groups/{id}/cancel: the session ends, the cart stays as it is.</li>
 * </ul>
 * A session past its time answers 400 error.order.expired; one already completed or cancelled
 * answers 400 error.order.status.nextValueNotAllowed. GET /__stub/orders gives the kept orders to
 * tests.
 */
public class CheckoutEndpoints implements Endpoints {

    private static final String OPEN = "OPEN";
    private static final String PAYMENT_PENDING = "PAYMENT_PENDING";
    private static final String COMPLETED = "COMPLETED";
    private static final String CANCELLED = "CANCELLED";

    private final ShopState state;
    private final CartEndpoints cartEndpoints;

    public CheckoutEndpoints(ShopState state) {
        this.state = state;
        this.cartEndpoints = new CartEndpoints(state);
    }

    @Override
    public void register(Router router) {
        router.post("/orderservices2/api/bc-orders/checkout/gosell/coupon", this::checkout);
        router.post("/orderservices2/api/bc-orders/update-delivery-info", refusing(this::deliveryInfo));
        router.post("/orderservices2/api/bc-orders/confirm-cash", refusing(request -> confirm(request, "COD")));
        router.post("/orderservices2/api/bc-orders/confirm-bank-transfer", refusing(request -> confirm(request, "BANK_TRANSFER")));
        router.post("/orderservices2/api/bc-orders/confirm-online/{provider}", refusing(this::confirmOnline));
        router.get("/orderservices2/api/bc-orders/confirm-online/{bcOrderGroupId}/finish/{provider}", refusing(this::finishOnline));
        router.post("/orderservices2/api/bc-orders/groups/{bcOrderGroupId}/cancel", refusing(this::cancel));
        router.get("/payment-gateway/{provider}/{bcOrderGroupId}", this::gatewayPage);
        router.get("/gosell-buyer/orderservices2/api/payment/result/{provider}", this::returnPage);
        router.get("/orderservices2/api/payment/result/{provider}", this::returnPage);
        router.get("/__stub/orders", request -> Reply.json(state.data().getAsJsonArray("orders").deepCopy()));
    }

    // ------------------------------------------------------------------ checkout

    private Reply checkout(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject store = state.store(body.get("storeId").getAsLong());
        JsonArray lines = array(body, "editShoppingCartItemModels");
        if (lines.size() == 0) {
            return cartError("error.validation", new JsonObject());
        }
        JsonArray cart = state.productCart(user.get("id").getAsLong());
        JsonArray itemErrors = new JsonArray();
        Map<Long, JsonArray> linesByBranch = new LinkedHashMap<>();
        List<JsonObject> allLines = new ArrayList<>();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject cartLine = cartLine(cart, longOf(line, "shopCartItemId", -1));
            long branchId = cartLine != null ? cartLine.get("branchId").getAsLong() : longOf(line, "branchId", -1);
            long itemId = cartLine != null ? cartLine.get("itemId").getAsLong() : longOf(line, "itemId", -1);
            long modelId = cartLine != null ? cartLine.get("modelId").getAsLong() : longOf(line, "modelId", -1);
            JsonObject item = cartLine == null ? null : activeItem(itemId);
            if (item == null) {
                itemErrors.add(itemError("error.item.notFound", branchId, itemId, modelId));
                continue;
            }
            long quantity = longOf(line, "quantity", cartLine.get("quantity").getAsLong());
            long remaining = CartEndpoints.remainingStock(item, modelId, branchId);
            if (quantity > remaining) {
                JsonObject error = itemError("error.item.outOfStock", branchId, itemId, modelId);
                error.getAsJsonObject("params").addProperty("remainingQuantity", remaining);
                error.getAsJsonObject("params").addProperty("quantity", quantity);
                itemErrors.add(error);
                continue;
            }
            JsonObject sessionLine = new JsonObject();
            sessionLine.addProperty("cartItemId", cartLine.get("id").getAsLong());
            sessionLine.addProperty("itemId", itemId);
            sessionLine.addProperty("modelId", modelId);
            sessionLine.addProperty("quantity", quantity);
            sessionLine.addProperty("price", CartEndpoints.unitPrice(item, modelId));
            sessionLine.addProperty("branchId", branchId);
            linesByBranch.computeIfAbsent(branchId, id -> new JsonArray()).add(sessionLine);
            allLines.add(sessionLine);
        }
        if (itemErrors.size() > 0) {
            JsonObject params = new JsonObject();
            params.add("itemErrors", itemErrors);
            return cartError("error.order.checkout", params);
        }

        double total = 0;
        for (JsonArray branchLines : linesByBranch.values()) {
            total += linesTotal(branchLines);
        }
        JsonArray coupons = array(body, "coupons");
        JsonObject coupon = null;
        if (coupons.size() > 0 && !coupons.get(0).isJsonNull()) {
            try {
                coupon = cartEndpoints.checkCoupon(user, store.get("id").getAsLong(), coupons.get(0).getAsString().trim(), allLines);
            } catch (CartEndpoints.CouponRefused refused) {
                return refused.reply;
            }
        }
        double discount = promoAmount(coupon == null ? new JsonArray() : coupon.getAsJsonArray("couponItems"));
        long vat = cartEndpoints.vat(allLines);
        double toPay = total - discount + vat;
        double usePoint = body.has("usePoint") && !body.get("usePoint").isJsonNull() ? body.get("usePoint").getAsDouble() : 0;
        double exchangeAmount = store.getAsJsonObject("loyaltyPointSetting").get("exchangeAmount").getAsDouble();
        if (usePoint > 0) {
            long available = state.availablePoints(store.get("id").getAsLong(), user.get("id").getAsLong());
            if (usePoint > available) {
                return cartError("error.loyalty.point.exceed.available", param0(available));
            }
            if (usePoint * exchangeAmount > toPay) {
                return cartError("error.loyalty.point.exceed.order.value", param0(Math.floor(toPay / exchangeAmount)));
            }
        }

        JsonObject session = new JsonObject();
        long sessionId = state.nextId("nextOrderGroupId");
        session.addProperty("id", sessionId);
        session.add("userId", user.get("id"));
        session.add("storeId", store.get("id"));
        session.addProperty("status", OPEN);
        session.addProperty("expiresAt", System.currentTimeMillis()
                + state.data().getAsJsonObject("checkout").get("sessionMinutes").getAsLong() * 60_000);
        session.addProperty("usePoint", usePoint);
        session.add("partnerCode", body.has("partnerCode") ? body.get("partnerCode") : JsonNull.INSTANCE);
        session.add("coupon", coupon == null ? JsonNull.INSTANCE : coupon);
        JsonArray orders = new JsonArray();
        for (Map.Entry<Long, JsonArray> entry : linesByBranch.entrySet()) {
            JsonObject order = new JsonObject();
            order.addProperty("id", state.nextId("nextOrderId"));
            order.addProperty("branchId", entry.getKey());
            order.add("lines", entry.getValue());
            orders.add(order);
        }
        session.add("orders", orders);
        state.data().getAsJsonObject("checkoutSessions").add(String.valueOf(sessionId), session);

        JsonObject answer = new JsonObject();
        answer.addProperty("id", sessionId);
        answer.add("paymentOptions", storeCheckout(store).get("paymentOptions").deepCopy());
        double pointAmount = usePoint * exchangeAmount;
        answer.addProperty("subTotal", total);
        answer.addProperty("totalDiscount", discount);
        answer.add("totalVATAmount", vat > 0 ? new JsonPrimitive(vat) : JsonNull.INSTANCE);
        answer.addProperty("totalUsePoint", usePoint);
        answer.addProperty("totalPointAmount", pointAmount);
        answer.addProperty("totalPrice", toPay - pointAmount);
        JsonArray groups = new JsonArray();
        String currency = null;
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("bcOrderGroupId", sessionId);
            JsonArray groupItems = new JsonArray();
            for (JsonElement line : order.getAsJsonArray("lines")) {
                JsonObject groupItem = new JsonObject();
                groupItem.add("bcOrderId", order.get("id"));
                currency = activeItem(line.getAsJsonObject().get("itemId").getAsLong()).get("currency").getAsString();
                groupItem.addProperty("currency", currency);
                groupItems.add(groupItem);
            }
            group.add("checkoutOrderGroupItems", groupItems);
            group.addProperty("usePoint", orders.size() == 1 ? usePoint : 0);
            group.addProperty("earnPoint", earnPoint(store, linesTotal(order.getAsJsonArray("lines"))
                    - promoAmount(orderCoupons(session, order))));
            groups.add(group);
        }
        answer.addProperty("currency", currency);
        answer.add("orderGroups", groups);
        JsonObject buyer = new JsonObject();
        buyer.add("deliveryInfo", lastDeliveryInfo(user));
        answer.add("buyer", buyer);
        return Reply.json(answer);
    }

    /**
     * The delivery info the user gave last, else their name, phone and location.
     */
    private static JsonObject lastDeliveryInfo(JsonObject user) {
        if (user.has("lastDeliveryInfo")) {
            return user.getAsJsonObject("lastDeliveryInfo").deepCopy();
        }
        JsonObject info = new JsonObject();
        info.add("contactName", user.get("displayName"));
        info.addProperty("phoneNumber", user.has("mobile") ? user.getAsJsonObject("mobile").get("phoneNumber").getAsString() : "");
        info.add("countryCode", user.get("countryCode"));
        info.add("locationCode", user.get("locationCode"));
        return info;
    }

    // ------------------------------------------------------------------ delivery info and shipping plans

    private Reply deliveryInfo(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject session = openSession(user, body.get("bcOrderGroupId").getAsLong());
        JsonObject deliveryInfo = body.has("deliveryInfo") && body.get("deliveryInfo").isJsonObject()
                ? body.getAsJsonObject("deliveryInfo") : new JsonObject();
        session.add("deliveryInfo", deliveryInfo);
        session.add("paymentMethod", body.get("paymentMethod"));
        user.add("lastDeliveryInfo", deliveryInfo.deepCopy());
        JsonArray answer = new JsonArray();
        for (JsonElement order : session.getAsJsonArray("orders")) {
            answer.add(orderView(session, order.getAsJsonObject(), true));
        }
        return Reply.json(answer);
    }

    /**
     * The plans each shipping service offers an order to the session's address: the shop's own
     * delivery only in its branch's city, domestic carriers anywhere in a known city of Vietnam,
     * the international one outside Vietnam. Fees grow with the number of items beyond the first;
     * the session's free-shipping coupon takes its part off the fee of its providers' plans.
     */
    private JsonArray shippingPlans(JsonObject session, JsonObject order) {
        JsonObject deliveryInfo = session.getAsJsonObject("deliveryInfo");
        String country = string(deliveryInfo, "countryCode");
        String city = string(deliveryInfo, "locationCode");
        JsonObject branch = branch(session, order.get("branchId").getAsLong());
        boolean sameCity = city != null && city.equalsIgnoreCase(string(branch, "cityCode"));
        boolean domestic = "VN".equalsIgnoreCase(country) && knownVietnamCity(city);
        long itemCount = 0;
        for (JsonElement line : order.getAsJsonArray("lines")) {
            itemCount += line.getAsJsonObject().get("quantity").getAsLong();
        }
        String currency = activeItem(order.getAsJsonArray("lines").get(0).getAsJsonObject().get("itemId").getAsLong())
                .get("currency").getAsString();
        JsonArray groups = new JsonArray();
        for (JsonElement element : state.data().getAsJsonObject("checkout").getAsJsonArray("shippingServices")) {
            JsonObject service = element.getAsJsonObject();
            String area = service.get("area").getAsString();
            boolean offered = "BRANCH_CITY".equals(area) ? domestic && sameCity
                    : "DOMESTIC".equals(area) ? domestic
                    : country != null && !country.isEmpty() && !"VN".equalsIgnoreCase(country);
            if (!offered) {
                continue;
            }
            boolean near = sameCity && !"ABROAD".equals(area);
            double fee = service.get(near ? "sameCityFee" : "otherCityFee").getAsDouble()
                    + service.get("extraItemFee").getAsDouble() * Math.max(0, itemCount - 1);
            JsonObject plan = new JsonObject();
            plan.add("deliveryServiceId", service.get("deliveryServiceId"));
            plan.add("providerName", service.get("providerName"));
            plan.add("serviceName", service.get("serviceName"));
            plan.addProperty("fee", fee - freeShippingOff(session, service.get("providerName").getAsString(), fee));
            plan.addProperty("originalFee", fee);
            plan.addProperty("currency", currency);
            String time = near ? "sameCityTime" : "otherCityTime";
            if (service.has(time)) {
                plan.add("deliveryTime", service.get(time));
                plan.add("deliveryTimeUnit", service.get("timeUnit"));
            }
            JsonObject group = new JsonObject();
            JsonArray plans = new JsonArray();
            plans.add(plan);
            group.add("deliveryOrders", plans);
            groups.add(group);
        }
        return groups;
    }

    private boolean knownVietnamCity(String city) {
        for (JsonElement country : state.data().getAsJsonArray("countries")) {
            if ("VN".equals(country.getAsJsonObject().get("code").getAsString())) {
                for (JsonElement known : country.getAsJsonObject().getAsJsonArray("cities")) {
                    if (known.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(city)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ confirm

    private Reply confirm(Request request, String paymentMethod) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject session = openSession(user, body.get("bcOrderGroupId").getAsLong());
        applyDeliverOrders(session, array(body, "deliverOrders"));
        session.addProperty("paymentMethod", paymentMethod);
        return Reply.json(complete(session, false));
    }

    private Reply confirmOnline(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject session = openSession(user, body.get("bcOrderGroupId").getAsLong());
        applyDeliverOrders(session, array(body, "deliverOrders"));
        String provider = request.path("provider");
        session.addProperty("status", PAYMENT_PENDING);
        session.addProperty("provider", provider);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", state.getBaseUrl() + "/payment-gateway/" + provider + "/" + session.get("id").getAsLong());
        return Reply.json(answer);
    }

    /**
     * Asks the gateway whether the session is paid: the stand-in answers unpaid, unless a test set
     * checkout.gateway.paid.
     */
    private Reply finishOnline(Request request) {
        JsonObject user = request.requireUser();
        JsonObject session = session(user, request.pathLong("bcOrderGroupId"));
        checkNotExpired(session);
        if (!PAYMENT_PENDING.equals(session.get("status").getAsString())) {
            throw new Refusal("error.order.status.nextValueNotAllowed", session);
        }
        boolean paid = state.data().getAsJsonObject("checkout").getAsJsonObject("gateway").get("paid").getAsBoolean();
        if (!paid) {
            JsonObject params = new JsonObject();
            params.add("bcOrderGroupId", session.get("id"));
            return cartError("error.order.paid.notPaid", params);
        }
        if (!session.has("paymentMethod") || session.get("paymentMethod").isJsonNull()) {
            session.addProperty("paymentMethod", request.path("provider"));
        }
        return Reply.json(complete(session, true));
    }

    private Reply cancel(Request request) {
        JsonObject user = request.requireUser();
        JsonObject session = session(user, request.pathLong("bcOrderGroupId"));
        if (COMPLETED.equals(session.get("status").getAsString())) {
            throw new Refusal("error.order.status.nextValueNotAllowed", session);
        }
        session.addProperty("status", CANCELLED);
        return Reply.text("cancelled");
    }

    /**
     * Gives each order the plan and note the app chose for it; orders marked delete leave the
     * session. A plan not offered to the order's address is refused.
     */
    private void applyDeliverOrders(JsonObject session, JsonArray deliverOrders) {
        if (!session.has("deliveryInfo")) {
            throw HttpError.badRequest("no delivery info given for session " + session.get("id"));
        }
        JsonArray kept = new JsonArray();
        for (JsonElement element : session.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            JsonObject choice = null;
            for (JsonElement deliverOrder : deliverOrders) {
                if (deliverOrder.getAsJsonObject().get("bcOrderId").getAsLong() == order.get("id").getAsLong()) {
                    choice = deliverOrder.getAsJsonObject();
                }
            }
            if (choice == null || (choice.has("delete") && choice.get("delete").getAsBoolean())) {
                continue;
            }
            JsonObject plan = null;
            for (JsonElement group : shippingPlans(session, order)) {
                for (JsonElement offered : group.getAsJsonObject().getAsJsonArray("deliveryOrders")) {
                    if (offered.getAsJsonObject().get("deliveryServiceId").getAsLong() == longOf(choice, "deliveryServiceId", -1)) {
                        plan = offered.getAsJsonObject();
                    }
                }
            }
            if (plan == null) {
                throw HttpError.badRequest("delivery service " + choice.get("deliveryServiceId") + " does not ship order " + order.get("id"));
            }
            order.add("deliveryOrder", plan);
            order.add("note", choice.has("note") ? choice.get("note") : JsonNull.INSTANCE);
            kept.add(order);
        }
        if (kept.size() == 0) {
            throw HttpError.badRequest("no order of session " + session.get("id") + " is shipped");
        }
        session.add("orders", kept);
    }

    /**
     * Keeps the session's orders in "orders", takes their items from the cart and the stock and the
     * points used from the buyer, and
     * answers them as ConfirmOrderCompletedResponseModel.
     */
    private JsonObject complete(JsonObject session, boolean paid) {
        session.addProperty("status", COMPLETED);
        long userId = session.get("userId").getAsLong();
        JsonArray cart = state.productCart(userId);
        JsonObject store = state.store(session.get("storeId").getAsLong());
        String paymentMethod = session.get("paymentMethod").getAsString();
        JsonArray views = new JsonArray();
        double totalPrice = 0;
        long totalVat = 0;
        String currency = null;
        for (JsonElement element : session.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            JsonObject view = orderView(session, order, false);
            if ("BANK_TRANSFER".equals(paymentMethod)) {
                JsonObject bankInfo = storeCheckout(store).getAsJsonObject("bankAccount").deepCopy();
                bankInfo.add("bcOrderId", order.get("id"));
                view.add("orderBankInfo", bankInfo);
            }
            view.addProperty("paymentMethod", paymentMethod);
            view.addProperty("paid", paid);
            view.addProperty("status", "ORDERED");
            view.addProperty("createdDate", OrderEndpoints.now());
            view.add("statusUpdatedDate", view.get("createdDate"));
            view.add("userId", session.get("userId"));
            view.add("storeId", session.get("storeId"));
            view.addProperty("bcOrderGroupId", session.get("id").getAsLong());
            state.data().getAsJsonArray("orders").add(view.deepCopy());
            views.add(view);
            totalPrice += view.get("total").getAsDouble();
            totalVat += view.get("totalTaxAmount").getAsLong();
            currency = view.get("currency").getAsString();
            for (JsonElement line : order.getAsJsonArray("lines")) {
                JsonObject sessionLine = line.getAsJsonObject();
                JsonObject cartLine = cartLine(cart, sessionLine.get("cartItemId").getAsLong());
                if (cartLine != null) {
                    cart.remove(cartLine);
                }
                takeStock(activeItem(sessionLine.get("itemId").getAsLong()), sessionLine.get("modelId").getAsLong(),
                        order.get("branchId").getAsLong(), sessionLine.get("quantity").getAsLong());
            }
        }
        if (session.get("usePoint").getAsLong() > 0) {
            state.redeemPoints(store.get("id").getAsLong(), userId, session.get("usePoint").getAsLong(),
                    views.get(0).getAsJsonObject().get("id").getAsString());
        }
        double pointAmount = session.get("usePoint").getAsDouble()
                * store.getAsJsonObject("loyaltyPointSetting").get("exchangeAmount").getAsDouble();
        JsonObject answer = new JsonObject();
        answer.add("orders", views);
        answer.addProperty("paymentMethod", paymentMethod);
        answer.addProperty("paid", paid);
        answer.addProperty("totalPrice", Math.max(0, totalPrice - pointAmount));
        answer.add("totalVATAmount", totalVat > 0 ? new JsonPrimitive(totalVat) : JsonNull.INSTANCE);
        answer.addProperty("currency", currency);
        return answer;
    }

    /**
     * An order as OrderGroupInfoModel: with the shipping plans offered (while choosing) or the one
     * chosen, its note and totals (less the coupon's discounts, plus VAT and the fee), and the
     * coupon's discounts on it (gsOrderCoupons).
     */
    private JsonObject orderView(JsonObject session, JsonObject order, boolean withPlans) {
        JsonObject store = state.store(session.get("storeId").getAsLong());
        JsonObject branch = branch(session, order.get("branchId").getAsLong());
        JsonObject view = new JsonObject();
        view.add("id", order.get("id"));
        view.addProperty("type", "PRODUCT");
        JsonObject branchView = new JsonObject();
        branchView.add("id", branch.get("id"));
        branchView.add("name", branch.get("name"));
        view.add("branch", branchView);
        JsonObject seller = new JsonObject();
        seller.add("id", store.get("id"));
        seller.add("displayName", store.get("shopName"));
        seller.add("avatarURL", store.getAsJsonObject("info").getAsJsonObject("gsLogos").get("shopLogo"));
        view.add("seller", seller);
        JsonArray items = new JsonArray();
        long itemCount = 0;
        String currency = null;
        for (JsonElement element : order.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = activeItem(line.get("itemId").getAsLong());
            JsonObject model = ProductEndpoints.model(item, line.get("modelId").getAsLong());
            currency = item.get("currency").getAsString();
            JsonObject orderItem = new JsonObject();
            orderItem.add("bcOrderId", order.get("id"));
            orderItem.add("itemId", line.get("itemId"));
            orderItem.add("modelId", line.get("modelId"));
            orderItem.add("itemType", item.get("itemType"));
            orderItem.add("name", item.get("name"));
            orderItem.add("variationName", model == null ? JsonNull.INSTANCE : model.get("orgName"));
            orderItem.add("image", item.getAsJsonArray("images").size() > 0 ? item.getAsJsonArray("images").get(0) : JsonNull.INSTANCE);
            orderItem.add("price", line.get("price"));
            orderItem.addProperty("priceString", CartEndpoints.formatPrice(line.get("price").getAsDouble()) + " " + currency);
            orderItem.addProperty("currency", currency);
            orderItem.add("quantity", line.get("quantity"));
            orderItem.addProperty("flashSaleAmount", 0);
            items.add(orderItem);
            itemCount += line.get("quantity").getAsLong();
        }
        view.addProperty("itemCount", itemCount);
        view.addProperty("currency", currency);
        view.add("orderItems", items);
        view.add("deliveryInfo", session.has("deliveryInfo") ? session.get("deliveryInfo").deepCopy() : JsonNull.INSTANCE);
        double subtotal = linesTotal(order.getAsJsonArray("lines"));
        JsonArray coupons = orderCoupons(session, order);
        if (withPlans) {
            view.add("deliveryOrderGroups", shippingPlans(session, order));
        } else {
            double discount = promoAmount(coupons);
            long vat = cartEndpoints.vat(objects(order.getAsJsonArray("lines")));
            JsonObject deliveryOrder = order.getAsJsonObject("deliveryOrder");
            view.add("deliveryOrder", deliveryOrder);
            view.add("note", order.get("note"));
            view.addProperty("freeShipping", freeShipping(session, deliveryOrder.get("providerName").getAsString()));
            view.addProperty("earnPoint", earnPoint(store, subtotal - discount));
            view.addProperty("usePoint", session.get("usePoint").getAsDouble());
            view.addProperty("totalTaxAmount", vat);
            view.addProperty("total", subtotal - discount + vat + deliveryOrder.get("fee").getAsDouble());
            if (coupons.size() > 0) {
                // the order history reads the coupon of an order from here
                JsonObject couponInfo = coupons.get(0).getAsJsonObject().deepCopy();
                couponInfo.addProperty("promoAmount", discount);
                view.add("couponDiscountInfo", couponInfo);
            }
        }
        view.add("gsOrderWholesales", new JsonArray());
        view.add("gsOrderCoupons", coupons);
        return view;
    }

    // ------------------------------------------------------------------ payment gateway stand-in

    /**
     * The gateway's page: a stand-in that takes no payment. It sends the buyer back to the shop's
     * return address of the provider (the web views watch for it); whether the order is paid is
     * asked by the finish call.
     */
    private Reply gatewayPage(Request request) {
        String provider = request.path("provider");
        long sessionId = request.pathLong("bcOrderGroupId");
        String returnUrl = "PAYPAL".equalsIgnoreCase(provider)
                ? state.getBaseUrl() + "/gosell-buyer/orderservices2/api/payment/result/paypal?resultCode=0&bcOrderGroupId=" + sessionId
                : state.getBaseUrl() + "/orderservices2/api/payment/result/" + provider.toLowerCase() + "?vnp_ResponseCode=00&vnp_TxnRef=" + sessionId;
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"2;url=" + returnUrl + "\"></head><body>"
                + "<h3>Payment gateway (stand-in)</h3><p>No payment is taken here.</p>"
                + "<a id=\"return\" href=\"" + returnUrl + "\">Return to the shop</a></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply returnPage(Request request) {
        return Reply.bytes("text/html; charset=utf-8", "<html><body>Back to the shop.</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ sessions

    private JsonObject session(JsonObject user, long sessionId) {
        JsonElement session = state.data().getAsJsonObject("checkoutSessions").get(String.valueOf(sessionId));
        if (session == null || session.getAsJsonObject().get("userId").getAsLong() != user.get("id").getAsLong()) {
            throw HttpError.notFound("checkout session " + sessionId);
        }
        return session.getAsJsonObject();
    }

    /**
     * A session that can still be changed: not past its time, not completed or cancelled.
     */
    private JsonObject openSession(JsonObject user, long sessionId) {
        JsonObject session = session(user, sessionId);
        checkNotExpired(session);
        String status = session.get("status").getAsString();
        if (!OPEN.equals(status) && !PAYMENT_PENDING.equals(status)) {
            throw new Refusal("error.order.status.nextValueNotAllowed", session);
        }
        return session;
    }

    private static void checkNotExpired(JsonObject session) {
        if (!COMPLETED.equals(session.get("status").getAsString())
                && System.currentTimeMillis() > session.get("expiresAt").getAsLong()) {
            throw new Refusal("error.order.expired", session);
        }
    }

    /**
     * A session that cannot take the call, answered as the cart's error kinds: HTTP 400 with the
     * error key and the session's id and status as params.
     */
    private static class Refusal extends RuntimeException {
        final Reply reply;

        Refusal(String key, JsonObject session) {
            super(key);
            JsonObject params = new JsonObject();
            params.add("id", session.get("id"));
            params.add("status", session.get("status"));
            reply = cartError(key, params);
        }
    }

    private static Router.Handler refusing(Router.Handler handler) {
        return request -> {
            try {
                return handler.handle(request);
            } catch (Refusal refusal) {
                return refusal.reply;
            }
        };
    }

    // ------------------------------------------------------------------ items, stock, prices

    private JsonObject activeItem(long itemId) {
        for (JsonElement item : state.data().getAsJsonArray("items")) {
            JsonObject found = item.getAsJsonObject();
            if (found.get("id").getAsLong() == itemId) {
                return "ACTIVE".equals(found.get("status").getAsString()) ? found : null;
            }
        }
        return null;
    }

    /**
     * The stock entry {branchId, totalItem} of the item (or its model) at the branch: totalItem is
     * what is left there.
     */
    private static JsonObject stock(JsonObject item, long modelId, long branchId) {
        JsonObject model = ProductEndpoints.model(item, modelId);
        JsonArray branches = model != null ? model.getAsJsonArray("branches") : item.getAsJsonArray("branches");
        if (branches != null) {
            for (JsonElement branch : branches) {
                if (branch.getAsJsonObject().get("branchId").getAsLong() == branchId) {
                    return branch.getAsJsonObject();
                }
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("branchId", branchId);
        none.addProperty("totalItem", 0);
        return none;
    }

    /**
     * Takes a sold quantity from the branch's stock and counts it as sold on the item (and model).
     */
    private static void takeStock(JsonObject item, long modelId, long branchId, long quantity) {
        JsonObject stock = stock(item, modelId, branchId);
        stock.addProperty("totalItem", stock.get("totalItem").getAsLong() - quantity);
        JsonObject model = ProductEndpoints.model(item, modelId);
        for (JsonObject counted : model != null ? new JsonObject[]{item, model} : new JsonObject[]{item}) {
            if (counted.has("soldItem")) {
                counted.addProperty("soldItem", counted.get("soldItem").getAsLong() + quantity);
            }
        }
    }

    private static double linesTotal(JsonArray lines) {
        double total = 0;
        for (JsonElement line : lines) {
            total += line.getAsJsonObject().get("price").getAsDouble() * line.getAsJsonObject().get("quantity").getAsLong();
        }
        return total;
    }

    /**
     * The store's loyalty rule: ratePoint points for every full rateAmount spent.
     */
    private static double earnPoint(JsonObject store, double amount) {
        JsonObject setting = store.getAsJsonObject("loyaltyPointSetting");
        if (setting == null || !setting.get("enabled").getAsBoolean()) {
            return 0;
        }
        return Math.floor(amount / setting.get("rateAmount").getAsDouble()) * setting.get("ratePoint").getAsDouble();
    }

    private JsonObject branch(JsonObject session, long branchId) {
        for (JsonElement branch : state.store(session.get("storeId").getAsLong()).getAsJsonArray("branches")) {
            if (branch.getAsJsonObject().get("id").getAsLong() == branchId) {
                return branch.getAsJsonObject();
            }
        }
        throw HttpError.notFound("branch " + branchId);
    }

    private JsonObject storeCheckout(JsonObject store) {
        JsonObject stores = state.data().getAsJsonObject("checkout").getAsJsonObject("stores");
        if (!stores.has(store.get("id").getAsString())) {
            throw HttpError.notFound("checkout settings of store " + store.get("id"));
        }
        return stores.getAsJsonObject(store.get("id").getAsString());
    }

    private static JsonObject cartLine(JsonArray cart, long lineId) {
        for (JsonElement line : cart) {
            if (line.getAsJsonObject().get("id").getAsLong() == lineId) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the session's coupon

    /**
     * The session's coupon as the cart's coupon check answers it (CheckCouponResponseModel), or
     * null.
     */
    private static JsonObject coupon(JsonObject session) {
        return session.has("coupon") && session.get("coupon").isJsonObject() ? session.getAsJsonObject("coupon") : null;
    }

    /**
     * Whether the session's coupon is a free-shipping one of the provider.
     */
    private static boolean freeShipping(JsonObject session, String provider) {
        JsonObject coupon = coupon(session);
        return coupon != null && coupon.get("freeShipping").getAsBoolean()
                && coupon.getAsJsonArray("freeShippingProvider").contains(new JsonPrimitive(provider));
    }

    /**
     * What the session's free-shipping coupon takes off a fee of the provider: up to its
     * feeShippingValue (FIXED_AMOUNT), all of it without one.
     */
    private static double freeShippingOff(JsonObject session, String provider, double fee) {
        if (!freeShipping(session, provider)) {
            return 0;
        }
        String value = string(coupon(session), "feeShippingValue");
        return value == null ? fee : Math.min(fee, Double.parseDouble(value));
    }

    /**
     * The coupon's discounts on the order (DiscountItem): the coupon items of its branch's lines
     * that take something off; for a free-shipping coupon, one of no amount when the order's
     * chosen plan is of its providers.
     */
    private static JsonArray orderCoupons(JsonObject session, JsonObject order) {
        JsonArray found = new JsonArray();
        JsonObject coupon = coupon(session);
        if (coupon == null) {
            return found;
        }
        if (coupon.get("freeShipping").getAsBoolean()) {
            if (order.has("deliveryOrder") && order.get("deliveryOrder").isJsonObject()
                    && freeShipping(session, order.getAsJsonObject("deliveryOrder").get("providerName").getAsString())) {
                JsonObject entry = new JsonObject();
                entry.add("branchId", order.get("branchId"));
                entry.addProperty("promoAmount", 0);
                entry.add("couponCode", coupon.get("couponCode"));
                entry.add("couponType", coupon.get("couponType"));
                found.add(entry);
            }
            return found;
        }
        for (JsonElement item : coupon.getAsJsonArray("couponItems")) {
            if (item.getAsJsonObject().get("branchId").getAsLong() == order.get("branchId").getAsLong()
                    && item.getAsJsonObject().get("promoAmount").getAsDouble() > 0) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    private static double promoAmount(JsonArray discounts) {
        double total = 0;
        for (JsonElement discount : discounts) {
            total += discount.getAsJsonObject().get("promoAmount").getAsDouble();
        }
        return total;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    // ------------------------------------------------------------------ answers

    /**
     * A refusal the app's cart error extractor reads: HTTP 400 with the error key and its params.
     */
    private static Reply cartError(String key, JsonObject params) {
        JsonObject body = new JsonObject();
        body.addProperty("message", key);
        body.add("params", params);
        return Reply.json(400, body);
    }

    private static JsonObject itemError(String key, long branchId, long itemId, long modelId) {
        JsonObject params = new JsonObject();
        params.addProperty("branchId", branchId);
        params.addProperty("itemId", itemId);
        params.addProperty("modelId", modelId);
        JsonObject error = new JsonObject();
        error.addProperty("message", key);
        error.add("params", params);
        return error;
    }

    private static JsonObject param0(double value) {
        JsonObject params = new JsonObject();
        params.addProperty("param0", value);
        return params;
    }

    private static JsonArray array(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonArray() ? body.getAsJsonArray(name) : new JsonArray();
    }

    private static long longOf(JsonObject object, String name, long defaultValue) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsLong() : defaultValue;
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
