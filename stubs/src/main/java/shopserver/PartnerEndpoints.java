// Replacement of the shop's REST server for this machine: the drop-ship partner (affiliate) programme.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The partner calls of GoSellService: the store's partner setting and drop-ship package, a user's
 * partner profile (with order and commission totals worked out from the partner's orders and the
 * commissions assigned to it), registration (a new partner waits as PENDING when the package needs
 * approval), update of the partner's details, the commissions that cover a product, and the
 * order-payout report: an XLSX (or CSV) file of the partner's orders in a date range, served at a
 * link of its own. Everything comes from the seed's partnerSettings, partnerPackages, partners,
 * partnerCommissions and partnerOrders.
 */
public class PartnerEndpoints implements Endpoints {

    private static final String DROP_SHIP = "DROP_SHIP";
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ]{8,15}");
    private static final int KEPT_REPORTS = 20;

    private final ShopState state;
    private final SecureRandom random = new SecureRandom();
    /**
     * Report files made, by the name in their link; the oldest go first.
     */
    private final Map<String, byte[]> reports = new LinkedHashMap<String, byte[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > KEPT_REPORTS;
        }
    };

    public PartnerEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/affiliateservice/api/partner-settings/{storeId}", this::storeSetting);
        router.get("/affiliateservice/api/partners/package/{partnerType}/{storeId}", this::partnerPackage);
        router.get("/affiliateservice/api/partners/store/{storeId}/user/{userId}/type/{partnerType}", this::profile);
        router.post("/affiliateservice/api/partners/store/{storeId}", this::registration);
        router.put("/affiliateservice/api/partners/store-partner/{partnerId}", this::update);
        router.get("/affiliateservice/api/commissions/store/{storeId}/dropship-partner/{partnerId}/item/{itemId}", this::itemCommissions);
        router.get("/affiliateservice/api/statistic/dropship/order-payout/store/{storeId}/partner/{partnerId}/export/{fileType}", this::exportReport);
        router.get("/affiliateservice/api/statistic/files/{name}", this::reportFile);
    }

    /**
     * PartnerStoreSettingModel; a store without one has every package off.
     */
    private Reply storeSetting(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        JsonObject setting = byStore("partnerSettings", store.get("id").getAsLong(), null);
        if (setting == null) {
            setting = new JsonObject();
            for (String key : new String[]{"activePackageDropShip", "activePackageReseller", "enabledDropShip", "enabledReseller"}) {
                setting.addProperty(key, false);
            }
        }
        setting = setting.deepCopy();
        setting.add("storeId", store.get("id"));
        return Reply.json(setting);
    }

    /**
     * PartnerPackageModel: whether the store's plan for the partner type is paid for, whether new
     * partners need approval, and how many partners of that type it has.
     */
    private Reply partnerPackage(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        String type = request.path("partnerType");
        JsonObject plan = byStore("partnerPackages", storeId, type);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasApproval", plan != null && plan.get("hasApproval").getAsBoolean());
        answer.addProperty("hasPackagePlan", plan != null && plan.get("hasPackagePlan").getAsBoolean());
        int count = 0;
        for (JsonElement partner : partners()) {
            JsonObject p = partner.getAsJsonObject();
            count += p.get("storeId").getAsLong() == storeId && type.equals(p.get("partnerType").getAsString()) ? 1 : 0;
        }
        answer.addProperty("numberOfPartner", count);
        return Reply.json(answer);
    }

    /**
     * The user's partner of that type in the store (only the user themself may ask); 404 when the
     * user is not one.
     */
    private Reply profile(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        long userId = request.pathLong("userId");
        requireSameUser(request, userId);
        JsonObject partner = partnerOf(storeId, userId, request.path("partnerType"));
        if (partner == null) {
            throw HttpError.notFound("partner of user " + userId);
        }
        return Reply.json(view(partner));
    }

    /**
     * A new drop-ship partner from PartnerRegistrationModel, for the token user only; PENDING when
     * the store's package needs approval, else ACTIVATED. Answers the new partner as text.
     */
    private Reply registration(Request request) {
        JsonObject store = state.store(request.pathLong("storeId"));
        long storeId = store.get("id").getAsLong();
        JsonObject body = request.json();
        JsonObject user = request.requireUser();
        long userId = user.get("id").getAsLong();
        if (!body.has("userId") || body.get("userId").getAsLong() != userId) {
            throw new HttpError(403, "error.forbidden", "a partner is registered for the signed-in user only");
        }
        if (partnerOf(storeId, userId, DROP_SHIP) != null) {
            throw new HttpError(409, "error.partner.exist", "user " + userId + " is already a partner of store " + storeId);
        }
        checkDetails(body);
        JsonObject plan = byStore("partnerPackages", storeId, DROP_SHIP);
        if (plan == null || !plan.get("hasPackagePlan").getAsBoolean()) {
            throw new HttpError(400, "error.partner.noPackage", "the store has no drop-ship partner programme");
        }

        JsonObject partner = new JsonObject();
        long id = state.nextId("nextPartnerId");
        partner.addProperty("id", id);
        partner.addProperty("storeId", storeId);
        partner.addProperty("userId", userId);
        partner.addProperty("partnerType", DROP_SHIP);
        partner.addProperty("partnerCode", partnerCode(user, id));
        partner.addProperty("partnerStatus", plan.get("hasApproval").getAsBoolean() ? "PENDING" : "ACTIVATED");
        copyDetails(body, partner);
        partner.add("commissionIds", new JsonArray());
        partners().add(partner);
        return Reply.json(201, view(partner));
    }

    /**
     * The partner's own details and bank account from a PartnerProfileModel; its code, status and
     * commissions stay as they are.
     */
    private Reply update(Request request) {
        JsonObject partner = partner(request.pathLong("partnerId"));
        requireSameUser(request, partner.get("userId").getAsLong());
        JsonObject body = request.json();
        checkDetails(body);
        copyDetails(body, partner);
        return Reply.text(ShopState.GSON.toJson(view(partner)));
    }

    /**
     * ItemCommissionModel list: each commission assigned to the partner that covers the product,
     * with its rate and the product's variations it covers (all of them for ALL_PRODUCTS).
     */
    private Reply itemCommissions(Request request) {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        JsonObject partner = partner(request.pathLong("partnerId"));
        if (partner.get("storeId").getAsLong() != storeId) {
            throw HttpError.notFound("partner " + partner.get("id") + " of store " + storeId);
        }
        long itemId = request.pathLong("itemId");
        JsonObject item = item(itemId);
        JsonArray answer = new JsonArray();
        for (JsonElement assigned : partner.getAsJsonArray("commissionIds")) {
            JsonObject commission = commission(assigned.getAsLong());
            JsonArray covered = new JsonArray();
            if ("ALL_PRODUCTS".equals(commission.get("commissionType").getAsString())) {
                for (JsonElement modelId : modelIds(item)) {
                    covered.add(modelEntry(itemId, modelId));
                }
            } else if (commission.has("items")) {
                for (JsonElement entry : commission.getAsJsonArray("items")) {
                    if (entry.getAsJsonObject().get("itemId").getAsLong() == itemId) {
                        covered.add(modelEntry(itemId, entry.getAsJsonObject().get("modelId")));
                    }
                }
            }
            if (covered.size() > 0) {
                JsonObject entry = new JsonObject();
                entry.add("id", commission.get("id"));
                entry.add("name", commission.get("name"));
                entry.add("rate", commission.get("rate"));
                entry.add("items", covered);
                answer.add(entry);
            }
        }
        return Reply.json(answer);
    }

    /**
     * Makes the partner's order-payout report for orders from fromDate to toDate (UTC instants,
     * either may be left out), headed in the langKey language (vi, else English), and answers
     * PartnerReportModel with the file's link as its body.
     */
    private Reply exportReport(Request request) throws IOException {
        long storeId = state.store(request.pathLong("storeId")).get("id").getAsLong();
        JsonObject partner = partner(request.pathLong("partnerId"));
        if (partner.get("storeId").getAsLong() != storeId) {
            throw HttpError.notFound("partner " + partner.get("id") + " of store " + storeId);
        }
        requireSameUser(request, partner.get("userId").getAsLong());
        String fileType = request.path("fileType").toUpperCase();
        if (!fileType.equals("XLSX") && !fileType.equals("CSV")) {
            throw HttpError.badRequest("fileType must be XLSX or CSV");
        }
        Instant from = instant(request, "fromDate");
        Instant to = instant(request, "toDate");
        if (from != null && to != null && from.isAfter(to)) {
            throw HttpError.badRequest("fromDate is after toDate");
        }

        boolean vietnamese = "vi".equalsIgnoreCase(request.query("langKey"));
        List<String[]> rows = new ArrayList<>();
        rows.add(vietnamese
                ? new String[]{"Mã đơn hàng", "Ngày đặt", "Khách hàng", "Tổng đơn hàng", "Hoa hồng", "Trạng thái"}
                : new String[]{"Order", "Date", "Customer", "Order total", "Commission", "Status"});
        for (JsonObject order : orders(partner.get("id").getAsLong())) {
            Instant created = Instant.parse(order.get("createdDate").getAsString());
            if ((from == null || !created.isBefore(from)) && (to == null || !created.isAfter(to))) {
                rows.add(new String[]{order.get("orderId").getAsString(), order.get("createdDate").getAsString(),
                        order.get("customerName").getAsString(), order.get("orderTotal").getAsString(),
                        order.get("commission").getAsString(), order.get("status").getAsString()});
            }
        }
        String name = "order-payout-" + partner.get("partnerCode").getAsString() + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE)
                + (fileType.equals("XLSX") ? ".xlsx" : ".csv");
        reports.put(name, fileType.equals("XLSX") ? xlsx(rows) : csv(rows));

        JsonObject answer = new JsonObject();
        answer.addProperty("body", state.getBaseUrl() + "/affiliateservice/api/statistic/files/" + name);
        answer.addProperty("statusCode", "OK");
        answer.addProperty("statusCodeValue", 200);
        return Reply.json(answer);
    }

    private Reply reportFile(Request request) {
        String name = request.path("name");
        byte[] file = reports.get(name);
        if (file == null) {
            throw HttpError.notFound("report " + name);
        }
        String type = name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "text/csv";
        return Reply.bytes(type, file).header("Content-Disposition", "attachment; filename=\"" + name + "\"");
    }

    // ------------------------------------------------------------------ the partner as the app reads it

    /**
     * PartnerProfileModel: the stored partner with its totals (summaryInfo) and assigned
     * commissions. Approved money counts approved and paid orders; unpaid is approved less paid.
     */
    private JsonObject view(JsonObject partner) {
        JsonObject view = partner.deepCopy();
        view.remove("commissionIds");
        long partnerId = partner.get("id").getAsLong();
        long totalOrder = 0;
        double revenue = 0;
        double commission = 0;
        double approved = 0;
        double paid = 0;
        for (JsonObject order : orders(partnerId)) {
            totalOrder++;
            revenue += order.get("orderTotal").getAsDouble();
            double amount = order.get("commission").getAsDouble();
            commission += amount;
            String status = order.get("status").getAsString();
            if (status.equals("APPROVED") || status.equals("PAID")) {
                approved += amount;
            }
            if (status.equals("PAID")) {
                paid += amount;
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("partnerId", partnerId);
        summary.addProperty("totalOrder", totalOrder);
        summary.addProperty("totalRevenue", revenue);
        summary.addProperty("totalCommission", commission);
        summary.addProperty("approvedAmount", approved);
        summary.addProperty("paidAmount", paid);
        summary.addProperty("unpaidAmount", approved - paid);
        view.add("summaryInfo", summary);

        JsonArray commissions = new JsonArray();
        for (JsonElement id : partner.getAsJsonArray("commissionIds")) {
            JsonObject entry = commission(id.getAsLong()).deepCopy();
            entry.remove("items");
            entry.remove("storeId");
            commissions.add(entry);
        }
        view.add("commissions", commissions);
        return view;
    }

    /**
     * Name, e-mail and phone are required and checked; the rest is taken as sent.
     */
    private static void checkDetails(JsonObject body) {
        String name = text(body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new HttpError(400, "error.partner.name", "name is needed");
        }
        String email = text(body, "email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "error.partner.email", "a valid email is needed");
        }
        String phone = text(body, "phoneNumber");
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            throw new HttpError(400, "error.partner.phone", "a valid phone number is needed");
        }
    }

    private void copyDetails(JsonObject body, JsonObject partner) {
        for (String key : new String[]{"name", "email", "phoneNumber", "address", "cityCode", "districtCode", "wardCode"}) {
            partner.add(key, body.has(key) ? body.get(key) : null);
        }
        JsonObject payment = new JsonObject();
        JsonObject sent = body.has("payment") && body.get("payment").isJsonObject() ? body.getAsJsonObject("payment") : new JsonObject();
        JsonObject held = partner.has("payment") && partner.get("payment").isJsonObject() ? partner.getAsJsonObject("payment") : null;
        payment.addProperty("id", held != null ? held.get("id").getAsLong() : state.nextId("nextPartnerPaymentId"));
        for (String key : new String[]{"accountHolder", "bankName", "accountNumber", "bankBranchName", "bankCity"}) {
            payment.add(key, sent.has(key) ? sent.get(key) : null);
        }
        partner.add("payment", payment);
    }

    /**
     * "DS", the initials of the user's name and the partner id, e.g. "DSTTB7002".
     */
    private String partnerCode(JsonObject user, long partnerId) {
        StringBuilder code = new StringBuilder();
        for (String word : (user.has("displayName") ? user.get("displayName").getAsString() : "").split("\\s+")) {
            if (!word.isEmpty() && Character.isLetter(word.charAt(0)) && code.length() < 4) {
                code.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return "DS" + code + partnerId;
    }

    // ------------------------------------------------------------------ state

    private JsonArray partners() {
        return state.data().getAsJsonArray("partners");
    }

    private JsonObject partner(long partnerId) {
        for (JsonElement partner : partners()) {
            if (partner.getAsJsonObject().get("id").getAsLong() == partnerId) {
                return partner.getAsJsonObject();
            }
        }
        throw HttpError.notFound("partner " + partnerId);
    }

    private JsonObject partnerOf(long storeId, long userId, String type) {
        for (JsonElement element : partners()) {
            JsonObject partner = element.getAsJsonObject();
            if (partner.get("storeId").getAsLong() == storeId && partner.get("userId").getAsLong() == userId
                    && partner.get("partnerType").getAsString().equals(type)) {
                return partner;
            }
        }
        return null;
    }

    private JsonObject byStore(String key, long storeId, String partnerType) {
        for (JsonElement element : state.data().getAsJsonArray(key)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("storeId").getAsLong() == storeId
                    && (partnerType == null || partnerType.equals(entry.get("partnerType").getAsString()))) {
                return entry;
            }
        }
        return null;
    }

    private JsonObject commission(long commissionId) {
        for (JsonElement element : state.data().getAsJsonArray("partnerCommissions")) {
            if (element.getAsJsonObject().get("id").getAsLong() == commissionId) {
                return element.getAsJsonObject();
            }
        }
        throw HttpError.notFound("commission " + commissionId);
    }

    private List<JsonObject> orders(long partnerId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : state.data().getAsJsonArray("partnerOrders")) {
            if (element.getAsJsonObject().get("partnerId").getAsLong() == partnerId) {
                orders.add(element.getAsJsonObject());
            }
        }
        return orders;
    }

    private JsonObject item(long itemId) {
        for (JsonElement element : state.data().getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("id").getAsLong() == itemId) {
                return element.getAsJsonObject();
            }
        }
        throw HttpError.notFound("item " + itemId);
    }

    /**
     * The ids of the product's variations, or one null for a product without variations.
     */
    private static JsonArray modelIds(JsonObject item) {
        JsonArray ids = new JsonArray();
        if (item.has("models")) {
            for (JsonElement model : item.getAsJsonArray("models")) {
                ids.add(model.getAsJsonObject().get("id"));
            }
        }
        if (ids.size() == 0) {
            ids.add((JsonElement) null);
        }
        return ids;
    }

    private static JsonObject modelEntry(long itemId, JsonElement modelId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("itemId", itemId);
        entry.add("modelId", modelId);
        return entry;
    }

    private static void requireSameUser(Request request, long userId) {
        if (request.requireUser().get("id").getAsLong() != userId) {
            throw new HttpError(403, "error.forbidden", "another user's partner");
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static Instant instant(Request request, String name) {
        String value = request.query(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Instant.parse(value);
        } catch (DateTimeParseException e) {
            throw HttpError.badRequest(name + " must be an ISO-8601 instant such as 2026-11-01T00:00:00Z");
        }
    }

    // ------------------------------------------------------------------ report files

    private static byte[] csv(List<String[]> rows) {
        StringBuilder text = new StringBuilder();
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                text.append(i == 0 ? "" : ",").append('"').append(row[i].replace("\"", "\"\"")).append('"');
            }
            text.append("\r\n");
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A one-sheet workbook: numbers as numbers, the rest as inline strings.
     */
    private static byte[] xlsx(List<String[]> rows) throws IOException {
        StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        for (int r = 0; r < rows.size(); r++) {
            sheet.append("<row r=\"").append(r + 1).append("\">");
            String[] row = rows.get(r);
            for (int c = 0; c < row.length; c++) {
                String ref = (char) ('A' + c) + String.valueOf(r + 1);
                if (r > 0 && row[c].matches("-?\\d+(\\.\\d+)?")) {
                    sheet.append("<c r=\"").append(ref).append("\"><v>").append(row[c]).append("</v></c>");
                } else {
                    sheet.append("<c r=\"").append(ref).append("\" t=\"inlineStr\"><is><t>").append(escape(row[c])).append("</t></is></c>");
                }
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>"
                    + "</Types>");
            entry(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/>"
                    + "</Relationships>");
            entry(zip, "xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" "
                    + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                    + "<sheets><sheet name=\"Orders\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            entry(zip, "xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/>"
                    + "</Relationships>");
            entry(zip, "xl/worksheets/sheet1.xml", sheet.toString());
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
