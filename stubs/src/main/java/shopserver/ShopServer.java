// Replacement of the shop's REST server for this machine: starts it on 127.0.0.1 at a set port.
//
// Start it from the project folder (`mvn -q -o -pl stubs package` first, which also puts Gson in stubs/target/lib):
//   java -cp 'stubs/target/classes:stubs/target/lib/*' shopserver.ShopServer [port]
// The port is the argument, else -Dstub.port, else $STUB_PORT, else 8085; the seed is
// stubs/data/shop.json (or -Dstub.data=FILE). Each request is printed as one line.
package shopserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shop's REST server as the app sees it, answering from in-memory state (ShopState) seeded
 * from a data file. Tests call ensureStarted() and point the app at the URL it returns.
 */
public class ShopServer {

    public static final int DEFAULT_PORT = 8085;

    private static ShopServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final ShopState state;
    private final int port;

    private ShopServer(HttpServer server, ExecutorService executor, ShopState state) {
        this.server = server;
        this.executor = executor;
        this.state = state;
        this.port = server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        ShopServer shopServer = start(port);
        System.out.println("[shop] serving " + shopServer.baseUrl() + " from " + ShopState.seedFile().getAbsolutePath());
        Thread.currentThread().join();
    }

    /**
     * Every group of endpoints, registered in one place.
     */
    private static void registerEndpoints(Router router, ShopState state) {
        new StubEndpoints(state).register(router);
        new StoreEndpoints(state).register(router);
        new GeneralEndpoints(state).register(router);
        new AccountEndpoints(state).register(router);
        new AddressEndpoints(state).register(router);
        // before the bookings: product orders and bookings share the cancel path
        new OrderEndpoints(state).register(router);
        // before the product checkout: the booking checkout's groups share its finish and cancel paths
        new BookingEndpoints(state).register(router);
        new CheckoutEndpoints(state).register(router);
        new PartnerEndpoints(state).register(router);
        new ItemListEndpoints(state).register(router);
        new HomeEndpoints(state).register(router);
        new AccountTabEndpoints(state).register(router);
        new ProductEndpoints(state).register(router);
        new CartEndpoints(state).register(router);
    }

    /**
     * Starts a server on 127.0.0.1 at the port (0 picks a free one), or gives the one this class
     * already runs there.
     */
    public static synchronized ShopServer start(int port) throws IOException {
        if (running == null || (running.port != port && port != 0)) {
            running = open(port);
        }
        return running;
    }

    private static ShopServer open(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "shopserver");
            thread.setDaemon(true);
            return thread;
        });
        ShopState state;
        try {
            state = new ShopState(ShopState.seedFile(), "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (RuntimeException e) {
            server.stop(0);
            executor.shutdown();
            throw e;
        }
        Router router = new Router(state);
        registerEndpoints(router, state);
        server.createContext("/", router);
        server.setExecutor(executor);
        server.start();
        return new ShopServer(server, executor, state);
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (ShopServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /**
     * For tests: makes sure a shop server answers at the configured port and gives the app's base
     * URL ("http://127.0.0.1:PORT/"). Robolectric may load this class once per sandbox in one JVM,
     * so a port already bound by an earlier copy counts as started, once it answers as a shop
     * server. The server threads are daemons, so they don't keep the JVM alive.
     */
    public static synchronized String ensureStarted() {
        int port = configuredPort();
        if (running == null || running.port != port) {
            ShopServer[] started = new ShopServer[1];
            IOException[] failure = new IOException[1];
            RuntimeException[] error = new RuntimeException[1];
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too.
            Thread starter = new Thread(() -> {
                try {
                    started[0] = open(port);
                } catch (IOException e) {
                    failure[0] = e;
                } catch (RuntimeException e) {
                    error[0] = e;
                }
            }, "shopserver-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            if (error[0] != null) {
                throw error[0];
            }
            if (started[0] != null) {
                running = started[0];
            }
            if (failure[0] != null) {
                if (!isAddressInUse(failure[0])) {
                    throw new UncheckedIOException(failure[0]);
                }
                if (!isShopServerAt(port)) {
                    throw new IllegalStateException("port " + port + " is taken by something that is not the shop server");
                }
            }
        }
        return "http://127.0.0.1:" + port + "/";
    }

    /**
     * For tests: reloads the seed and clears the request log of the server at the configured port
     * (over HTTP, so it works whichever class loader started it).
     */
    public static void reset() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ensureStarted() + "__stub/reset").openConnection();
            connection.setRequestMethod("POST");
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("reset answered " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * System property stub.port, else environment variable STUB_PORT, else 8085.
     */
    public static int configuredPort() {
        String port = System.getProperty("stub.port");
        if (port == null || port.isEmpty()) {
            port = System.getenv("STUB_PORT");
        }
        return port == null || port.isEmpty() ? DEFAULT_PORT : Integer.parseInt(port.trim());
    }

    public int getPort() {
        return port;
    }

    /**
     * "http://127.0.0.1:PORT", without a trailing slash (what "{base}" in the seed becomes).
     */
    public String baseUrl() {
        return state.getBaseUrl();
    }

    public ShopState getState() {
        return state;
    }

    private static boolean isAddressInUse(IOException e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof BindException) {
                return true;
            }
        }
        return false;
    }

    private static boolean isShopServerAt(int port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/__stub/ping").openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try (InputStream in = connection.getInputStream()) {
                return StubEndpoints.PING_ANSWER.equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
