package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's remote config server, which can't be had. On 127.0.0.1, at the port that
 * the setting config.port gives, it answers the splash's GET
 * /config?package=...&device_id=...&app_version=... with a config JSON file, by default
 * stubs/configserver/config.json (setting config.file), read anew on each request.
 */
public final class ConfigServer {
    private static HttpServer server;

    private ConfigServer() {
    }

    /** Serves the file that config.file names (default stubs/configserver/config.json). */
    public static synchronized int start() throws IOException {
        return start(Paths.get(System.getProperty("config.file", "stubs/configserver/config.json")));
    }

    /** Serves the given file; returns the port. */
    public static synchronized int start(Path file) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("config.port", 0)), 0);
        server.createContext("/config", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean asked = "GET".equals(exchange.getRequestMethod()) && query != null
                    && query.matches("package=[^&]+&device_id=[^&]*&app_version=[^&]*");
            byte[] body = asked ? Files.readAllBytes(file) : "bad request".getBytes();
            exchange.getResponseHeaders().set("Content-Type", asked ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(asked ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
