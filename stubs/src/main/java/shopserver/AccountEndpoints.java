// Replacement of the shop's REST server for this machine: accounts (SocialService) and the bell.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Guest (pre-activated) accounts, the current user's profile, logout, device tokens, and the
 * notification count of the bell. Paths are those of the app's rest/SocialService and
 * rest/MarketService.
 */
public class AccountEndpoints implements Endpoints {

    private final ShopState state;

    public AccountEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.post("/beehiveservices/api/account/pre-activate", this::createGuest);
        router.get("/beehiveservices/api/account", request -> Reply.json(ShopState.userView(request.requireUser())));
        router.post("/beehiveservices/api/account/logout", this::logout);
        router.delete("/beehiveservices/api/users/{userId}/device-tokens", this::deleteDeviceToken);
        router.get("/beehiveservices/api/notifications/bell", this::notificationCount);
    }

    /**
     * A new guest with fresh tokens, at the location (e.g. "vn-sg") and language asked for.
     */
    private Reply createGuest(Request request) {
        JsonObject guest = state.createGuest(request.query("locationCode"), request.query("langKey"));
        return Reply.json(201, ShopState.userView(guest));
    }

    /**
     * The number on the bell: the token user's unread notifications.
     */
    private Reply notificationCount(Request request) {
        JsonObject user = request.requireUser();
        return Reply.json(new JsonPrimitive(user.has("notificationCount") ? user.get("notificationCount").getAsInt() : 0));
    }

    /**
     * The caller's tokens stop working, and the answer is a new guest in the caller's location and
     * language, with its own tokens.
     */
    private Reply logout(Request request) {
        JsonObject user = request.user();
        String location = null;
        String language = null;
        if (user != null) {
            location = user.has("locationCode") ? user.get("locationCode").getAsString() : null;
            language = user.has("langKey") ? user.get("langKey").getAsString() : null;
            state.issueTokens(user);
        }
        return Reply.json(ShopState.userView(state.createGuest(location, language)));
    }

    private Reply deleteDeviceToken(Request request) {
        String token = request.query("token");
        if (token == null || token.isEmpty()) {
            throw HttpError.badRequest("token is needed");
        }
        return Reply.text(String.valueOf(removeDeviceToken(state, request.path("userId"), token)));
    }

    /**
     * Removes the token from the user's device tokens and gives how many were removed (0 or 1);
     * 404 for an unknown user.
     */
    static int removeDeviceToken(ShopState state, String userId, String token) {
        JsonObject user;
        try {
            user = state.user(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            throw HttpError.badRequest("userId must be a number");
        }
        if (user == null) {
            throw HttpError.notFound("user " + userId);
        }
        JsonArray tokens = user.has("deviceTokens") ? user.getAsJsonArray("deviceTokens") : new JsonArray();
        return tokens.remove(new JsonPrimitive(token)) ? 1 : 0;
    }
}
