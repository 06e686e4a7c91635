// Replacement of the shop's REST server for this machine: the stub's own calls and placeholder images.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * /__stub/ping, /__stub/requests (the request log), /__stub/reset (reload the seed, clear the log),
 * /__stub/users (users with their current tokens, for tests), /__stub/set (a test sets one value of
 * the state: {"path": "appConfigs.ANDROID.force", "value": true}, array items by index), and
 * /images/{name}: a small PNG of one colour that depends on the name.
 */
public class StubEndpoints implements Endpoints {

    static final String PING_ANSWER = "shopserver";

    private final ShopState state;
    private final Map<String, byte[]> images = new HashMap<>();

    public StubEndpoints(ShopState state) {
        this.state = state;
    }

    @Override
    public void register(Router router) {
        router.get("/__stub/ping", request -> Reply.text(PING_ANSWER));
        router.get("/__stub/requests", request -> Reply.json(state.requests().deepCopy()));
        router.post("/__stub/reset", request -> {
            state.reset();
            return Reply.text("reset");
        });
        router.post("/__stub/set", request -> {
            JsonObject body = request.json();
            String[] keys = body.get("path").getAsString().split("\\.");
            JsonElement node = state.data();
            for (int i = 0; i < keys.length - 1; i++) {
                node = node.isJsonArray() ? node.getAsJsonArray().get(Integer.parseInt(keys[i]))
                        : node.getAsJsonObject().get(keys[i]);
                if (node == null) {
                    throw HttpError.notFound("no " + keys[i] + " in the state");
                }
            }
            String last = keys[keys.length - 1];
            if (node.isJsonArray()) {
                node.getAsJsonArray().set(Integer.parseInt(last), body.get("value"));
            } else {
                node.getAsJsonObject().add(last, body.get("value"));
            }
            return Reply.text("set");
        });
        router.get("/__stub/users", request -> {
            JsonArray users = new JsonArray();
            for (JsonElement user : state.users()) {
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"id", "email", "activated", "accessToken", "refreshToken"}) {
                    if (user.getAsJsonObject().has(key)) {
                        entry.add(key, user.getAsJsonObject().get(key));
                    }
                }
                users.add(entry);
            }
            return Reply.json(users);
        });
        router.get("/images/{name}", request -> Reply.bytes("image/png", image(request.path("name"))));
    }

    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            float hue = (name.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.6f, 0.85f);
            BufferedImage picture = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
