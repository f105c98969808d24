// Part of the stand-in Fire TV (see StandInTv): the DIAL server (description and the
// FireTVRemote launch) and the remote's HTTPS API with its self-signed certificate. The PIN
// display shows a new PIN (the setting tv.pin, when given, else a random one); the verify hands out a token when the PIN matches; a wrong PIN and an
// unknown x-client-token get 403 "Request unauthorized".
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class RemoteApi {
    private static final String UNAUTHORIZED = "{\"message\":\"Request unauthorized\"}";
    private static final String OK = "{\"description\":\"OK\"}";
    private static final String APPS = "[{\"appId\":\"com.netflix.ninja\",\"name\":\"Netflix\",\"iconArtSmallUri\":\"\","
            + "\"isInstalled\":true},{\"appId\":\"com.amazon.firetv.youtube\",\"name\":\"YouTube\","
            + "\"iconArtSmallUri\":\"\",\"isInstalled\":true},{\"appId\":\"com.amazon.avod\",\"name\":\"Prime Video\","
            + "\"iconArtSmallUri\":\"\",\"isInstalled\":true}]";

    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpServer dial;
    private final HttpsServer api;
    private final String description;
    volatile String pin;

    RemoteApi(InetAddress address, String name, String uuid, int dialPort, int apiPort, String keystore)
            throws Exception {
        description = "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:dial-multiscreen-org:device:dial:1</deviceType><friendlyName>"
                + name.replace("&", "&amp;").replace("<", "&lt;") + "</friendlyName>"
                + "<manufacturer>Stand-in</manufacturer><modelName>Fire TV stand-in</modelName>"
                + "<UDN>uuid:" + uuid + "</UDN></device></root>\n";
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        dial = HttpServer.create(new InetSocketAddress(address, dialPort), 0);
        dial.createContext("/", this::dial);
        try {
            api = HttpsServer.create(new InetSocketAddress(address, apiPort), 0);
        } catch (IOException e) {
            dial.stop(0);
            throw e;
        }
        api.setHttpsConfigurator(new HttpsConfigurator(tls));
        api.createContext("/", this::api);
        dial.start();
        api.start();
    }

    void close() {
        dial.stop(0);
        api.stop(0);
    }

    private void dial(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        exchange.getRequestBody().readAllBytes();
        if (method.equals("GET") && path.equals("/dd.xml")) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.getResponseHeaders().set("Application-URL",
                    "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                            + exchange.getLocalAddress().getPort() + "/apps/");
            StandInTv.record(StandInTv.DIAL, "GET /dd.xml");
            send(exchange, 200, description);
        } else if (method.equals("POST") && path.equals("/apps/FireTVRemote")) {
            StandInTv.record(StandInTv.DIAL, "launch FireTVRemote");
            exchange.getResponseHeaders().set("Location", "http://"
                    + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                    + exchange.getLocalAddress().getPort() + "/apps/FireTVRemote/run");
            send(exchange, 201, "");
        } else {
            send(exchange, 404, "");
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String action = query != null && query.startsWith("action=") ? query.substring(7) : null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        if (method.equals("POST") && path.equals("/v1/FireTV/pin/display")) {
            pin = System.getProperty("tv.pin", String.format("%04d", random.nextInt(10000)));
            StandInTv.record(StandInTv.PIN, "display " + pin);
            System.out.println("[tv] PIN on screen: " + pin);
            send(exchange, 200, OK);
            return;
        }
        if (method.equals("POST") && path.equals("/v1/FireTV/pin/verify")) {
            String typed = jsonString(body, "pin");
            if (pin != null && pin.equals(typed)) {
                String token = String.format("%016x", random.nextLong());
                tokens.add(token);
                pin = null;
                StandInTv.record(StandInTv.PIN, "verify " + typed + " ok");
                send(exchange, 200, "{\"description\":\"" + token + "\"}");
            } else {
                StandInTv.record(StandInTv.PIN, "verify " + typed + " refused");
                send(exchange, 403, UNAUTHORIZED);
            }
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("x-client-token");
        if (token == null || !tokens.contains(token)) {
            StandInTv.record(StandInTv.REFUSED, method + " " + exchange.getRequestURI());
            send(exchange, 403, UNAUTHORIZED);
        } else if (method.equals("GET") && (path.equals("/v1/FireTV") || path.equals("/v1/FireTV/apps"))) {
            StandInTv.record(StandInTv.APPS, "GET " + path);
            send(exchange, 200, APPS);
        } else if (method.equals("POST") && path.equals("/v1/FireTV") && action != null) {
            StandInTv.record(StandInTv.KEY, action);
            send(exchange, 200, OK);
        } else if (method.equals("POST") && path.equals("/v1/FireTV/text")) {
            StandInTv.record(StandInTv.TEXT, String.valueOf(jsonString(body, "text")));
            send(exchange, 200, OK);
        } else if (method.equals("POST") && path.equals("/v1/media") && action != null) {
            String direction = jsonString(body, "direction");
            StandInTv.record(StandInTv.MEDIA, direction == null ? action : action + " " + direction);
            send(exchange, 200, OK);
        } else {
            send(exchange, 404, "");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!body.isEmpty()) {
            exchange.getResponseHeaders().putIfAbsent("Content-Type", java.util.List.of("application/json"));
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The string value of key in a JSON object body, with its escapes read, or null. */
    static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        String raw = m.group(1);
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\') {
                value.append(c);
                continue;
            }
            c = raw.charAt(++i);
            switch (c) {
                case 'b': value.append('\b'); break;
                case 'f': value.append('\f'); break;
                case 'n': value.append('\n'); break;
                case 'r': value.append('\r'); break;
                case 't': value.append('\t'); break;
                case 'u': value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; break;
                default: value.append(c);
            }
        }
        return value.toString();
    }
}
