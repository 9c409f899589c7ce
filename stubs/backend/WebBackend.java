// Stand-in for the vendor's web backend (baseUrl), on 127.0.0.1: hands out new device ids
// (getNewDevId.php), records the messaging tokens it is sent (setFirebaseToken.php) and serves a
// plain main page (appStart.php).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebBackend {
    public final HttpServer server;
    public final List<String> devIds = new CopyOnWriteArrayList<>();
    /** devId to the token last sent for it. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public WebBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getNewDevId.php", exchange -> {
            String devId = UUID.randomUUID().toString();
            devIds.add(devId);
            reply(exchange, 200, devId);
        });
        server.createContext("/setFirebaseToken.php", exchange -> {
            Map<String, String> query = query(exchange);
            boolean complete = query.containsKey("devId") && query.containsKey("firebaseToken");
            if (complete) {
                tokens.put(query.get("devId"), query.get("firebaseToken"));
            }
            reply(exchange, complete ? 200 : 400, complete ? "OK" : "devId and firebaseToken are needed");
        });
        server.createContext("/appStart.php", exchange -> reply(exchange, 200,
                "<!DOCTYPE html><html><body><h1>BeeVisit</h1></body></html>"));
        server.start();
    }

    /** The baseUrl to give the app's config. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
