// Replacement of the shop's REST server for this machine: one request as the endpoints see it.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Method, path (always starting with one "/"), query parameters (first value of each), path
 * parameters of the matched template, headers and body text.
 */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, List<String>> headers;
    public final String body;
    /**
     * The body as sent, for binary uploads.
     */
    byte[] bodyBytes = new byte[0];
    final ShopState state;
    Map<String, String> pathParams = Collections.emptyMap();

    Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers,
            String body, ShopState state) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.state = state;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    public long pathLong(String name) {
        try {
            // A path parameter that the matched template lacks gives null, which Long.parseLong
            // also rejects with NumberFormatException, so it answers 400 as well.
            return Long.parseLong(pathParams.get(name));
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }

    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int defaultValue) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }

    public boolean queryBoolean(String name, boolean defaultValue) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    public JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                throw HttpError.badRequest("a JSON object body is needed");
            }
            return element.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            throw HttpError.badRequest("malformed JSON body");
        }
    }

    /**
     * The user whose access token the Authorization header carries, or null.
     */
    public JsonObject user() {
        String authorization = header("Authorization");
        // The scheme is compared ignoring case over its seven characters, so "bearer abc" also
        // passes, and the token is whatever follows, trimmed.
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return state.userByAccessToken(authorization.substring(7).trim());
    }

    /**
     * The token's user; answers 401 when there is none.
     */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw HttpError.unauthorized();
        }
        return user;
    }
}
