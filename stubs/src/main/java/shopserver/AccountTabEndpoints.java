// Replacement of the shop's REST server for this machine: what the account tab and its screens ask.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Log-in with a password, sign-up, social (Facebook) log-in, profile update, password change and
 * avatar upload (rest/SocialService, rest/GeneralService); the store's membership levels, a
 * customer's rewards and loyalty points, the Facebook log-in setting and the customer profile
 * and the customer's address (rest/services/GoSellService). Seed keys: users, memberships, rewards,
 * loyaltyPoints, facebookAppConfigs, facebookAccounts (what Facebook would say a token belongs to),
 * customerProfiles, customerAddresses; uploaded pictures are kept under "uploads".
 */
public class AccountTabEndpoints implements Endpoints {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final ShopState state;

    public AccountTabEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.post("/beehiveservices/api/account/authenticate", this::authenticate);
        router.post("/beehiveservices/api/account/register", this::signUp);
        router.post("/beehiveservices/api/account/social/{provider}", this::socialLogin);
        router.put("/beehiveservices/api/account", this::updateAccount);
        router.post("/beehiveservices/api/account/change-password", this::changePassword);
        router.post("/mediaservices/api/uploads", this::upload);
        router.get("/media/uploads/{name}", this::uploaded);
        router.get("/beehiveservices/api/memberships", this::memberships);
        router.get("/beehiveservices/api/memberships/level", this::membershipLevel);
        router.get("/orderservices2/api/gs-discount/rewards/store/{storeId}/user/{userId}", this::rewards);
        router.get("/orderservices2/api/loyalty-earning-points/all-point-types/summary", this::loyaltySummary);
        router.get("/orderservices2/api/loyalty-earning-points/all-point-types/earn", this::loyaltyAvailable);
        router.get("/orderservices2/api/loyalty-earning-points/earning-point-details/list",
                request -> Reply.json(loyaltyEntries(request, "EARN")));
        router.get("/orderservices2/api/loyalty-spending-points/spending-point-details/list",
                request -> Reply.json(loyaltyEntries(request, "REDEEM")));
        router.get("/facebookservices/api/app-configs/store/{storeId}/enabled-login", request -> facebookConfig(request, "enabledLogin"));
        router.get("/facebookservices/api/app-configs/store/{storeId}/client-id", request -> facebookConfig(request, "clientId"));
        router.get("/beehiveservices/api/customer-profiles/{storeId}/{userId}/GOSELL", this::customerProfile);
        router.put("/beehiveservices/api/customer-profiles/edit/storefront/{storeId}", this::editCustomerProfile);
        router.get("/beehiveservices/api/customer-addresses/{storeId}/{userId}/GOSELL", this::customerAddress);
        router.put("/beehiveservices/api/customer-addresses", this::saveCustomerAddress);
    }

    // ------------------------------------------------------------------ log-in and sign-up

    /**
     * {username, password}: the username is the login (e-mail or "+84:0912345678") or the e-mail
     * of an activated account. The account gets new tokens.
     */
    private Reply authenticate(Request request) {
        JsonObject body = request.json();
        String username = text(body, "username");
        String password = text(body, "password");
        if (username.isEmpty() || password.isEmpty()) {
            throw HttpError.badRequest("username and password are needed");
        }
        for (JsonElement element : state.users()) {
            JsonObject user = element.getAsJsonObject();
            if (ShopState.isActivated(user) && (username.equalsIgnoreCase(text(user, "login"))
                    || username.equalsIgnoreCase(text(user, "email")))) {
                if (!password.equals(text(user, "password"))) {
                    break;
                }
                state.issueTokens(user);
                return Reply.json(ShopState.userView(user));
            }
        }
        throw new HttpError(401, "error.user.badCredentials", "wrong username or password");
    }

    /**
     * {displayName, email | mobile {countryCode, phoneNumber}, password, langKey, locationCode,
     * mergeWithUserId}: the guest being merged becomes the new account (keeping its id), else a new
     * user is made. The login is the e-mail, or "countryCode:phoneNumber".
     */
    private Reply signUp(Request request) {
        JsonObject body = request.json();
        String displayName = text(body, "displayName");
        String email = text(body, "email");
        String password = text(body, "password");
        JsonObject mobile = body.has("mobile") && body.get("mobile").isJsonObject() ? body.getAsJsonObject("mobile") : null;
        String login;
        if (!email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) {
                throw new HttpError(400, "error.user.emailInvalid", "not an e-mail address");
            }
            login = email.toLowerCase();
        } else if (mobile != null && !text(mobile, "phoneNumber").isEmpty()) {
            login = text(mobile, "countryCode") + ":" + text(mobile, "phoneNumber");
        } else {
            throw HttpError.badRequest("an e-mail or a mobile is needed");
        }
        if (displayName.isEmpty() || password.length() < 8) {
            throw HttpError.badRequest("a display name and a password of at least 8 characters are needed");
        }
        for (JsonElement element : state.users()) {
            JsonObject other = element.getAsJsonObject();
            if (ShopState.isActivated(other) && (login.equalsIgnoreCase(text(other, "login"))
                    || (!email.isEmpty() && email.equalsIgnoreCase(text(other, "email"))))) {
                throw new HttpError(409, "error.user.exists", login + " already has an account");
            }
        }
        JsonObject user = guestToMerge(body, text(body, "locationCode"), text(body, "langKey"));
        user.addProperty("login", login);
        user.addProperty("displayName", displayName);
        user.addProperty("password", password);
        if (!email.isEmpty()) {
            user.addProperty("email", email);
        }
        if (mobile != null) {
            user.add("mobile", mobile.deepCopy());
        }
        user.addProperty("activated", true);
        state.issueTokens(user);
        return Reply.json(201, ShopState.userView(user));
    }

    /**
     * {token, mergeWithUserId, langKey, location, domain, goSellShopName, goSellShopUrl,
     * fromStore}: the token names a Facebook account (seed "facebookAccounts", what Facebook would
     * answer); its user logs in, or, the first time, the guest being merged becomes that account.
     */
    private Reply socialLogin(Request request) {
        if (!"facebook".equalsIgnoreCase(request.path("provider"))) {
            throw HttpError.badRequest("unknown provider " + request.path("provider"));
        }
        JsonObject body = request.json();
        JsonObject account = null;
        for (JsonElement element : array("facebookAccounts")) {
            if (text(element.getAsJsonObject(), "token").equals(text(body, "token"))) {
                account = element.getAsJsonObject();
            }
        }
        if (account == null) {
            throw new HttpError(401, "error.social.invalidToken", "the Facebook token is not valid");
        }
        String login = "facebook:" + text(account, "facebookId");
        JsonObject user = null;
        for (JsonElement element : state.users()) {
            if (login.equals(text(element.getAsJsonObject(), "login"))) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null) {
            user = guestToMerge(body, text(body, "location"), text(body, "langKey"));
            user.addProperty("login", login);
            user.add("displayName", account.get("name"));
            user.add("email", account.get("email"));
            user.addProperty("activated", true);
        }
        state.issueTokens(user);
        return Reply.json(ShopState.userView(user));
    }

    /**
     * The guest named by mergeWithUserId, or a new guest when it is unknown or already an account.
     */
    private JsonObject guestToMerge(JsonObject body, String location, String language) {
        JsonObject user = null;
        try {
            user = state.user(Long.parseLong(text(body, "mergeWithUserId")));
        } catch (NumberFormatException e) {
            // no guest to merge
        }
        if (user == null || ShopState.isActivated(user)) {
            user = state.createGuest(location, language);
        }
        return user;
    }

    // ------------------------------------------------------------------ the token user's account

    /**
     * Updates the fields sent: avatarUrl, displayName, email, dateOfBirth, gender, mobile (null
     * removes it), langKey. A malformed e-mail is 400 error.user.emailInvalid; an e-mail another
     * account has is 409.
     */
    private Reply updateAccount(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        if (body.has("email") && !body.get("email").isJsonNull()) {
            String email = body.get("email").getAsString();
            if (!EMAIL.matcher(email).matches()) {
                throw new HttpError(400, "error.user.emailInvalid", "not an e-mail address");
            }
            for (JsonElement element : state.users()) {
                JsonObject other = element.getAsJsonObject();
                if (other != user && email.equalsIgnoreCase(text(other, "email"))) {
                    throw new HttpError(409, "error.user.emailUsed", email + " belongs to another account");
                }
            }
            user.addProperty("email", email);
        }
        if (body.has("displayName") && !text(body, "displayName").trim().isEmpty()) {
            user.addProperty("displayName", text(body, "displayName").trim());
        }
        if (body.has("avatarUrl") && body.get("avatarUrl").isJsonObject()) {
            user.add("avatar", body.get("avatarUrl").deepCopy());
        }
        if (body.has("dateOfBirth") && !body.get("dateOfBirth").isJsonNull()) {
            user.add("birthday", body.get("dateOfBirth"));
        }
        if (body.has("gender") && !body.get("gender").isJsonNull()) {
            user.add("gender", body.get("gender"));
        }
        if (body.has("mobile")) {
            if (body.get("mobile").isJsonNull()) {
                user.remove("mobile");
            } else {
                user.add("mobile", body.get("mobile").deepCopy());
            }
        }
        if (body.has("langKey") && !text(body, "langKey").isEmpty()) {
            user.addProperty("langKey", text(body, "langKey").toLowerCase());
        }
        return Reply.json(ShopState.userView(user));
    }

    /**
     * {currentPassword, newPassword}: 400 error.user.badPassword when the current one is wrong.
     */
    private Reply changePassword(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        if (!ShopState.isActivated(user) || !text(body, "currentPassword").equals(text(user, "password"))) {
            throw new HttpError(400, "error.user.badPassword", "the current password is wrong");
        }
        if (text(body, "newPassword").length() < 8) {
            throw HttpError.badRequest("the new password needs at least 8 characters");
        }
        user.addProperty("password", text(body, "newPassword"));
        return Reply.text("OK");
    }

    // ------------------------------------------------------------------ pictures

    /**
     * The body is one picture (its content type says which kind); it is kept and answered as a
     * list of one ImageUploadResponse {imageId, urlPrefix, extension}.
     */
    private Reply upload(Request request) {
        request.requireUser();
        String type = request.header("Content-Type") == null ? "" : request.header("Content-Type").toLowerCase();
        String extension = type.contains("png") ? "png" : type.contains("jpeg") || type.contains("jpg") ? "jpg" : null;
        if (extension == null || request.bodyBytes.length == 0) {
            throw HttpError.badRequest("a PNG or JPEG body is needed");
        }
        String imageId = "upload-" + state.nextId("nextUploadId");
        if (!state.data().has("uploads")) {
            state.data().add("uploads", new JsonObject());
        }
        state.data().getAsJsonObject("uploads").addProperty(imageId + "." + extension,
                Base64.getEncoder().encodeToString(request.bodyBytes));
        JsonObject image = new JsonObject();
        image.addProperty("imageId", imageId);
        image.addProperty("urlPrefix", state.getBaseUrl() + "/media/uploads");
        image.addProperty("extension", extension);
        image.addProperty("domain", request.query("domain"));
        JsonArray answer = new JsonArray();
        answer.add(image);
        return Reply.json(answer);
    }

    private Reply uploaded(Request request) {
        String name = request.path("name");
        JsonObject uploads = state.data().getAsJsonObject("uploads");
        if (uploads == null || !uploads.has(name)) {
            throw HttpError.notFound("picture " + name);
        }
        return Reply.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg",
                Base64.getDecoder().decode(uploads.get(name).getAsString()));
    }

    // ------------------------------------------------------------------ membership, rewards, points

    /**
     * The store's membership levels, by priority (lowest first), a page at a time.
     */
    private Reply memberships(Request request) {
        long sellerId = Long.parseLong(request.query("sellerId"));
        List<JsonObject> levels = new ArrayList<>();
        for (JsonElement level : array("memberships")) {
            if (level.getAsJsonObject().get("sellerId").getAsLong() == sellerId) {
                JsonObject view = level.getAsJsonObject().deepCopy();
                view.remove("customerIds");
                levels.add(view);
            }
        }
        levels.sort(Comparator.comparingInt(level -> level.get("priority").getAsInt()));
        JsonArray sorted = new JsonArray();
        levels.forEach(sorted::add);
        return Reply.page(sorted, request, 10);
    }

    /**
     * The level of the store that lists the customer; 404 when the customer has none.
     */
    private Reply membershipLevel(Request request) {
        long sellerId = Long.parseLong(request.query("sellerId"));
        long customerId = ownId(request, request.query("customerId"));
        for (JsonElement level : array("memberships")) {
            JsonObject membership = level.getAsJsonObject();
            if (membership.get("sellerId").getAsLong() == sellerId
                    && membership.getAsJsonArray("customerIds").contains(new JsonPrimitive(customerId))) {
                JsonObject view = membership.deepCopy();
                view.remove("customerIds");
                return Reply.json(view);
            }
        }
        throw HttpError.notFound("membership level of customer " + customerId);
    }

    /**
     * RewardResponse: the user's rewards in the store, with their count.
     */
    private Reply rewards(Request request) {
        long storeId = request.pathLong("storeId");
        long userId = ownId(request, request.path("userId"));
        JsonArray rewards = new JsonArray();
        for (JsonElement reward : array("rewards")) {
            JsonObject entry = reward.getAsJsonObject();
            if (entry.get("storeId").getAsLong() == storeId && entry.get("userId").getAsLong() == userId) {
                rewards.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalRewards", rewards.size());
        answer.add("rewards", rewards);
        return Reply.json(answer);
    }

    /**
     * The buyer's points by event: EARN (all earned) and REDEEM (all spent).
     */
    private Reply loyaltySummary(Request request) {
        JsonArray summary = new JsonArray();
        for (String event : new String[]{"EARN", "REDEEM"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("event", event);
            entry.addProperty("value", total(loyaltyEntries(request, event)));
            summary.add(entry);
        }
        return Reply.json(summary);
    }

    /**
     * The points the buyer can still spend, as the checkouts count them (ShopState.availablePoints).
     */
    private Reply loyaltyAvailable(Request request) {
        JsonObject entry = new JsonObject();
        entry.addProperty("event", "EARN");
        entry.addProperty("value", state.availablePoints(Long.parseLong(request.query("storeId")), ownId(request, request.query("buyerId"))));
        return Reply.json(entry);
    }

    private JsonArray loyaltyEntries(Request request, String event) {
        long storeId = Long.parseLong(request.query("storeId"));
        long buyerId = ownId(request, request.query("buyerId"));
        JsonArray entries = new JsonArray();
        for (JsonElement element : array("loyaltyPoints")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("storeId").getAsLong() == storeId && entry.get("buyerId").getAsLong() == buyerId
                    && event.equals(text(entry, "event"))) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static long total(JsonArray entries) {
        long total = 0;
        for (JsonElement entry : entries) {
            total += entry.getAsJsonObject().get("value").getAsLong();
        }
        return total;
    }

    /**
     * The store's Facebook app config: its enabledLogin or its clientId.
     */
    private Reply facebookConfig(Request request, String field) {
        long storeId = request.pathLong("storeId");
        for (JsonElement config : array("facebookAppConfigs")) {
            if (config.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                JsonObject answer = new JsonObject();
                answer.addProperty("storeId", storeId);
                answer.add(field, config.getAsJsonObject().get(field));
                return Reply.json(answer);
            }
        }
        throw HttpError.notFound("Facebook app config of store " + storeId);
    }

    // ------------------------------------------------------------------ customer profile

    /**
     * The user's customer profile in the store (CustomerProfileModel), made on first request.
     */
    private Reply customerProfile(Request request) {
        long storeId = request.pathLong("storeId");
        long userId = ownId(request, request.path("userId"));
        return Reply.json(profile(storeId, state.user(userId)));
    }

    /**
     * {birthday, gender, id}: updates the token user's profile in the store; the answer is the
     * profile as text.
     */
    private Reply editCustomerProfile(Request request) {
        JsonObject profile = profile(request.pathLong("storeId"), request.requireUser());
        JsonObject body = request.json();
        if (body.has("id") && body.get("id").getAsLong() != profile.get("id").getAsLong()) {
            throw new HttpError(403, "error.forbidden", "not the user's profile");
        }
        for (String field : new String[]{"birthday", "gender"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                profile.add(field, body.get(field));
            }
        }
        return Reply.text(ShopState.GSON.toJson(profile));
    }

    /**
     * The user's address in the store (CustomerProfileAddressModel); 404 while they have none.
     */
    private Reply customerAddress(Request request) {
        long storeId = request.pathLong("storeId");
        long userId = ownId(request, request.path("userId"));
        JsonObject address = address(storeId, userId);
        if (address == null) {
            throw HttpError.notFound("address of user " + userId);
        }
        return Reply.json(address);
    }

    /**
     * Stores the token user's address (CustomerProfileAddressModel) in the store the body names, or,
     * without one, the store of the user's customer profile; the answer is the address as text.
     * A country, a street address and a city (locationCode) are required.
     */
    private Reply saveCustomerAddress(Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        if (text(body, "countryCode").isEmpty() || text(body, "address").trim().isEmpty() || text(body, "locationCode").isEmpty()) {
            throw HttpError.badRequest("countryCode, address and locationCode are needed");
        }
        long userId = user.get("id").getAsLong();
        long storeId;
        if (!text(body, "storeId").isEmpty()) {
            storeId = body.get("storeId").getAsLong();
        } else {
            storeId = state.data().getAsJsonArray("stores").get(0).getAsJsonObject().get("id").getAsLong();
            for (JsonElement profile : array("customerProfiles")) {
                if (String.valueOf(userId).equals(text(profile.getAsJsonObject(), "userId"))) {
                    storeId = profile.getAsJsonObject().get("storeId").getAsLong();
                }
            }
        }
        state.store(storeId);
        JsonObject address = address(storeId, userId);
        if (address == null) {
            if (!state.data().has("customerAddresses")) {
                state.data().add("customerAddresses", new JsonArray());
            }
            address = new JsonObject();
            address.addProperty("id", state.nextId("nextCustomerAddressId"));
            state.data().getAsJsonArray("customerAddresses").add(address);
        }
        for (String field : new String[]{"address", "address2", "city", "countryCode", "locationCode", "districtCode", "wardCode", "zipCode"}) {
            address.add(field, body.has(field) ? body.get(field) : null);
        }
        address.addProperty("storeId", storeId);
        address.addProperty("userId", userId);
        return Reply.text(ShopState.GSON.toJson(address));
    }

    private JsonObject address(long storeId, long userId) {
        for (JsonElement element : array("customerAddresses")) {
            JsonObject address = element.getAsJsonObject();
            if (address.get("storeId").getAsLong() == storeId && address.get("userId").getAsLong() == userId) {
                return address;
            }
        }
        return null;
    }

    private JsonObject profile(long storeId, JsonObject user) {
        if (!state.data().has("customerProfiles")) {
            state.data().add("customerProfiles", new JsonArray());
        }
        String userId = user.get("id").getAsString();
        for (JsonElement element : state.data().getAsJsonArray("customerProfiles")) {
            JsonObject profile = element.getAsJsonObject();
            if (profile.get("storeId").getAsLong() == storeId && userId.equals(text(profile, "userId"))) {
                return profile;
            }
        }
        state.store(storeId);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", state.nextId("nextCustomerProfileId"));
        profile.addProperty("storeId", storeId);
        profile.addProperty("userId", userId);
        profile.add("fullName", user.get("displayName"));
        profile.add("email", user.get("email"));
        profile.addProperty("saleChannel", "GOSELL");
        profile.addProperty("guest", !ShopState.isActivated(user));
        state.data().getAsJsonArray("customerProfiles").add(profile);
        return profile;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The id asked about, which must be the token user's own (401 without a token, 403 for
     * another's).
     */
    private static long ownId(Request request, String id) {
        JsonObject user = request.requireUser();
        long asked;
        try {
            asked = Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw HttpError.badRequest("a user id is needed");
        }
        if (asked != user.get("id").getAsLong()) {
            throw new HttpError(403, "error.forbidden", "not the user's own data");
        }
        return asked;
    }

    private JsonArray array(String key) {
        return state.data().has(key) ? state.data().getAsJsonArray(key) : new JsonArray();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
