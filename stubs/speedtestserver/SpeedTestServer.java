/*
 * Stand-in for the speed-test service, which cannot be reached from here: a small HTTP server on
 * this machine that serves the configuration, a host list naming itself, two download files of
 * random bytes, and accepts uploads.
 */
package speedtestserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeedTestServer {

    public static final String CONFIG_PATH = "/speedtest/speedtest-config.php";
    public static final String SERVERS_PATH = "/speedtest/speedtest-servers.php";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final String address;
    private final double latitude;
    private final double longitude;

    /**
     * Serves on 127.0.0.1 at the given port; the client, and the one host listed, stand at the
     * given position.
     */
    public SpeedTestServer(int port, double latitude, double longitude) throws IOException {
        this.latitude = latitude;
        this.longitude = longitude;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext(CONFIG_PATH, exchange -> send(exchange, config()));
        server.createContext(SERVERS_PATH, exchange -> send(exchange, servers()));
        server.createContext("/speedtest/random4000x4000.jpg", exchange -> sendRandom(exchange, 4000));
        server.createContext("/speedtest/random3000x3000.jpg", exchange -> sendRandom(exchange, 3000));
        server.createContext("/speedtest/upload.php", this::receive);
        server.setExecutor(executor);
    }

    public SpeedTestServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The full URL of a path on this server. */
    public String url(String path) {
        return "http://" + address + path;
    }

    private String config() {
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n"
                + "<client ip=\"127.0.0.1\" lat=\"%s\" lon=\"%s\"/>\n</settings>\n", latitude, longitude);
    }

    private String servers() {
        // The service lists many hosts; this lists only itself, at the client's own position, so
        // host selection has a single choice at zero distance.
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n<servers>\n"
                        + "<server url=\"%s\" lat=\"%s\" lon=\"%s\" name=\"Loopback\" country=\"Local\" cc=\"LO\""
                        + " sponsor=\"Speed-test stand-in\" id=\"1\" host=\"%s\"/>\n</servers>\n</settings>\n",
                url("/speedtest/upload.php"), latitude, longitude, address);
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file of side * side / 4 random bytes, made as it is sent. */
    private static void sendRandom(HttpExchange exchange, int side) throws IOException {
        long length = (long) side * side / 4;
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, length);
        Random random = new Random();
        byte[] buffer = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = length; left > 0; left -= buffer.length) {
                random.nextBytes(buffer);
                out.write(buffer, 0, (int) Math.min(buffer.length, left));
            }
        }
    }

    /** Reads the whole upload and answers with its size. */
    private void receive(HttpExchange exchange) throws IOException {
        long size = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                size += read;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        byte[] answer = ("size=" + size).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
