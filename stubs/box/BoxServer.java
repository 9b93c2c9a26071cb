/*
 * Stand-in for the DaldeVio home-automation box (a server that commands other machines, so it is not rebuilt).
 * A plain HTTP server on 127.0.0.1 that keeps a box's state in memory, read at start from box.json beside this
 * file, and answers the requests that nl.daldevio.library sends, in the JSON form its response classes read.
 * Routes: /handshake/android/{major}/{minor} without a password; every other route is /{password}/{route}.
 * It also answers the weather host's /weather/serial.php?serial=... from the "weatherhub" part of the state.
 * A read route answers the state kept under its name ("get-sensors", "nf-receivers", "suntimes", "triggers",
 * "wea/get", ...); the commands below change the state. A wrong password is refused with error 1 (TokenError).
 */
package box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BoxServer {
    public static final Path STATE_FILE = Paths.get("stubs/box/box.json");

    private final JsonObject state;
    private final List<String> requests = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public BoxServer(JsonObject state) {
        this.state = state;
    }

    public static BoxServer fromFile() throws IOException {
        return new BoxServer(JsonParser.parseString(new String(Files.readAllBytes(STATE_FILE), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Starts listening on the given port of 127.0.0.1 (0: a free one) and returns the port; may be called again for another port. */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public String getPassword() {
        return state.get("password").getAsString();
    }

    public synchronized JsonObject getState() {
        return state;
    }

    /** The routes asked so far, password left out. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").replaceAll("^/+", "");
        JsonElement body;
        synchronized (this) {
            body = answer(path, exchange.getRequestURI().getQuery());
        }
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, String query) {
        if (path.equals("weather/serial.php")) {
            // the weather host (api.weatherhub.example): the shared weather station id of a box's serial
            requests.add(path + "?" + query);
            JsonElement id = state.getAsJsonObject("weatherhub").get(query.replaceFirst("^serial=", ""));
            JsonObject response = new JsonObject();
            if (id != null) {
                response.add("id", id);
            }
            JsonObject result = new JsonObject();
            result.add("response", response);
            return result;
        }
        if (path.startsWith("handshake/")) {
            requests.add(path);
            return ok(path, state.get("handshake"));
        }
        int slash = path.indexOf('/');
        String password = slash < 0 ? path : path.substring(0, slash);
        String route = slash < 0 ? "" : path.substring(slash + 1).replaceAll("^/+", "");
        requests.add(route);
        if (!password.equals(getPassword())) {
            return error(route, 1);
        }
        String[] parts = route.split("/");
        if (parts.length == 3 && (parts[2].equals("on") || parts[2].equals("off"))) {
            JsonObject device = find(parts[0], parts[1]);
            if (device == null) {
                return error(route, 2);
            }
            device.addProperty("status", parts[2]);
            return ok(route, new JsonObject());
        }
        if (parts.length == 4 && parts[1].equals("dim")) {
            JsonObject device = find(parts[0], parts[2]);
            if (device == null) {
                return error(route, 2);
            }
            device.addProperty("dimlevel", Integer.parseInt(parts[3]));
            device.addProperty("status", Integer.parseInt(parts[3]) > 0 ? "on" : "off");
            return ok(route, new JsonObject());
        }
        if (parts[0].equals("conf") && parts.length > 1 && parts[1].equals("time")) {
            state.addProperty("time", parts.length > 2 ? parts[2] : "");
            return ok(route, new JsonObject());
        }
        // the status of the devices is read from the same state as the device list
        JsonElement value = state.get(route.equals("get-status") ? "get-sensors" : route);
        if (value == null) {
            return null;
        }
        return ok(route, value);
    }

    /** The device with the id in the list that the URL code names (sw: switches, and so on). */
    private JsonObject find(String urlCode, String id) {
        JsonObject codes = state.getAsJsonObject("urlcodes");
        String list = codes.has(urlCode) ? codes.get(urlCode).getAsString() : urlCode;
        JsonArray devices = state.getAsJsonObject("get-sensors").getAsJsonArray(list);
        if (devices == null) {
            return null;
        }
        for (JsonElement element : devices) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject envelope(String route, String status) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("version", state.getAsJsonObject("handshake").get("version").getAsString());
        JsonObject request = new JsonObject();
        request.addProperty("route", "/" + route);
        result.add("request", request);
        return result;
    }

    private JsonObject ok(String route, JsonElement response) {
        JsonObject result = envelope(route, "ok");
        result.add("response", response);
        return result;
    }

    private JsonObject error(String route, int code) {
        JsonObject result = envelope(route, "error");
        result.addProperty("error", code);
        return result;
    }
}
