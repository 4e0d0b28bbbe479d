/*
 * Listens on loopback port 8089 and keeps all state in memory for the JVM's life. A POST to the
 * subscriber path passes only with the Basic user equal to the started key and an address that
 * matches a rough pattern; it is then added to its list. Other GETs serve files under stubs/www,
 * and any other method gets 405.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two servers that the app reaches and that can't be had here, on
 * 127.0.0.1:8089, the address that the string resources name:
 * - the subscriber API that SubscribeTask posts to: POST /api/v3.1/subscribers/{listId}.json with
 *   the API key as the Basic user. It keeps the subscribers it accepts (201), and refuses a wrong
 *   key (401) or a malformed address (400) with a JSON error;
 * - the host of the suggested-apps JSON: GET of any file under stubs/www, else 404.
 */
public class StubServer {

    public static final int PORT = 8089;
    private static final Path FILES = Paths.get("stubs", "www").toAbsolutePath().normalize();
    private static final Pattern SUBSCRIBE = Pattern.compile("/api/v3\\.1/subscribers/([^/]+)\\.json");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");
    private static final Map<String, List<JsonObject>> subscribers = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String apiKey;

    /** Starts the server once per JVM; the subscriber API accepts only this key. */
    public static synchronized void start(String key) throws IOException {
        apiKey = key;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The subscribers kept under a list, each as it was posted. */
    public static List<JsonObject> subscribers(String listId) {
        // A list with no subscribers gives a fresh empty list that is not stored.
        return subscribers.getOrDefault(listId, new ArrayList<JsonObject>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher subscribe = SUBSCRIBE.matcher(path);
        if ("POST".equals(exchange.getRequestMethod()) && subscribe.matches()) {
            subscribe(exchange, subscribe.group(1));
        } else if ("GET".equals(exchange.getRequestMethod())) {
            Path file = FILES.resolve(path.substring(1)).normalize();
            if (file.startsWith(FILES) && Files.isRegularFile(file)) {
                String type = path.endsWith(".json") ? "application/json" : path.endsWith(".png") ? "image/png" : "text/html";
                send(exchange, 200, type, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            sendError(exchange, 405, 405, "Method not allowed");
        }
    }

    private static void subscribe(HttpExchange exchange, String listId) throws IOException {
        if (!apiKey.equals(basicUser(exchange.getRequestHeaders().getFirst("Authorization")))) {
            sendError(exchange, 401, 50, "Must supply a valid HTTP Basic Authorization header");
            return;
        }
        JsonObject subscriber;
        String address;
        try {
            subscriber = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            address = subscriber.get("emailAddress").getAsString();
        } catch (RuntimeException e) {
            sendError(exchange, 400, 400, "Failed to deserialize your request");
            return;
        }
        if (!EMAIL.matcher(address).matches()) {
            sendError(exchange, 400, 1, "Invalid Email Address");
            return;
        }
        subscribers.computeIfAbsent(listId, k -> new CopyOnWriteArrayList<JsonObject>()).add(subscriber);
        send(exchange, 201, "application/json", new Gson().toJson(address).getBytes(StandardCharsets.UTF_8));
    }

    private static String basicUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        try {
            String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
            // The user is the text before the first colon, or empty when there is no colon.
            return credentials.substring(0, Math.max(credentials.indexOf(':'), 0));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void sendError(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Message", message);
        send(exchange, status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
