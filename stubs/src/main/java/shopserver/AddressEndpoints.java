// Replacement of the shop's REST server for this machine: countries and their cities (MarketService).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Cities of a country as ISO3166Model entries (code, inCountry, outCountry, displayName). The
 * display name is the in-country name when the reader's language is the country's own.
 */
public class AddressEndpoints implements Endpoints {

    private final ShopState state;

    public AddressEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/catalogservices/api/country/{countryCode}/cities", this::cities);
    }

    private Reply cities(Request request) {
        JsonObject country = country(request.path("countryCode"));
        String language = language(request);
        JsonArray cities = new JsonArray();
        for (JsonElement city : country.getAsJsonArray("cities")) {
            cities.add(withDisplayName(city.getAsJsonObject(), country, language));
        }
        return Reply.json(cities);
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
        view.remove("cities");
        boolean own = country.get("langKey").getAsString().equalsIgnoreCase(language);
        view.add("displayName", region.get(own ? "inCountry" : "outCountry"));
        return view;
    }
}
