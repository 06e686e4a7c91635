// Replacement of the shop's REST server for this machine: the app's general calls (GeneralService).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Terms of a taxonomy, the force-update config of a platform, and dropping a device token at
 * logout. Paths are those of the app's rest/GeneralService.
 */
public class GeneralEndpoints implements Endpoints {

    private final ShopState state;

    public GeneralEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/catalogservices/api/terms", this::terms);
        router.get("/beehiveservices/api/app-configs/force-update", this::forceUpdate);
        router.post("/beehiveservices/api/device-tokens/logout", this::logoutDeviceToken);
    }

    /**
     * The terms of the taxonomy (all terms without one), as JSON text: the app reads a String.
     */
    private Reply terms(Request request) {
        String taxonomy = request.query("taxonomy");
        JsonArray terms = new JsonArray();
        for (JsonElement term : state.data().getAsJsonArray("terms")) {
            if (taxonomy == null || taxonomy.equals(term.getAsJsonObject().get("taxonomy").getAsString())) {
                terms.add(term);
            }
        }
        return Reply.text(ShopState.GSON.toJson(terms));
    }

    /**
     * ConfigModel (warning, force, updateCategory) of the platform, ANDROID by default.
     */
    private Reply forceUpdate(Request request) {
        String platform = request.query("platform") == null ? "ANDROID" : request.query("platform").toUpperCase();
        JsonObject configs = state.data().getAsJsonObject("appConfigs");
        if (!configs.has(platform)) {
            throw HttpError.notFound("app config of " + platform);
        }
        JsonObject config = configs.getAsJsonObject(platform).deepCopy();
        config.addProperty("platform", platform);
        return Reply.json(config);
    }

    private Reply logoutDeviceToken(Request request) {
        String userId = request.query("userId");
        String token = request.query("deviceToken");
        if (userId == null || token == null || token.isEmpty()) {
            throw HttpError.badRequest("userId and deviceToken are needed");
        }
        return Reply.text(String.valueOf(AccountEndpoints.removeDeviceToken(state, userId, token)));
    }
}
