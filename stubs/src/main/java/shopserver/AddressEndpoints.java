// Replacement of the shop's REST server for this machine: countries and their regions (MarketService).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The address regions as ISO3166Model entries (code, inCountry, outCountry, displayName; a
 * country also phoneCode): countries, a country's states (outside Vietnam) and cities, a city's
 * districts, a district's wards, and each kind looked up by its code. The seed nests them:
 * countries[].states[], countries[].cities[].districts[].wards[]. The display name is the
 * in-country name when the reader's language is the country's own.
 */
public class AddressEndpoints implements Endpoints {

    private static final String[] NESTED = {"states", "cities", "districts", "wards"};

    private final ShopState state;

    public AddressEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/catalogservices/api/countries", this::countries);
        router.get("/catalogservices/api/country/{countryCode}/states",
                request -> children(request, country(request.path("countryCode")), "states", country(request.path("countryCode"))));
        router.get("/catalogservices/api/country/{countryCode}/cities",
                request -> children(request, country(request.path("countryCode")), "cities", country(request.path("countryCode"))));
        router.get("/catalogservices/api/city/{cityCode}/districts",
                request -> children(request, find("cities", request.path("cityCode")), "districts", countryOf(request.path("cityCode"))));
        router.get("/catalogservices/api/district/{districtCode}/wards",
                request -> children(request, find("districts", request.path("districtCode")), "wards", countryOf(request.path("districtCode"))));
        router.get("/catalogservices/api/countries/code/{code}",
                request -> Reply.json(withDisplayName(country(request.path("code")), country(request.path("code")), language(request))));
        for (String kind : NESTED) {
            router.get("/catalogservices/api/" + kind + "/code/{code}", request -> Reply.json(
                    withDisplayName(find(kind, request.path("code")), countryOf(request.path("code")), language(request))));
        }
    }

    private Reply countries(Request request) {
        String language = language(request);
        JsonArray countries = new JsonArray();
        for (JsonElement country : state.data().getAsJsonArray("countries")) {
            countries.add(withDisplayName(country.getAsJsonObject(), country.getAsJsonObject(), language));
        }
        return Reply.json(countries);
    }

    /**
     * The regions one level below the parent (none when it has no such list).
     */
    private static Reply children(Request request, JsonObject parent, String kind, JsonObject country) {
        String language = language(request);
        JsonArray list = new JsonArray();
        if (parent.has(kind)) {
            for (JsonElement child : parent.getAsJsonArray(kind)) {
                list.add(withDisplayName(child.getAsJsonObject(), country, language));
            }
        }
        return Reply.json(list);
    }

    private JsonObject country(String code) {
        for (JsonElement country : state.data().getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return country.getAsJsonObject();
            }
        }
        throw HttpError.notFound("country " + code);
    }

    /**
     * The country a region code belongs to: its first two letters ("VN-SG-Q1" is in "VN").
     */
    private JsonObject countryOf(String code) {
        return country(code.length() < 2 ? code : code.substring(0, 2));
    }

    /**
     * The region of that kind (states, cities, districts or wards) with the code, anywhere in the
     * tree.
     */
    private JsonObject find(String kind, String code) {
        JsonObject found = find(state.data().getAsJsonArray("countries"), kind, code);
        if (found == null) {
            throw HttpError.notFound(kind + " " + code);
        }
        return found;
    }

    private static JsonObject find(JsonArray regions, String kind, String code) {
        for (JsonElement element : regions) {
            JsonObject region = element.getAsJsonObject();
            if (region.has(kind)) {
                for (JsonElement child : region.getAsJsonArray(kind)) {
                    if (child.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                        return child.getAsJsonObject();
                    }
                }
            }
            for (String nested : NESTED) {
                if (region.has(nested)) {
                    JsonObject inner = find(region.getAsJsonArray(nested), kind, code);
                    if (inner != null) {
                        return inner;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The langKey query parameter, else the token user's language, else "vi".
     */
    private static String language(Request request) {
        if (request.query("langKey") != null) {
            return request.query("langKey");
        }
        JsonObject user = request.user();
        return user != null && user.has("langKey") ? user.get("langKey").getAsString() : "vi";
    }

    static JsonObject withDisplayName(JsonObject region, JsonObject country, String language) {
        JsonObject view = region.deepCopy();
        for (String nested : NESTED) {
            view.remove(nested);
        }
        boolean own = country.get("langKey").getAsString().equalsIgnoreCase(language);
        view.add("displayName", region.get(own ? "inCountry" : "outCountry"));
        return view;
    }
}
