// Replacement of the shop's REST server for this machine: the home page, menus, collections, flash sales, pages and search.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the app's home and catalogue screens ask for:
 * <ul>
 * <li>GET /theme-engine/{lang}: the theme-engine home page (HTML) of the store whose newThemeEngineUrl
 * is this server's /theme-engine, in that language (vi when none), listing
 * its collections, products (with add-to-cart and buy-now links), services, today's flash sale,
 * pages and search in the link forms the app routes; it greets the user of the Authorization
 * header and leaves StatusBarHeight pixels free at its top.</li>
 * <li>GET /itemservice/api/menus?sellerId: the store's menus; GET
 * /itemservice/api/menus/{menuId}/menu-items: a menu's entries as a tree (subItems), the store's
 * header menu being its "Top Menu".</li>
 * <li>GET /itemservice/api/collections/{collectionId}: a collection's name; GET
 * /itemservice/api/store/storefront/{storeId}/products_services?collectionId&sort&page&size: its
 * products and services (as the storefront's item list gives them).</li>
 * <li>GET /itemservice/api/campaigns/{storeId}/date/{date}: the flash sale campaigns of a day (UTC),
 * with the next day's first as upcomingCampaign when includeNext is true; GET
 * /itemservice/api/campaigns/{campaignId}: one campaign with its items. Campaigns repeat daily from
 * the seed's "flashSale" slots (a day's campaign has the id yyyyMMdd * 10 + slot); the dated ones of
 * "flashSaleCampaigns" come too.</li>
 * <li>GET /itemservice/api/pages/detail/{storeId}/{pageId} (id or slug) and
 * /itemservice/api/pages/detail_by_url/{storeId}?url: a store page, article or blog.</li>
 * <li>POST /itemservice/api/products-services/search-by-store?storeId&page&size with
 * {"keyword": ...}: the store's active items whose name holds the keyword (accents and case
 * ignored), a page of them with X-Total-Count.</li>
 * </ul>
 */
public class HomeEndpoints implements Endpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_NUMBER = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter UTC_INSTANT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private final ShopState state;
    private final ItemListEndpoints itemLists;

    public HomeEndpoints(ShopState state) {
        this.state = state;
        this.itemLists = new ItemListEndpoints(state);
    }

    @Override
    public void register(Router router) {
        router.get("/theme-engine", request -> themeEnginePage(request, "vi"));
        router.get("/theme-engine/{lang}", request -> themeEnginePage(request, request.path("lang")));
        router.get("/itemservice/api/menus", this::sellerMenus);
        router.get("/itemservice/api/menus/{menuId}/menu-items", this::menuItems);
        router.get("/itemservice/api/collections/{collectionId}", this::collectionDetail);
        // a collection's products and services: the storefront list narrowed by collectionId
        router.get("/itemservice/api/store/storefront/{storeId}/products_services", itemLists::items);
        router.get("/itemservice/api/campaigns/{storeId}/date/{date}", this::campaignsOfDay);
        router.get("/itemservice/api/campaigns/{campaignId}", this::campaign);
        router.get("/itemservice/api/pages/detail/{storeId}/{pageId}", this::pageById);
        router.get("/itemservice/api/pages/detail_by_url/{storeId}", this::pageByUrl);
        router.post("/itemservice/api/products-services/search-by-store", this::search);
    }

    // ------------------------------------------------------------------ menus and collections

    private Reply sellerMenus(Request request) {
        long storeId = requiredLong(request, "sellerId");
        state.store(storeId);
        JsonArray menus = new JsonArray();
        for (JsonElement menu : state.data().getAsJsonArray("menus")) {
            if (menu.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                menus.add(menu);
            }
        }
        return Reply.json(menus);
    }

    /**
     * The menu's entries (CollapsibleMenuItem): top entries in seed order, each with its
     * sub-entries in subItems and its depth in level.
     */
    private Reply menuItems(Request request) {
        long menuId = request.pathLong("menuId");
        JsonObject menu = menu(menuId);
        if (request.query("sellerId") != null && requiredLong(request, "sellerId") != menu.get("storeId").getAsLong()) {
            throw HttpError.notFound("menu " + menuId + " of seller " + request.query("sellerId"));
        }
        return Reply.json(menuTree(menuId, 0, 0));
    }

    private JsonArray menuTree(long menuId, long parentId, long level) {
        JsonArray entries = new JsonArray();
        for (JsonElement element : state.data().getAsJsonArray("menuItems")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("menuId").getAsLong() != menuId || item.get("parentId").getAsLong() != parentId) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("id", item.get("id"));
            entry.add("name", item.get("name"));
            entry.addProperty("level", level);
            entry.add("dataType", item.get("dataType"));
            entry.add("dataValue", item.get("dataValue"));
            entry.add("subItems", menuTree(menuId, item.get("id").getAsLong(), level + 1));
            entries.add(entry);
        }
        return entries;
    }

    private JsonObject menu(long menuId) {
        for (JsonElement menu : state.data().getAsJsonArray("menus")) {
            if (menu.getAsJsonObject().get("id").getAsLong() == menuId) {
                return menu.getAsJsonObject();
            }
        }
        throw HttpError.notFound("menu " + menuId);
    }

    private Reply collectionDetail(Request request) {
        JsonObject collection = collection(request.pathLong("collectionId"));
        JsonObject detail = new JsonObject();
        detail.add("id", collection.get("id"));
        detail.add("storeId", collection.get("storeId"));
        detail.add("name", collection.get("name"));
        detail.addProperty("itemCount", collection.getAsJsonArray("itemIds").size());
        return Reply.json(detail);
    }

    private JsonObject collection(long collectionId) {
        for (JsonElement collection : state.data().getAsJsonArray("collections")) {
            if (collection.getAsJsonObject().get("id").getAsLong() == collectionId) {
                return collection.getAsJsonObject();
            }
        }
        throw HttpError.notFound("collection " + collectionId);
    }

    // ------------------------------------------------------------------ flash sale

    /**
     * FlashSaleCampaignResponse: campaignList, the campaigns of the day; upcomingCampaign, the first
     * of the next day (only with includeNext=true).
     */
    private Reply campaignsOfDay(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        LocalDate day = day(request.path("date"));
        JsonArray list = new JsonArray();
        for (JsonObject campaign : campaignsOfDay(state, storeId, day)) {
            list.add(campaignView(campaign));
        }
        List<JsonObject> next = campaignsOfDay(state, storeId, day.plusDays(1));
        JsonObject answer = new JsonObject();
        answer.add("campaignList", list);
        answer.add("upcomingCampaign", request.queryBoolean("includeNext", false) && !next.isEmpty()
                ? campaignView(next.get(0)) : null);
        return Reply.json(answer);
    }

    private Reply campaign(Request request) {
        long id = request.pathLong("campaignId");
        JsonObject campaign = dailyCampaign(state, id);
        if (campaign == null && state.data().has("flashSaleCampaigns")) {
            for (JsonElement dated : state.data().getAsJsonArray("flashSaleCampaigns")) {
                if (dated.getAsJsonObject().get("id").getAsLong() == id) {
                    campaign = dated.getAsJsonObject();
                }
            }
        }
        if (campaign == null || (request.query("storeId") != null
                && requiredLong(request, "storeId") != campaign.get("storeId").getAsLong())) {
            throw HttpError.notFound("campaign " + id);
        }
        return Reply.json(campaignView(campaign));
    }

    /**
     * The store's flash-sale campaigns of a day (UTC), by start time: the daily ones of the seed's
     * "flashSale" slots (id yyyyMMdd * 10 + slot) and the dated ones of "flashSaleCampaigns" that
     * start that day. Each as kept: id, storeId, name, startDate, endDate and items (itemId, modelId,
     * newPrice, saleStock, soldStock).
     */
    static List<JsonObject> campaignsOfDay(ShopState state, long storeId, LocalDate day) {
        List<JsonObject> campaigns = new ArrayList<>();
        for (JsonObject daily : dailyCampaigns(state, day)) {
            if (daily.get("storeId").getAsLong() == storeId) {
                campaigns.add(daily);
            }
        }
        if (state.data().has("flashSaleCampaigns")) {
            for (JsonElement element : state.data().getAsJsonArray("flashSaleCampaigns")) {
                JsonObject dated = element.getAsJsonObject();
                if (dated.get("storeId").getAsLong() == storeId
                        && dated.get("startDate").getAsString().startsWith(day.format(DAY))) {
                    campaigns.add(dated);
                }
            }
        }
        campaigns.sort((a, b) -> a.get("startDate").getAsString().compareTo(b.get("startDate").getAsString()));
        return campaigns;
    }

    /**
     * The daily campaigns of the seed's "flashSale" slots on a day (UTC).
     */
    static List<JsonObject> dailyCampaigns(ShopState state, LocalDate day) {
        List<JsonObject> campaigns = new ArrayList<>();
        JsonObject flashSale = state.data().getAsJsonObject("flashSale");
        if (flashSale != null) {
            for (JsonElement slot : flashSale.getAsJsonArray("slots")) {
                campaigns.add(dailyCampaign(flashSale, day, slot.getAsJsonObject()));
            }
        }
        return campaigns;
    }

    /**
     * The daily campaign with this id (yyyyMMdd * 10 + slot), or null when the id is none.
     */
    private static JsonObject dailyCampaign(ShopState state, long id) {
        JsonObject flashSale = state.data().getAsJsonObject("flashSale");
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(id / 10), DAY_NUMBER);
        } catch (DateTimeParseException e) {
            return null;
        }
        for (JsonElement slot : flashSale == null ? new JsonArray() : flashSale.getAsJsonArray("slots")) {
            if (slot.getAsJsonObject().get("slot").getAsLong() == id % 10) {
                return dailyCampaign(flashSale, day, slot.getAsJsonObject());
            }
        }
        return null;
    }

    private static JsonObject dailyCampaign(JsonObject flashSale, LocalDate day, JsonObject slot) {
        LocalDateTime start = day.atTime(LocalTime.parse(slot.get("start").getAsString()));
        LocalDateTime end = "24:00".equals(slot.get("end").getAsString())
                ? day.plusDays(1).atStartOfDay() : day.atTime(LocalTime.parse(slot.get("end").getAsString()));
        JsonObject campaign = new JsonObject();
        campaign.addProperty("id", Long.parseLong(day.format(DAY_NUMBER)) * 10 + slot.get("slot").getAsLong());
        campaign.add("storeId", flashSale.get("storeId"));
        campaign.add("name", slot.get("name"));
        campaign.addProperty("startDate", start.format(UTC_INSTANT));
        campaign.addProperty("endDate", end.format(UTC_INSTANT));
        campaign.add("items", slot.getAsJsonArray("items").deepCopy());
        return campaign;
    }

    /**
     * FlashSaleCampaignModel: the campaign with a status from the current time, and its items
     * with what the screens show of them.
     */
    private JsonObject campaignView(JsonObject campaign) {
        Instant start = Instant.parse(campaign.get("startDate").getAsString());
        Instant end = Instant.parse(campaign.get("endDate").getAsString());
        Instant now = Instant.now();
        JsonObject view = new JsonObject();
        view.add("id", campaign.get("id"));
        view.add("storeId", campaign.get("storeId"));
        view.add("name", campaign.get("name"));
        view.add("startDate", campaign.get("startDate"));
        view.add("endDate", campaign.get("endDate"));
        view.addProperty("status", now.isBefore(start) ? "SCHEDULED" : now.isBefore(end) ? "IN_PROGRESS" : "ENDED");
        JsonArray items = new JsonArray();
        for (JsonElement element : campaign.getAsJsonArray("items")) {
            items.add(campaignItem(element.getAsJsonObject()));
        }
        view.add("items", items);
        return view;
    }

    /**
     * FlashSaleItem: itemModelId ("item" or "item-model"), the product's name, picture, currency
     * and price before the sale, with the sale's price and stock.
     */
    private JsonObject campaignItem(JsonObject saleItem) {
        JsonObject item = item(saleItem.get("itemId").getAsLong());
        JsonElement modelId = saleItem.get("modelId");
        JsonObject model = modelId == null || modelId.isJsonNull() || modelId.getAsLong() <= 0 ? null : model(item, modelId.getAsLong());
        JsonObject answer = saleItem.deepCopy();
        answer.addProperty("itemModelId", item.get("id").getAsLong() + (model == null ? "" : "-" + model.get("id").getAsLong()));
        answer.addProperty("name", model == null ? item.get("name").getAsString()
                : model.has("versionName") ? model.get("versionName").getAsString()
                : item.get("name").getAsString() + " - " + model.get("orgName").getAsString().replace("|", ", "));
        JsonArray images = item.getAsJsonArray("images");
        answer.add("image", images == null || images.size() == 0 ? null : images.get(0));
        answer.add("currency", item.get("currency"));
        answer.add("orgPrice", (model == null ? item : model).get("orgPrice"));
        return answer;
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text == null || text.length() < 10 ? String.valueOf(text) : text.substring(0, 10), DAY);
        } catch (DateTimeParseException e) {
            throw HttpError.badRequest("date must be yyyy-MM-dd");
        }
    }

    // ------------------------------------------------------------------ pages

    /**
     * PageContentModel of the store's page with this id or slug.
     */
    private Reply pageById(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        String pageId = request.path("pageId");
        for (JsonObject page : pages(storeId)) {
            if (page.get("id").getAsString().equals(pageId) || page.get("slug").getAsString().equals(pageId)) {
                return Reply.json(pageView(page));
            }
        }
        throw HttpError.notFound("page " + pageId);
    }

    /**
     * The page a store URL shows: its path ends with /page/, /article/ or /blog/ and the page's
     * slug (a language segment and a query may be there too).
     */
    private Reply pageByUrl(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        String url = request.query("url");
        if (url == null || url.isEmpty()) {
            throw HttpError.badRequest("url is needed");
        }
        String path = url.split("[?#]")[0];
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        for (JsonObject page : pages(storeId)) {
            String segment = "/" + page.get("type").getAsString().toLowerCase(Locale.ROOT) + "/" + page.get("slug").getAsString();
            if (path.endsWith(segment)) {
                return Reply.json(pageView(page));
            }
        }
        throw HttpError.notFound("page at " + url);
    }

    private List<JsonObject> pages(long storeId) {
        List<JsonObject> pages = new ArrayList<>();
        for (JsonElement page : state.data().getAsJsonArray("pages")) {
            if (page.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                pages.add(page.getAsJsonObject());
            }
        }
        return pages;
    }

    private JsonObject pageView(JsonObject page) {
        JsonObject view = new JsonObject();
        view.add("id", page.get("id"));
        view.add("title", page.get("title"));
        view.addProperty("url", "/" + page.get("type").getAsString().toLowerCase(Locale.ROOT) + "/" + page.get("slug").getAsString());
        view.add("content", page.get("content"));
        return view;
    }

    // ------------------------------------------------------------------ search

    private Reply search(Request request) {
        long storeId = state.store(requiredLong(request, "storeId")).get("id").getAsLong();
        JsonObject body = request.json();
        String keyword = body.has("keyword") && !body.get("keyword").isJsonNull() ? plain(body.get("keyword").getAsString()) : "";
        JsonArray found = new JsonArray();
        for (JsonObject item : activeItems(storeId)) {
            if (plain(item.get("name").getAsString()).contains(keyword)) {
                found.add(item);
            }
        }
        return Reply.page(found, request, 20);
    }

    // ------------------------------------------------------------------ the theme-engine page

    private Reply themeEnginePage(Request request, String lang) {
        String engine = state.getBaseUrl() + "/theme-engine";
        JsonObject store = null;
        for (JsonElement element : state.data().getAsJsonArray("stores")) {
            JsonElement url = element.getAsJsonObject().get("newThemeEngineUrl");
            if (url != null && engine.equals(url.getAsString())) {
                store = element.getAsJsonObject();
            }
        }
        if (store == null) {
            throw HttpError.notFound("store of the theme engine at " + engine);
        }
        long storeId = store.get("id").getAsLong();
        boolean english = "en".equalsIgnoreCase(lang);
        String language = english ? "en" : "vi";
        String site = engine + "/" + language;
        int statusBar = 0;
        try {
            statusBar = request.header("StatusBarHeight") == null ? 0 : Integer.parseInt(request.header("StatusBarHeight").trim());
        } catch (NumberFormatException e) {
            // no room kept
        }
        JsonObject user = request.user();
        boolean app = request.header("Platform") != null;

        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html lang=\"").append(language).append("\"><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(store.get("shopName").getAsString())).append("</title>")
                .append("<style>body{margin:0;padding-top:").append(statusBar).append("px;font-family:sans-serif}")
                .append("header{background:").append(store.get("colorPrimary").getAsString()).append(";color:#fff;padding:12px}")
                .append("section{padding:8px 12px}.item{display:flex;gap:8px;margin:8px 0}.item img{width:64px;height:64px}")
                .append("</style></head><body>");
        html.append("<header><h1>").append(escape(store.get("shopName").getAsString())).append("</h1>");
        if (user != null && ShopState.isActivated(user)) {
            html.append("<p id=\"greeting\">").append(english ? "Hello, " : "Xin chào, ")
                    .append(escape(user.get("displayName").getAsString())).append("</p>");
        }
        html.append("<form action=\"").append(site).append("/search\"><input name=\"q\" placeholder=\"")
                .append(english ? "Search" : "Tìm kiếm").append("\"></form></header>");

        html.append("<section id=\"flash-sale\"><a href=\"").append(site).append("/flash-sale?date=")
                .append(LocalDate.now(ZoneOffset.UTC).format(DAY)).append("\">")
                .append(english ? "Today's flash sale" : "Flash sale hôm nay").append("</a></section>");

        html.append("<section id=\"collections\"><h2>").append(english ? "Collections" : "Bộ sưu tập").append("</h2>");
        for (JsonElement element : state.data().getAsJsonArray("collections")) {
            JsonObject collection = element.getAsJsonObject();
            if (collection.get("storeId").getAsLong() == storeId) {
                html.append("<a class=\"collection\" href=\"").append(site).append("/collection/")
                        .append(slug(collection.get("name").getAsString())).append("-c").append(collection.get("id").getAsLong())
                        .append("\">").append(escape(collection.get("name").getAsString())).append("</a> ");
            }
        }
        html.append("<a href=\"").append(site).append("/collection/product/latest-products\">")
                .append(english ? "Latest products" : "Sản phẩm mới").append("</a> ")
                .append("<a href=\"").append(site).append("/collection/product/discount-products\">")
                .append(english ? "On sale" : "Đang giảm giá").append("</a> ")
                .append("<a href=\"").append(site).append("/collection/service/latest-services\">")
                .append(english ? "Latest services" : "Dịch vụ mới").append("</a> ")
                .append("<a href=\"").append(site).append("/product\">").append(english ? "All products" : "Tất cả sản phẩm")
                .append("</a></section>");

        html.append("<section id=\"products\"><h2>").append(english ? "Products" : "Sản phẩm").append("</h2>");
        StringBuilder services = new StringBuilder();
        for (JsonObject item : activeItems(storeId)) {
            String name = escape(item.get("name").getAsString());
            long id = item.get("id").getAsLong();
            if ("SERVICE".equals(item.get("itemType").getAsString())) {
                services.append("<div class=\"item service\"><a href=\"").append(site).append("/service/")
                        .append(slug(item.get("name").getAsString())).append("-p").append(id).append("\">").append(name)
                        .append("</a> <span class=\"price\">").append(price(item)).append("</span></div>");
                continue;
            }
            html.append("<div class=\"item product\">");
            JsonArray images = item.getAsJsonArray("images");
            if (images != null && images.size() > 0) {
                JsonObject image = images.get(0).getAsJsonObject();
                html.append("<img src=\"").append(image.get("urlPrefix").getAsString()).append("/")
                        .append(image.get("imageUUID").getAsString()).append(".").append(image.get("extension").getAsString())
                        .append("\" alt=\"\">");
            }
            html.append("<div><a href=\"").append(site).append("/product/").append(slug(item.get("name").getAsString()))
                    .append("-p").append(id).append("\">").append(name).append("</a> <span class=\"price\">")
                    .append(price(item)).append("</span>");
            String cartPath = cartPath(item);
            if (cartPath != null) {
                html.append(" <a class=\"add-to-cart\" href=\"").append(engine).append("/AddToCart/Product").append(cartPath)
                        .append("\">").append(english ? "Add to cart" : "Thêm vào giỏ").append("</a>")
                        .append(" <a class=\"buy-now\" href=\"").append(engine).append("/BuyNow/Product").append(cartPath)
                        .append("\">").append(english ? "Buy now" : "Mua ngay").append("</a>");
            }
            html.append("</div></div>");
        }
        html.append("</section><section id=\"services\"><h2>").append(english ? "Services" : "Dịch vụ").append("</h2>")
                .append(services).append("</section>");

        html.append("<section id=\"pages\">");
        for (JsonObject page : pages(storeId)) {
            html.append("<a class=\"page\" href=\"").append(site).append("/")
                    .append(page.get("type").getAsString().toLowerCase(Locale.ROOT)).append("/")
                    .append(page.get("slug").getAsString()).append("\">").append(escape(page.get("title").getAsString()))
                    .append("</a> ");
        }
        html.append("</section>");
        if (!app) {
            html.append("<footer>").append(escape(store.get("shopName").getAsString())).append("</footer>");
        }
        html.append("</body></html>");
        return Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * "/$branch/$item[/$model]": the first branch that has the product (or its first model with
     * stock) in stock; null when no branch has it.
     */
    private static String cartPath(JsonObject item) {
        JsonArray models = item.getAsJsonArray("models");
        if (models != null && models.size() > 0) {
            for (JsonElement model : models) {
                Long branch = branchInStock(model.getAsJsonObject());
                if (branch != null) {
                    return "/$" + branch + "/$" + item.get("id").getAsLong() + "/$" + model.getAsJsonObject().get("id").getAsLong();
                }
            }
            return null;
        }
        Long branch = branchInStock(item);
        return branch == null ? null : "/$" + branch + "/$" + item.get("id").getAsLong();
    }

    private static Long branchInStock(JsonObject stocked) {
        JsonArray branches = stocked.getAsJsonArray("branches");
        if (branches == null) {
            return null;
        }
        for (JsonElement branch : branches) {
            JsonObject stock = branch.getAsJsonObject();
            long sold = stock.has("soldItem") ? stock.get("soldItem").getAsLong() : 0;
            if (stock.get("totalItem").getAsLong() - sold > 0) {
                return stock.get("branchId").getAsLong();
            }
        }
        return null;
    }

    private static String price(JsonObject item) {
        return String.format(Locale.ROOT, "%,d", item.get("newPrice").getAsLong()).replace(',', '.') + " "
                + ("VND".equals(item.get("currency").getAsString()) ? "₫" : item.get("currency").getAsString());
    }

    // ------------------------------------------------------------------ shared

    private List<JsonObject> activeItems(long storeId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("storeId").getAsLong() == storeId && "ACTIVE".equals(item.get("status").getAsString())) {
                items.add(item);
            }
        }
        return items;
    }

    private JsonObject item(long itemId) {
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("id").getAsLong() == itemId) {
                return element.getAsJsonObject();
            }
        }
        throw HttpError.notFound("item " + itemId);
    }

    private static JsonObject model(JsonObject item, long modelId) {
        for (JsonElement model : item.getAsJsonArray("models")) {
            if (model.getAsJsonObject().get("id").getAsLong() == modelId) {
                return model.getAsJsonObject();
            }
        }
        throw HttpError.notFound("model " + modelId + " of item " + item.get("id"));
    }

    private static long requiredLong(Request request, String name) {
        String value = request.query(name);
        if (value == null || value.isEmpty()) {
            throw HttpError.badRequest(name + " is needed");
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }

    /**
     * Lower case without accents ("Bó hoa" gives "bo hoa", "đ" gives "d").
     */
    static String plain(String text) {
        String decomposed = Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    /**
     * A URL path segment from a name: "Bó hoa hồng đỏ" gives "bo-hoa-hong-do".
     */
    static String slug(String name) {
        return plain(name).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
