// Replacement of the shop's REST server for this machine: the shop's in-memory state.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Everything the server knows, as Gson trees loaded from the seed file (stubs/data/shop.json), so
 * fields pass through to the app as they are written there. "{base}" in the seed becomes this
 * server's own address. Also keeps the request log that tests read at /__stub/requests.
 */
public class ShopState {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static final long ACCESS_TOKEN_SECONDS = 24 * 3600;
    private static final long REFRESH_TOKEN_SECONDS = 30 * 24 * 3600;

    private final File seedFile;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final byte[] tokenKey = new byte[32];
    private JsonObject data;
    private JsonArray requests = new JsonArray();

    public ShopState(File seedFile, String baseUrl) {
        this.seedFile = seedFile;
        this.baseUrl = baseUrl;
        random.nextBytes(tokenKey);
        reset();
    }

    /**
     * The seed file: system property stub.data, else stubs/data/shop.json, else data/shop.json
     * (relative to the working directory).
     */
    public static File seedFile() {
        String property = System.getProperty("stub.data");
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        File fromRoot = new File("stubs/data/shop.json");
        if (fromRoot.isFile()) {
            return fromRoot;
        }
        File fromModule = new File("data/shop.json");
        if (fromModule.isFile()) {
            return fromModule;
        }
        throw new IllegalStateException("no seed: set -Dstub.data or run from the project or stubs/ folder ("
                + fromRoot.getAbsolutePath() + ")");
    }

    /**
     * Reloads the seed and clears the request log.
     */
    public synchronized void reset() {
        String text;
        try {
            text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedFile, e);
        }
        data = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (!user.getAsJsonObject().has("accessToken")) {
                issueTokens(user.getAsJsonObject());
            }
        }
        requests = new JsonArray();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public JsonObject data() {
        return data;
    }

    // ------------------------------------------------------------------ store

    public JsonObject store(long storeId) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("id").getAsLong() == storeId) {
                return store.getAsJsonObject();
            }
        }
        throw HttpError.notFound("store " + storeId);
    }

    /**
     * The store whose app has this bundle id, or null.
     */
    public JsonObject storeByBundleId(String bundleId) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            for (JsonElement id : store.getAsJsonObject().getAsJsonArray("bundleIds")) {
                if (id.getAsString().equals(bundleId)) {
                    return store.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Ids come from the seed's counters (e.g. "nextUserId") and go up by one.
     */
    public long nextId(String counter) {
        long id = data.get(counter).getAsLong();
        data.addProperty(counter, id + 1);
        return id;
    }

    // ------------------------------------------------------------------ product carts

    /**
     * The user's product cart: its lines {id, branchId, itemId, modelId (-1 for none), quantity,
     * checked}, kept under "productCarts" by user id; empty on first use.
     */
    public JsonArray productCart(long userId) {
        JsonObject carts = data.getAsJsonObject("productCarts");
        if (!carts.has(String.valueOf(userId))) {
            carts.add(String.valueOf(userId), new JsonArray());
        }
        return carts.getAsJsonArray(String.valueOf(userId));
    }

    // ------------------------------------------------------------------ loyalty points

    /**
     * The loyalty point events (EARN, REDEEM) of every buyer, kept under "loyaltyPoints".
     */
    public JsonArray loyaltyPoints() {
        if (!data.has("loyaltyPoints")) {
            data.add("loyaltyPoints", new JsonArray());
        }
        return data.getAsJsonArray("loyaltyPoints");
    }

    /**
     * The buyer's points still to spend: earned (not expired) less spent.
     */
    public long availablePoints(long storeId, long buyerId) {
        long available = 0;
        for (JsonElement element : loyaltyPoints()) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("storeId").getAsLong() != storeId || entry.get("buyerId").getAsLong() != buyerId) {
                continue;
            }
            String event = entry.get("event").getAsString();
            if ("EARN".equals(event)) {
                if (!entry.has("expiredDay") || Instant.parse(entry.get("expiredDay").getAsString()).isAfter(Instant.now())) {
                    available += entry.get("value").getAsLong();
                }
            } else if ("REDEEM".equals(event)) {
                available -= entry.get("value").getAsLong();
            }
        }
        return Math.max(0, available);
    }

    /**
     * Takes the points an order used from the buyer: a REDEEM event naming the order.
     */
    public void redeemPoints(long storeId, long buyerId, long value, String orderId) {
        JsonObject redeem = new JsonObject();
        redeem.addProperty("id", nextId("nextLoyaltyPointId"));
        redeem.addProperty("storeId", storeId);
        redeem.addProperty("buyerId", buyerId);
        redeem.addProperty("event", "REDEEM");
        redeem.addProperty("value", value);
        redeem.addProperty("sourceId", orderId);
        redeem.addProperty("sourceType", "ORDER");
        redeem.addProperty("createdDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        loyaltyPoints().add(redeem);
    }

    // ------------------------------------------------------------------ users and tokens

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    public JsonObject user(long userId) {
        for (JsonElement user : users()) {
            if (user.getAsJsonObject().get("id").getAsLong() == userId) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user holding this access token, or null when no one does or the token has expired.
     */
    public JsonObject userByAccessToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement user : users()) {
            JsonElement held = user.getAsJsonObject().get("accessToken");
            if (held != null && !held.isJsonNull() && held.getAsString().equals(token)) {
                return tokenExpiry(token) > System.currentTimeMillis() / 1000 ? user.getAsJsonObject() : null;
            }
        }
        return null;
    }

    /**
     * Gives the user a new access and refresh token (JWTs with sub, auth, iat, exp); the old ones
     * stop working.
     */
    public void issueTokens(JsonObject user) {
        String role = isActivated(user) ? "ROLE_USER" : "ROLE_GUEST";
        user.addProperty("accessToken", jwt(user.get("id").getAsLong(), role, ACCESS_TOKEN_SECONDS));
        user.addProperty("refreshToken", jwt(user.get("id").getAsLong(), role, REFRESH_TOKEN_SECONDS));
    }

    /**
     * A guest (pre-activated) user with fresh tokens. The location code is like "VN-SG"; its first
     * two letters give the country.
     */
    public JsonObject createGuest(String locationCode, String langKey) {
        long id = nextId("nextUserId");
        String location = locationCode == null || locationCode.isEmpty() ? "VN-SG" : locationCode.toUpperCase();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("login", "guest_" + id);
        user.addProperty("displayName", "guest_" + id);
        user.addProperty("langKey", langKey == null || langKey.isEmpty() ? "vi" : langKey.toLowerCase());
        user.addProperty("locationCode", location);
        user.addProperty("countryCode", location.length() >= 2 ? location.substring(0, 2) : location);
        user.addProperty("activated", false);
        user.addProperty("notificationCount", 0);
        user.add("deviceTokens", new JsonArray());
        issueTokens(user);
        users().add(user);
        return user;
    }

    public static boolean isActivated(JsonObject user) {
        return user.has("activated") && user.get("activated").getAsBoolean();
    }

    /**
     * The user as the app reads it (GoSellUser): the stored fields without the password and device
     * tokens, plus "logged", true for an activated account.
     */
    public static JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("deviceTokens");
        view.addProperty("logged", isActivated(user));
        return view;
    }

    private String jwt(long userId, String role, long lifetimeSeconds) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(userId));
        claims.addProperty("auth", role);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetimeSeconds);
        claims.addProperty("jti", Long.toHexString(random.nextLong()));
        String unsigned = base64(GSON.toJson(header).getBytes(StandardCharsets.UTF_8)) + "."
                + base64(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return unsigned + "." + base64(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long tokenExpiry(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        try {
            String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return JsonParser.parseString(claims).getAsJsonObject().get("exp").getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ------------------------------------------------------------------ request log

    public void logRequest(String method, String path, Map<String, String> query, int status) {
        JsonObject entry = new JsonObject();
        entry.addProperty("method", method);
        entry.addProperty("path", path);
        JsonObject queryObject = new JsonObject();
        query.forEach(queryObject::addProperty);
        entry.add("query", queryObject);
        entry.addProperty("status", status);
        requests.add(entry);
    }

    public JsonArray requests() {
        return requests;
    }
}
