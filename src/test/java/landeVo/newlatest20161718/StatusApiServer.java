package landeVo.newlatest20161718;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A local status API for the tests, reached as the app's HTTP proxy. It answers each request by
 * its form body ("" for the categories), records "METHOD uri body", and can be told to fail.
 */
class StatusApiServer implements AutoCloseable {

    static final String CATEGORIES = "[{\"id\":\"1\",\"title\":\"Love\"},{\"id\":\"2\",\"title\":\"Life\"}]";
    static final String LIFE = "[\"Life is short.\",\"Keep going.\",\"Smile.\"]";

    final List<String> requests = new CopyOnWriteArrayList<>();
    volatile int status = 200;
    private final HttpServer server;

    StatusApiServer() throws IOException {
        // An empty body gives the categories, and "category_id=2" gives Life's three statuses.
        this(Map.of("", CATEGORIES, "category_id=2", LIFE));
    }

    StatusApiServer(Map<String, String> answers) throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            // Any other body gets "[]"; for example, "category_id=1" yields an empty list.
            byte[] out = answers.getOrDefault(body, "[]").getBytes(UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds, as the app's AsyncTask answers on it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, so it gives up after about five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
