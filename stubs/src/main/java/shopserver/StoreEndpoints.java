// Replacement of the shop's REST server for this machine: the store's configuration and settings.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The store calls of GoSellService that the app's start makes (mobile config, store info,
 * branches, GA code, loyalty and review settings, wholesale check, theme) and the store's Facebook
 * retargeting config (GeneralService).
 */
public class StoreEndpoints implements Endpoints {

    private final ShopState state;

    public StoreEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/beehiveservices/api/mobile-config", this::mobileConfig);
        router.get("/storeservice/api/shop-infos/stores/{storeId}/clientTypes/MOBILE", this::storeInfo);
        router.get("/storeservice/api/store-branch/store-front/active/{storeId}", this::activeBranches);
        router.get("/storeservice/api/stores/store-ga-code/{storeId}", this::gaCode);
        router.get("/beehiveservices/api/loyalty-point-settings/store/{storeId}",
                request -> setting(request, "loyaltyPointSetting"));
        router.get("/itemservice/api/store-item-reviews/store/{storeId}",
                request -> setting(request, "reviewSetting"));
        router.get("/facebookservices/api/retargeting-configs/store/{storeId}",
                request -> setting(request, "fbRetargetingConfig"));
        router.get("/orderservices2/api/check-user-has-wholesale/{storeId}/{userId}", this::wholesaleUser);
        router.get("/themeservices/api/store/{sellerId}/themes/active/value", this::activeTheme);
    }

    /**
     * GSMobileThemeConfigModel of the store whose app has the bundle id; the theme-engine URL only
     * when check_new_theme is true.
     */
    private Reply mobileConfig(Request request) {
        String bundleId = request.query("bundle_id");
        if (bundleId == null || bundleId.isEmpty()) {
            throw HttpError.badRequest("bundle_id is needed");
        }
        JsonObject store = state.storeByBundleId(bundleId);
        if (store == null) {
            throw HttpError.notFound("app " + bundleId);
        }
        JsonObject config = new JsonObject();
        config.addProperty("bundleId", bundleId);
        config.add("shopId", store.get("id"));
        config.add("shopName", store.get("shopName"));
        config.add("colorPrimary", store.get("colorPrimary"));
        config.add("colorSecondary", store.get("colorSecondary"));
        config.add("languages", store.get("languages"));
        config.addProperty("newThemeEngineUrl",
                request.queryBoolean("check_new_theme", false) ? store.get("newThemeEngineUrl").getAsString() : "");
        return Reply.json(config);
    }

    /**
     * GSStoreInfoModel: the store's "info" fields with its id and name.
     */
    private Reply storeInfo(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        JsonObject info = store.getAsJsonObject("info").deepCopy();
        info.add("storeId", store.get("id"));
        info.add("shopName", store.get("shopName"));
        return Reply.json(info);
    }

    private Reply activeBranches(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        JsonArray active = new JsonArray();
        for (JsonElement branch : store.getAsJsonArray("branches")) {
            if ("ACTIVE".equals(branch.getAsJsonObject().get("status").getAsString())) {
                active.add(branch);
            }
        }
        return Reply.page(active, request, 20);
    }

    private Reply gaCode(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        JsonObject code = new JsonObject();
        code.add("storeId", store.get("id"));
        code.add("gaCode", store.get("gaCode"));
        return Reply.json(code);
    }

    /**
     * A settings object kept on the store under the given key, with the store id.
     */
    private Reply setting(Request request, String key) {
        JsonObject store = state.store(request.pathLong("storeId"));
        if (!store.has(key)) {
            throw HttpError.notFound(key + " of store " + store.get("id"));
        }
        JsonObject setting = store.getAsJsonObject(key).deepCopy();
        setting.add("storeId", store.get("id"));
        return Reply.json(setting);
    }

    /**
     * WholeSaleUser: wholeSale is true only for a user on the store's wholesale list.
     */
    private Reply wholesaleUser(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        long userId = request.pathLong("userId");
        boolean wholeSale = false;
        for (JsonElement id : store.getAsJsonArray("wholesaleUserIds")) {
            wholeSale |= id.getAsLong() == userId;
        }
        JsonObject answer = new JsonObject();
        answer.add("storeId", store.get("id"));
        answer.addProperty("userId", userId);
        answer.addProperty("wholeSale", wholeSale);
        return Reply.json(answer);
    }

    /**
     * The store's active theme for the platform (APP by default), as JSON text: the app reads it
     * as a String and parses it itself.
     */
    private Reply activeTheme(Request request) {
        JsonObject store = state.store(request.pathLong("sellerId"));
        String platform = request.query("platform") == null ? "APP" : request.query("platform");
        JsonObject themes = store.getAsJsonObject("themes");
        if (themes == null || !themes.has(platform)) {
            throw HttpError.notFound("active " + platform + " theme of store " + store.get("id"));
        }
        return Reply.text(ShopState.GSON.toJson(themes.get(platform)));
    }
}
