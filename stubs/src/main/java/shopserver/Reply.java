// Replacement of the shop's REST server for this machine: an answer of an endpoint.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Status, content type, headers and body of an answer. JSON and text bodies are sent as UTF-8.
 */
public class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(JsonElement element) {
        return json(200, element);
    }

    public static Reply json(int status, JsonElement element) {
        return new Reply(status, "application/json; charset=utf-8",
                ShopState.GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A raw text body, for the calls the app reads as a String (Retrofit's scalars converter).
     */
    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /**
     * One page of a list, from the query's page (from 0) and size, with the whole list's length in
     * X-Total-Count.
     */
    public static Reply page(JsonArray all, Request request, int defaultSize) {
        int page = Math.max(0, request.queryInt("page", 0));
        int size = Math.max(1, request.queryInt("size", defaultSize));
        JsonArray slice = new JsonArray();
        long from = (long) page * size;
        for (long i = from; i < all.size() && i < from + size; i++) {
            slice.add(all.get((int) i));
        }
        return json(slice).header("X-Total-Count", String.valueOf(all.size()));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
