// Replacement of the shop's REST server for this machine: routes requests to the endpoints.
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches method and path against templates such as
 * "/beehiveservices/api/loyalty-point-settings/store/{storeId}". Leading slashes don't count, so
 * the app's relative and absolute paths land on the same route. Each request is logged in the
 * state (except the stub's own /__stub/ calls) and printed as one line.
 */
public class Router implements HttpHandler {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /**
     * Thrown by a handler to leave the request to the next route of the same method and path:
     * two areas answering one path, each for its own records.
     */
    public static class Pass extends RuntimeException {
        public Pass() {
            super(null, null, false, false);
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final ShopState state;

    public Router(ShopState state) {
        this.state = state;
    }

    public void get(String template, Handler handler) {
        add("GET", template, handler);
    }

    public void post(String template, Handler handler) {
        add("POST", template, handler);
    }

    public void put(String template, Handler handler) {
        add("PUT", template, handler);
    }

    public void delete(String template, Handler handler) {
        add("DELETE", template, handler);
    }

    public void add(String method, String template, Handler handler) {
        routes.add(new Route(method, split(template), handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        URI uri = exchange.getRequestURI();
        String rawPath = uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//a/b" parses as authority "a" and path "/b"
            rawPath = uri.getRawAuthority() + "/" + rawPath;
        }
        String path = "/" + String.join("/", split(rawPath));
        Map<String, String> query = parseQuery(uri.getRawQuery());
        byte[] bodyBytes;
        try (InputStream in = exchange.getRequestBody()) {
            bodyBytes = in.readAllBytes();
        }
        Request request = new Request(method, path, query, exchange.getRequestHeaders(),
                new String(bodyBytes, StandardCharsets.UTF_8), state);
        request.bodyBytes = bodyBytes;

        Reply reply;
        // Dispatch and logging run under the state's lock, so requests from the server's threads
        // reach the shared state one at a time.
        synchronized (state) {
            reply = dispatch(request);
            if (!path.startsWith("/__stub/")) {
                state.logRequest(method, path, query, reply.status);
            }
        }
        if (!path.startsWith("/__stub/")) {
            String rawQuery = uri.getRawQuery();
            System.out.println("[shop] " + method + " " + path + (rawQuery == null ? "" : "?" + rawQuery)
                    + " -> " + reply.status);
        }

        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // For HEAD, 204 and 304, length -1 tells HttpServer that no body follows, so the JSON body
        // the reply carries is dropped.
        boolean noBody = "HEAD".equals(method) || reply.status == 204 || reply.status == 304;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(reply.body);
            }
        }
    }

    private Reply dispatch(Request request) {
        String[] segments = split(request.path);
        boolean pathKnown = false;
        boolean passed = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(request.method)) {
                continue;
            }
            request.pathParams = params;
            try {
                return route.handler.handle(request);
            } catch (Pass pass) {
                passed = true;
            } catch (HttpError e) {
                return error(request, e.getStatus(), e.getErrorKey(), e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return error(request, 500, "error.internal", String.valueOf(e));
            }
        }
        // When a route of this method passed and none answered, the record is missing (404), even
        // if other methods also know the path.
        if (passed) {
            return error(request, 404, "error.notFound", "no such record");
        }
        return pathKnown
                ? error(request, 405, "error.methodNotAllowed", request.method + " not allowed here")
                : error(request, 404, "error.notFound", "no such path");
    }

    private static Reply error(Request request, int status, String errorKey, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("title", errorKey);
        body.addProperty("message", message);
        body.addProperty("path", request.path);
        return Reply.json(status, body);
    }

    private static Map<String, String> match(String[] template, String[] segments) {
        if (template.length != segments.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < template.length; i++) {
            String part = template[i];
            if (part.startsWith("{") && part.endsWith("}")) {
                params.put(part.substring(1, part.length() - 1), decode(segments[i]));
            } else if (!part.equals(segments[i])) {
                return null;
            }
        }
        return params;
    }

    /**
     * Path segments without empty ones, so "/a//b/" and "a/b" give the same route.
     */
    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            // Only the first value of a repeated name is kept, so "x=1&x=2" gives x=1, and a name
            // without "=" gets the empty string.
            query.putIfAbsent(name, value);
        }
        return query;
    }

    private static String decode(String text) {
        // Plus signs are escaped before decoding, so "a+b" stays "a+b" instead of becoming "a b"
        // as URLDecoder's form decoding would give.
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
