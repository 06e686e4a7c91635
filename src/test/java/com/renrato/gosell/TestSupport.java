package com.renrato.gosell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import shopserver.ShopServer;

/**
 * What the tests share: the shop server replacement, reset to its seed, and a wait that runs the
 * main looper (and its clock) while the app's requests are answered on other threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startShopServer() {
        ShopServer.ensureStarted();
        ShopServer.reset();
    }

    /**
     * Sets one value of the server's state, e.g. setShopState("appConfigs.ANDROID.force", "true").
     */
    public static void setShopState(String path, String jsonValue) {
        call("POST", "__stub/set", "{\"path\": \"" + path + "\", \"value\": " + jsonValue + "}");
    }

    /**
     * The requests the server has answered since its last reset, as a JSON array.
     */
    public static String shopRequests() {
        return call("GET", "__stub/requests", null);
    }

    private static String call(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.ensureStarted() + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the supplier gives a non-null value other than false.
     */
    public static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
        return null;
    }
}
