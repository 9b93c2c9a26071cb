/*
 * Stand-in for the DaldeVio home-automation box (a server that commands other machines, so it is not rebuilt).
 * A plain HTTP server on 127.0.0.1 that keeps a box's state in memory, read at start from box.json beside this
 * file, and answers the requests that nl.daldevio.library sends, in the JSON form its response classes read.
 * Routes: /handshake/android/{major}/{minor} without a password; every other route is /{password}/{route}.
 * It also answers the weather platform's hosts (weather/*.php) from the "weatherhub" part of the state, and the place
 * search of services.gisgraphy.com from "gisgraphy" (see weatherhub()); the box's own weather settings: see weather().
 * A read route answers the state kept under its name ("get-sensors", "nf-receivers", "suntimes", "triggers",
 * "wea/get", ...); the commands below change the state. A wrong password is refused with error 1 (TokenError).
 * A device's graph ({code}/graph/{id}/{interval}) answers the points kept under "graphs" in the state (days kept
 * relative to today: "today-1 12:00", first days of months relative to this month: "month-1 00:00").
 * Each camera of the state with port "0" gets a stand-in of its own on a free port (see camera()).
 * startCloud() also stands in for the vendor's cloud (https://cloud.daldevio.com/), from the "cloud" part (see cloud()).
 * It also stands in for a Philips Hue bridge in the LAN and the bridges' discovery service, from "huebridge" (see hueBridge()).
 */
package box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.Matcher;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BoxServer {
    public static final Path STATE_FILE = Paths.get("stubs/box/box.json");
    /** The number of frames of a camera's stream, and their colour. */
    public static final int FRAMES = 5;
    public static final int FRAME_COLOR = 0x2080E0;
    /** Held by a test, stalls the cameras' streams after their first frame, as a camera that stops sending. */
    public final Object cameraStall = new Object();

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
        if (servers.isEmpty()) {
            startCameras();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
        if (!state.has("discovery")) {
            // the box tells the vendor's discovery service where it listens on the LAN as it starts (see discovery())
            state.addProperty("discovery", server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort());
        }
        return server.getAddress().getPort();
    }

    /**
     * Starts the vendor's cloud (see cloud()) over https on the given port of 127.0.0.1, with the certificate in the key
     * store that the system property box.cloud.keystore names (made by certs.sh, password changeit); returns the port.
     */
    public int startCloud(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("box.cloud.keystore")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(factory.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::cloud);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    /** Starts each camera of the state whose port is "0" on a free port of 127.0.0.1 of its own, which its state then holds. */
    private void startCameras() throws IOException {
        JsonArray cameras = state.getAsJsonObject("get-sensors").getAsJsonArray("cameras");
        for (JsonElement element : cameras == null ? new JsonArray() : cameras) {
            JsonObject camera = element.getAsJsonObject();
            if (camera.get("port").getAsString().equals("0")) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", exchange -> camera(exchange, camera));
                server.start();
                servers.add(server);
                camera.addProperty("port", String.valueOf(server.getAddress().getPort()));
            }
        }
    }

    /**
     * A camera, as the model of camdb.json serves it: videostream.cgi answers a small MJPEG stream (multipart/x-mixed-replace)
     * of generated JPEG frames, snapshot.cgi one frame; both ask for the camera's user name and password (HTTP basic).
     */
    private void camera(HttpExchange exchange, JsonObject camera) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        synchronized (this) {
            requests.add("camera/" + camera.get("id").getAsString() + "/" + path);
        }
        String user = camera.get("username").getAsString() + ":" + camera.get("password").getAsString();
        String basic = "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8));
        int status = !basic.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
                : path.equals("videostream.cgi") || path.equals("snapshot.cgi") ? 200 : 404;
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        boolean stream = path.equals("videostream.cgi");
        exchange.getResponseHeaders().set("Content-Type", stream ? "multipart/x-mixed-replace; boundary=frame" : "image/jpeg");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < (stream ? FRAMES : 1); i++) {
                if (i > 0) {
                    synchronized (cameraStall) {
                        // the next frame waits while a test holds the stall
                    }
                }
                byte[] jpeg = frame(i);
                if (stream) {
                    out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                }
                out.write(jpeg);
                if (stream) {
                    out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                out.flush();
            }
        } catch (IOException e) {
            // the app stopped watching
        }
    }

    /** A generated 320x240 JPEG frame: the frame colour with a white bar that moves with the frame number. */
    private static byte[] frame(int number) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(FRAME_COLOR));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillRect(number * 20, 220, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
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
        String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body;
        byte[] snapshot;
        synchronized (this) {
            snapshot = snapshot(path);
            // the Hue bridge's discovery service (its root) and the bridge's own /api, on the bridge's address in the LAN
            body = snapshot != null ? null : path.isEmpty() || path.matches("api(/.*)?") ? hueBridge(path, posted)
                    : answer(path, exchange.getRequestURI().getQuery());
        }
        if (snapshot != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, snapshot.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(snapshot);
            }
            return;
        }
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, String query) {
        if (path.startsWith("weather/") || path.startsWith("geoloc/")) {
            // the weather platform's hosts (api.weatherhub.example, api.vendor.example) and services.gisgraphy.com
            requests.add(query == null ? path : path + "?" + query);
            return weatherhub(path, query == null ? "" : query);
        }
        if (path.startsWith("handshake/")) {
            requests.add(path);
            return ok(path, state.get("handshake"));
        }
        if (path.equals("discovery")) {
            requests.add(path);
            return discovery();
        }
        int slash = path.indexOf('/');
        String password = slash < 0 ? path : path.substring(0, slash);
        String route = slash < 0 ? "" : path.substring(slash + 1).replaceAll("^/+", "");
        requests.add(route);
        if (!password.equals(getPassword())) {
            return error(route, 1);
        }
        String[] parts = route.split("/");
        if (parts[0].equals("gp") && parts.length > 2) {
            return scene(route, route.split("/", -1));
        }
        if (parts[0].equals("trigger") && parts.length > 2) {
            // a trigger's times keep the sign of their offset ("r+30"), which the decoding took for a space
            return trigger(route, route.replace(' ', '+').split("/", -1));
        }
        if (parts[0].equals("nfr") && parts.length > 2) {
            return receiver(route, route.split("/", -1));
        }
        if (parts[0].equals("nf") && parts.length > 2) {
            return notification(route, route.split("/", -1));
        }
        if (parts[0].equals("preset") && parts.length == 2) {
            // the preset (0 home, 1 away, 2 sleep, 3 holiday) is read with the status
            state.getAsJsonObject("get-sensors").addProperty("preset", Integer.parseInt(parts[1]));
            return ok(route, new JsonObject());
        }
        if (parts.length == 2 && parts[1].matches("learn|generatekaku|pairpro|pairled|sensorlearn|smokelearn|leaklearn|learnbrel|generate|pair|pairloxx")) {
            return learn(route);
        }
        if (parts.length >= 4 && (parts[1].matches("ac|ec|rc") || (parts[1].equals("get") && parts[3].equals("codes")))) {
            return codes(route, parts);
        }
        if (parts.length >= 4 && parts[2].equals("seturl")) {
            return setUrl(route, route.split("/", -1));
        }
        if (parts.length >= 4 && parts[2].matches("setaction|setdata|appdata")) {
            return setAction(route, parts);
        }
        if (parts.length == 3 && parts[1].equals("testsmoke")) {
            return testSmoke(route, parts);
        }
        if (parts.length == 4 && parts[2].equals("removesnapshot")) {
            return removeSnapshot(route, parts);
        }
        if (parts.length >= 3 && parts[2].matches("setcamera|removecamera")) {
            return sensorCamera(route, parts);
        }
        if ((parts.length == 3 || parts.length == 6) && parts[2].matches("on|off|up|down|stop")) {
            JsonObject device = find(parts[0], parts[1]);
            if (device == null) {
                return error(route, 2);
            }
            device.addProperty("status", parts[2]);
            if (parts.length == 6 && new JsonPrimitive("prodimmer").equals(device.get("type"))) {
                // a dimmer socket: sw/{id}/on/0/0/{level} sets its dim level, as sw/dim/{id}/{level} sets a dimmer's
                device.addProperty("dimlevel", Integer.parseInt(parts[5]));
            } else if (parts.length == 6) {
                // a Hue or smart LED light: sw/{id}/on|off/{hue}/{sat}/{bri} also sets its colour
                device.add("color", color(parts, 3));
            }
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
        if (parts.length == 4 && parts[1].equals("send")) {
            return send(route, parts);
        }
        if (parts.length == 4 && parts[1].equals("get") && parts[3].equals("sensors")) {
            return sensors(route, parts);
        }
        if (parts.length == 4 && parts[1].equals("get") && parts[3].equals("log")) {
            return log(route, parts);
        }
        if (parts.length == 4 && parts[1].equals("get") && parts[3].equals("all")) {
            return all(route, parts);
        }
        if (parts.length >= 5 && parts[1].equals("edit") || parts.length == 4 && parts[1].equals("setwp")) {
            return edit(route, parts);
        }
        if (parts.length == 9 && parts[0].equals("hue") && parts[2].equals("add")) {
            return hueLight(route, parts);
        }
        if (parts.length >= 3 && parts[1].equals("add")) {
            return add(route, parts);
        }
        if (parts.length == 3 && parts[1].equals("remove")) {
            return remove(route, parts);
        }
        if (parts.length >= 3 && (parts[2].equals("open") || parts[2].equals("mode"))) {
            return loxx(route, parts);
        }
        if (parts.length >= 4 && parts[2].equals("settarget")) {
            return setTarget(route, parts);
        }
        if (parts.length >= 4 && parts[1].equals("graph")) {
            return graph(route, parts);
        }
        if ((parts[0].equals("wea") && parts.length > 1 && !parts[1].equals("get")) || route.startsWith("conf/location/")) {
            return weather(route, route.split("/", -1));
        }
        if (parts[0].equals("conf") && parts.length > 1 && parts[1].equals("time")) {
            state.addProperty("time", parts.length > 2 ? parts[2] : "");
            return ok(route, new JsonObject());
        }
        if (parts[0].equals("cam") && parts.length > 3) {
            return cameraSettings(route, route.split("/", -1));
        }
        if (route.equals("conf/updatefw")) {
            return updateFirmware(route);
        }
        if (parts[0].equals("conf") && parts.length > 2 && parts[1].equals("adhoc")) {
            return adhoc(route, parts);
        }
        if (parts[0].equals("conf") && parts.length == 3 && parts[1].matches("dhcp|ip|subnet|gateway|port|email|token|ssid-hex|phrase-hex|nfname")) {
            // conf/{setting}/{value}: a setting of the box (the set-up's e-mail address and token, the network to join, its
            // address settings, the SMS sender name), kept under its name in "conf/get"
            state.getAsJsonObject("conf/get").addProperty(parts[1], parts[2]);
            return ok(route, new JsonObject());
        }
        if (parts[0].equals("api") && parts.length == 3 && parts[1].equals("challenge")) {
            JsonObject challenge = new JsonObject();
            challenge.addProperty("challenge", challenge(state.getAsJsonObject("handshake").get("serial").getAsString(), parts[2]));
            return ok(route, challenge);
        }
        if (parts[0].equals("conf") && parts.length == 3 && parts[1].equals("tz")) {
            // conf/tz/{offset}: the time zone that the set-up chose, its offset from UTC in seconds, kept as "tz" of "conf/get"
            state.getAsJsonObject("conf/get").addProperty("tz", Integer.parseInt(parts[2]));
            return ok(route, new JsonObject());
        }
        // the status of the devices is read from the same state as the device list
        // and the full list of the notification receivers is the list kept, which holds their targets
        JsonElement value = state.get(route.equals("get-status") ? "get-sensors" : route.equals("nf-receivers/full") ? "nf-receivers" : route);
        if (value == null) {
            return null;
        }
        return ok(route, value);
    }

    /**
     * The box's own weather settings, kept under "wea/get": wea/conf/{name}/{sharing}/{exact}, wea/location/{lat}/{lon}/{city}/
     * {country}, conf/location/{lat}/{lon} (the exact place), wea/te/{id}/{shared}/{outside}, wea/desc|appdesc|msg|appmsg/{text}.
     * wea/post sends them to the weather platform: the station of the box's serial takes its name, description and message.
     */
    private JsonObject weather(String route, String[] parts) {
        JsonObject settings = state.getAsJsonObject("wea/get");
        String text = route.substring(route.indexOf('/', 4) + 1);
        switch (parts[1]) {
            case "conf":
                settings.addProperty("name", parts[2]);
                settings.addProperty("sharing", parts[3]);
                settings.addProperty("exact_sharing", parts[4]);
                break;
            case "location":
                String prefix = parts[0].equals("conf") ? "exact_" : "";
                settings.addProperty(prefix + "lat", Double.parseDouble(parts[2]));
                settings.addProperty(prefix + "lon", Double.parseDouble(parts[3]));
                if (parts.length > 5) {
                    settings.addProperty("location", parts[4]);
                    settings.addProperty("country", parts[5]);
                }
                break;
            case "te":
                JsonArray shared = settings.getAsJsonArray("shared_thermometers");
                JsonPrimitive id = new JsonPrimitive(Integer.parseInt(parts[2]));
                shared.remove(id);
                if (parts[3].equals("yes")) {
                    shared.add(id);
                }
                if (parts[4].equals("yes")) {
                    settings.add("outside_thermometer", id);
                }
                break;
            case "desc":
            case "msg":
                settings.addProperty(parts[1], text);
                break;
            case "appdesc":
            case "appmsg":
                String key = parts[1].substring(3);
                settings.addProperty(key, settings.get(key).getAsString() + text);
                break;
            case "post":
                JsonObject station = station(state.getAsJsonObject("weatherhub").getAsJsonObject("serials").get(state.getAsJsonObject("handshake").get("serial").getAsString()));
                if (station != null) {
                    station.add("name", settings.get("name"));
                    station.add("description", settings.get("desc"));
                    if (!station.get("message").equals(settings.get("msg"))) {
                        station.add("message", settings.get("msg"));
                        station.addProperty("message_last_update", state.getAsJsonObject("get-sensors").get("time").getAsString() + ":00");
                    }
                }
                break;
            default:
                return error(route, 2);
        }
        return ok(route, new JsonObject());
    }

    /**
     * The weather platform, from the "weatherhub" part of the state: weather/serial.php?serial= (the station id of a box's
     * serial), weatherstation_v2_0.php?id=, batch.php?stations=a,b, places.php (the stations grouped by their place),
     * messages.php (the stations' messages) and graph.php?id=&type=&sensor=&interval= (the points of a station's sensor, kept
     * under "graphs" by "{id}/{type}/{sensor}" and the interval, as graph() keeps a box's); services.gisgraphy.com's
     * geoloc/search?lat=&lng=&radius= answers the places of "gisgraphy" within the radius (metres).
     */
    private JsonElement weatherhub(String path, String query) {
        JsonObject hub = state.getAsJsonObject("weatherhub");
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            params.put(pair.replaceFirst("=.*", ""), pair.replaceFirst("^[^=]*=?", ""));
        }
        JsonElement response;
        switch (path) {
            case "weather/serial.php":
                JsonObject serial = new JsonObject();
                if (hub.getAsJsonObject("serials").has(params.get("serial"))) {
                    serial.add("id", hub.getAsJsonObject("serials").get(params.get("serial")));
                }
                response = serial;
                break;
            case "weather/weatherstation_v2_0.php":
                response = station(new JsonPrimitive(params.get("id")));
                if (response == null) {
                    return null;
                }
                break;
            case "weather/batch.php":
                JsonArray stations = new JsonArray();
                for (String id : params.getOrDefault("stations", "").split(",")) {
                    if (station(new JsonPrimitive(id)) != null) {
                        stations.add(station(new JsonPrimitive(id)));
                    }
                }
                JsonObject batch = new JsonObject();
                batch.add("weather_stations", stations);
                response = batch;
                break;
            case "weather/places.php":
                Map<String, JsonObject> places = new LinkedHashMap<>();
                for (JsonElement element : hub.getAsJsonArray("stations")) {
                    JsonObject place = element.getAsJsonObject().getAsJsonObject("place");
                    JsonObject marker = places.computeIfAbsent(place.get("id").getAsString(), k -> new JsonObject());
                    for (String key : new String[] {"id", "name", "country", "coordinates_lat", "coordinates_lng"}) {
                        marker.add(key, place.get(key));
                    }
                    if (!marker.has("weatherstations")) {
                        marker.add("weatherstations", new JsonArray());
                    }
                    marker.getAsJsonArray("weatherstations").add(element);
                    marker.addProperty("weatherstation_count", marker.getAsJsonArray("weatherstations").size());
                }
                JsonArray markers = new JsonArray();
                places.values().forEach(markers::add);
                response = markers;
                break;
            case "weather/messages.php":
                JsonArray messages = new JsonArray();
                for (JsonElement element : hub.getAsJsonArray("stations")) {
                    JsonObject station = element.getAsJsonObject();
                    if (station.get("message").getAsString().isEmpty()) {
                        continue;
                    }
                    JsonObject message = new JsonObject();
                    for (String key : new String[] {"id", "name", "message", "message_last_update", "score"}) {
                        message.add(key, station.get(key));
                    }
                    message.add("place", station.getAsJsonObject("place").get("name"));
                    for (String meters : new String[] {"thermometers", "rainmeters", "windmeters", "uvmeters"}) {
                        message.addProperty("has_" + meters, station.getAsJsonArray(meters).size() > 0 ? "yes" : "no");
                    }
                    messages.add(message);
                }
                response = messages;
                break;
            case "weather/graph.php":
                // a station's sensor: its points kept under "{id}/{type}/{sensor}", answered as the box answers a graph
                JsonObject graphs = hub.getAsJsonObject("graphs").getAsJsonObject(params.get("id") + "/" + params.get("type") + "/" + params.get("sensor"));
                return graph(path, graphs, params.get("interval"));
            case "geoloc/search":
                double lat = Double.parseDouble(params.get("lat"));
                double lng = Double.parseDouble(params.get("lng"));
                JsonArray found = new JsonArray();
                for (JsonElement element : state.getAsJsonArray("gisgraphy")) {
                    JsonObject place = element.getAsJsonObject();
                    double dy = (place.get("lat").getAsDouble() - lat) * 111000;
                    double dx = (place.get("lng").getAsDouble() - lng) * 111000 * Math.cos(Math.toRadians(lat));
                    if (Math.sqrt(dx * dx + dy * dy) <= Double.parseDouble(params.get("radius"))) {
                        found.add(place);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("result", found);
                return result;
            default:
                return null;
        }
        JsonObject result = new JsonObject();
        result.add("response", response);
        return result;
    }

    /** The weather platform's station with the id, or null. */
    private JsonObject station(JsonElement id) {
        for (JsonElement element : state.getAsJsonObject("weatherhub").getAsJsonArray("stations")) {
            if (id != null && element.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * {password}/{code}/get/{id}/snapshot/{sid}: the JPEG picture the sensor's camera took at the entry of its log
     * with the sid; null for any other path (answer() answers it).
     */
    private byte[] snapshot(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 6 || !parts[0].equals(getPassword()) || !parts[2].equals("get") || !parts[4].equals("snapshot")) {
            return null;
        }
        JsonObject device = find(parts[1], parts[3]);
        for (JsonElement entry : device != null && device.has("log") ? device.getAsJsonArray("log") : new JsonArray()) {
            JsonElement sid = entry.getAsJsonObject().get("sid");
            if (sid != null && sid.getAsString().equals(parts[5])) {
                requests.add(path.substring(parts[0].length() + 1));
                return frame(sid.getAsInt());
            }
        }
        return null;
    }

    /** {code}/get/{id}/log: the events kept under the device's "log" (a sensor's {t, status, sid}, a Loxx lock's {t, e, m, s}), oldest first. */
    private JsonObject log(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[2]);
        if (device == null) {
            return error(route, 2);
        }
        return ok(route, device.has("log") ? device.get("log") : new JsonArray());
    }

    /** {code}/get/{id}/all: the codes and timers kept under the device's "codes" and "timers" (none: empty), and a virtual switch's "urls". */
    private JsonObject all(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[2]);
        if (device == null) {
            return error(route, 2);
        }
        JsonObject response = new JsonObject();
        response.add("codes", device.has("codes") ? device.get("codes") : new JsonArray());
        response.add("timers", device.has("timers") ? device.get("timers") : new JsonArray());
        if (device.has("urls")) {
            response.add("urls", device.get("urls"));
        }
        return ok(route, response);
    }

    /**
     * The parts that follow {code}/edit/{id}/ in each kind's edit form, named by the keys that the device list reads them
     * from (a digit: the temperature "te" of a HeatLink's preset of that id, kept in its "presets").
     */
    private static final Map<String, String> EDIT_FORMS = Map.ofEntries(Map.entry("sw", "name/favorite/type/mode"),
            Map.entry("gp", "name/favorite"), Map.entry("kks", "name/favorite"), Map.entry("sf", "name/favorite"),
            Map.entry("te", "name/channel/favorite"), Map.entry("wi", "name/unit/favorite/code/favorite"),
            Map.entry("ra", "name/favorite/code"), Map.entry("uv", "name/favorite/code"), Map.entry("wd", "name/favorite/code"),
            Map.entry("en", "name/code/key"), Map.entry("hue", "name/username/ip"), Map.entry("el", "t1/c1/t2/c2/code"),
            Map.entry("hl", "code/0/1/2/3"), Map.entry("cam", "name/ip/port/username/password/model/mode"));

    /**
     * {code}/edit/{id}/... sets the parts of the kind's form (see EDIT_FORMS): sw/edit/{id}/{name}/{favorite yes|no}/{type}
     * [/{mode}] (an ASUN's mode), gp|kks|sf/edit/{id}/{name}/{favorite}, te/edit/{id}/{name}/{channel|code}/{favorite},
     * wi/edit/{id}/{name}/{unit}/{favorite} (one that paired: .../{unit}/{true|false}/{code}/{favorite}), ra|uv|wd/edit/{id}/
     * {name}/{favorite}[/{code}], en/edit/{id}/{name}/{code}/{key}, hue/edit/{id}/{name}/{username}/{ip},
     * el/edit/{id}/{t1}/{c1}/{t2}/{c2}/{code} (the EnergyLink's ports), hl/edit/{id}/{code}/{preset 0}/.../{preset 3} and
     * cam/edit/{id}/{name}/{ip}/{port}/{username}/{password}/{model}/{mode}; el/setwp/{id}/{watt peak} sets an EnergyLink's "wp".
     */
    private JsonObject edit(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[2]);
        String[] keys = (parts[1].equals("setwp") ? "wp" : EDIT_FORMS.getOrDefault(parts[0], "")).split("/");
        if (device == null || parts.length - 3 > keys.length || parts[0].equals("cam") && parts.length != 10) {
            return error(route, 2);
        }
        for (int i = 3; i < parts.length; i++) {
            // a thermometer that paired sends its code in place of a channel
            String key = keys[i - 3].equals("channel") && !parts[i].matches("\\d{1,2}") ? "code" : keys[i - 3];
            if (key.matches("\\d")) {
                presetOf(device.getAsJsonArray("presets"), Integer.parseInt(key)).addProperty("te", Double.parseDouble(parts[i]));
            } else {
                device.add(key, key.matches("channel|unit|mode|model|c1|c2|wp") ? new JsonPrimitive(Integer.parseInt(parts[i])) : new JsonPrimitive(parts[i]));
            }
        }
        return ok(route, new JsonObject());
    }

    /** A Loxx lock: sw/{id}/open unlocks it, sw/{id}/mode/{day|knock|night|one_night} sets its mode. */
    private JsonObject loxx(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[1]);
        if (device == null || !device.has("lock")) {
            return error(route, 2);
        }
        if (parts[2].equals("open")) {
            device.addProperty("lock", "open");
        } else {
            device.addProperty("mode", parts[3]);
        }
        return ok(route, new JsonObject());
    }

    /** {code}/{id}/settarget/{temperature}[/{minutes}]: a radiator valve's or HeatLink's target temperature (0 minutes: no timer). */
    private JsonObject setTarget(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[1]);
        if (device == null) {
            return error(route, 2);
        }
        device.addProperty("tte", Double.parseDouble(parts[3]));
        if (parts.length > 4) {
            int minutes = Integer.parseInt(parts[4]);
            device.add("ttm", minutes == 0 ? JsonNull.INSTANCE : new JsonPrimitive(minutes));
        }
        return ok(route, new JsonObject());
    }

    /** {code}/graph/{id}/{interval}[/{mode}]: the points kept in state "graphs" under "{code}/{id}" and the interval (none: empty). */
    private JsonObject graph(String route, String[] parts) {
        return graph(route, state.getAsJsonObject("graphs").getAsJsonObject(parts[0] + "/" + parts[2]), parts[3]);
    }

    /** A graph's answer: the points kept in the graphs under the interval (none: empty). */
    private JsonObject graph(String route, JsonObject graphs, String interval) {
        JsonElement points = graphs == null ? null : graphs.get(interval);
        JsonArray answer = new JsonArray();
        if (points != null) {
            // a graph holds its recent points: the state keeps their days relative to today ("today-1 12:00"), and the
            // first days of months relative to this month ("month-1 00:00")
            for (JsonElement element : points.getAsJsonArray()) {
                JsonObject point = element.getAsJsonObject().deepCopy();
                Matcher time = Pattern.compile("(today|month)(-\\d+)?(.*)").matcher(point.get("t").getAsString());
                if (time.matches()) {
                    int back = time.group(2) == null ? 0 : Integer.parseInt(time.group(2));
                    LocalDate day = time.group(1).equals("today") ? LocalDate.now().plusDays(back) : LocalDate.now().withDayOfMonth(1).plusMonths(back);
                    point.addProperty("t", day + time.group(3));
                }
                answer.add(point);
            }
        }
        return ok(route, answer);
    }

    /**
     * Scenes (gp): a scene keeps its switches under "switches" ({id, name, type, onstatus, offstatus});
     * gp/get/{id}/switches|all read them, gp/{id}/add|edit/{switch}/{on}/{off} and gp/{id}/remove/{switch} change
     * them, and gp/{id}/on|off sets each switch of the scene to its on or off status. A Loxx lock keeps its modes
     * (day, night; -1: left as it is) as its on and off status, and the scene sets the lock's mode; a radiator valve
     * keeps its temperatures as sent ("20.0"; -1: left as it is), and the scene sets the valve's target ("tte").
     * A Somfy blind joins with gp/{id}/addsf|editsf/{sf}/{on}/{off} and leaves with gp/{id}/removesf/{sf}, kept with type
     * "somfy"; its status 0 moves it down, 1 up, 2 to its favourite position ("stop"). A Hue or smart LED light or a
     * dimmer socket joins with gp/{id}/addhue|addled|addprodimmer/{switch}/{on hue}/{sat}/{bri}/{off hue}/{sat}/{bri}
     * (and edit...), kept as "oncolor" and "offcolor" with the brightness as status; the scene sets the light's colour.
     * gp/{id}/setcamera/{camera}/{preset}
     * keeps the scene's camera and its preset (-1: none) under "camera" ({id, preset}), as the device list reads it;
     * camera -1 drops it. gp/edit/{id}/{name}/{favorite} renames the scene (see edit()).
     */
    private JsonObject scene(String route, String[] parts) {
        if (parts[1].equals("edit")) {
            return parts.length >= 5 ? edit(route, parts) : error(route, 2);
        }
        boolean get = parts[1].equals("get");
        JsonObject scene = find("gp", get ? parts[2] : parts[1]);
        if (scene == null) {
            return error(route, 2);
        }
        if (!scene.has("switches")) {
            scene.add("switches", new JsonArray());
        }
        JsonArray members = scene.getAsJsonArray("switches");
        String action = get ? parts[3] : parts[2];
        if (action.equals("switches")) {
            return ok(route, members);
        }
        if (action.equals("all")) {
            JsonObject all = new JsonObject();
            all.add("codes", scene.has("codes") ? scene.get("codes") : new JsonArray());
            all.add("switches", members);
            return ok(route, all);
        }
        if (action.equals("on") || action.equals("off")) {
            scene.addProperty("status", action);
            for (JsonElement element : members) {
                boolean somfy = new JsonPrimitive("somfy").equals(element.getAsJsonObject().get("type"));
                JsonObject device = find(somfy ? "sf" : "sw", element.getAsJsonObject().get("id").getAsString());
                String status = element.getAsJsonObject().get(action + "status").getAsString();
                if (somfy) {
                    if (!status.equals("-1")) {
                        device.addProperty("status", new String[] {"down", "up", "stop"}[Integer.parseInt(status)]);
                    }
                    continue;
                }
                if (device.has("lock") && !status.equals("-1")) {
                    device.addProperty("mode", status);
                }
                boolean radiator = new JsonPrimitive("radiator").equals(device.get("type"));
                if (radiator && Double.parseDouble(status) != -1) {
                    device.addProperty("tte", Double.parseDouble(status));
                }
                int level = device.has("lock") || radiator ? -1 : Integer.parseInt(status);
                if (level < 0) {
                    continue; // -1: the switch is left as it is
                }
                if (device.has("dimlevel") && level > 0) {
                    device.addProperty("dimlevel", level);
                }
                if (element.getAsJsonObject().has(action + "color") && level > 0) {
                    device.add("color", element.getAsJsonObject().get(action + "color").deepCopy());
                }
                device.addProperty("status", level > 0 ? "on" : "off");
            }
            return ok(route, new JsonObject());
        }
        if (action.equals("setcamera") && parts.length == 5) {
            if (parts[3].equals("-1")) {
                scene.remove("camera");
                return ok(route, new JsonObject());
            }
            if (find("cam", parts[3]) == null) {
                return error(route, 2);
            }
            JsonObject camera = new JsonObject();
            camera.addProperty("id", Integer.parseInt(parts[3]));
            camera.addProperty("preset", Integer.parseInt(parts[4]));
            scene.add("camera", camera);
            return ok(route, new JsonObject());
        }
        boolean somfy = action.endsWith("sf");
        JsonObject device = find(somfy ? "sf" : "sw", parts[3]);
        if (device == null) {
            return error(route, 2);
        }
        for (int i = members.size() - 1; i >= 0; i--) {
            JsonObject member = members.get(i).getAsJsonObject();
            if (member.get("id").getAsString().equals(parts[3]) && new JsonPrimitive("somfy").equals(member.get("type")) == somfy) {
                members.remove(i);
            }
        }
        if (action.matches("(add|edit)(sf|hue|led|prodimmer)?")) {
            JsonObject member = new JsonObject();
            member.add("id", device.get("id"));
            member.add("name", device.get("name"));
            member.add("type", somfy ? new JsonPrimitive("somfy") : device.get("type"));
            boolean lock = device.has("lock");
            boolean radiator = new JsonPrimitive("radiator").equals(device.get("type"));
            if (parts.length == 10) {
                // a light's or dimmer socket's colours {hue}/{sat}/{bri} for on and off; its brightness is its status
                for (String side : new String[] {"on", "off"}) {
                    int at = side.equals("on") ? 4 : 7;
                    member.addProperty(side + "status", Integer.parseInt(parts[at + 2]));
                    member.add(side + "color", color(parts, at));
                }
            } else {
                member.add("onstatus", lock ? new JsonPrimitive(parts[4]) : radiator ? new JsonPrimitive(Double.parseDouble(parts[4])) : new JsonPrimitive(Integer.parseInt(parts[4])));
                member.add("offstatus", lock ? new JsonPrimitive(parts[5]) : radiator ? new JsonPrimitive(Double.parseDouble(parts[5])) : new JsonPrimitive(Integer.parseInt(parts[5])));
            }
            members.add(member);
        }
        return ok(route, new JsonObject());
    }

    /**
     * Alert4Home triggers, kept in "triggers" in the form the triggers route answers:
     * trigger/add/time/{time}/{days}/{presets} (a time: HH:mm, or r|s for sunrise or sunset with the signed minutes, "r+30"),
     * trigger/add/preset/{preset}/{start}/{end}/{days},
     * trigger/add/device/{sensorType}/{sensorId}/[checkonstart/]{event}/{trigger}/{start}/{end}/{days}/{presets},
     * trigger/add/code/{code}/{command}/{start}/{end}/{days}/{presets} (a remote's code) and
     * trigger/{id}/action/add/{deviceType}/{deviceId}/{value}/{offTime}[/{hue},{sat},{bri}] (a light's colour, kept as its
     * "color"; or .../action/add/preset/{preset}) answer the new id,
     * trigger/{id}/action/edit/{actionId}/... (the parts after action/add) sets the action and
     * trigger/{id}/action/remove/{actionId} removes it; trigger/{id}/notification/{receivers}/{soundId} sets the trigger's
     * notification ({receivers, soundId}; with no receivers the HTTP client drops the empty part: .../notification/{soundId});
     * trigger/edit/{id}/... sets the condition of the trigger's type (the parts after add/{type}) and answers the trigger,
     * trigger/remove/{id} removes it.
     */
    private JsonObject trigger(String route, String[] parts) {
        JsonArray triggers = state.getAsJsonArray("triggers");
        JsonObject added = new JsonObject();
        if (parts[1].equals("add")) {
            added.addProperty("id", nextId(triggers));
            added.addProperty("type", parts[2]);
            if (!condition(added, new ArrayList<>(List.of(parts).subList(3, parts.length)))) {
                return error(route, 2);
            }
            added.add("actions", new JsonArray());
            added.addProperty("active", "yes");
            triggers.add(added);
        } else if (parts[1].equals("edit") || parts[1].equals("remove")) {
            JsonObject trigger = findTrigger(parts[2]);
            if (trigger == null || parts[1].equals("edit") && !condition(trigger, new ArrayList<>(List.of(parts).subList(3, parts.length)))) {
                return error(route, 2);
            }
            if (parts[1].equals("remove")) {
                triggers.remove(trigger);
            }
            return ok(route, parts[1].equals("edit") ? trigger : new JsonObject());
        } else if (parts[2].equals("notification") && (parts.length == 4 || parts.length == 5)) {
            JsonObject trigger = findTrigger(parts[1]);
            if (trigger == null) {
                return error(route, 2);
            }
            JsonObject notification = new JsonObject();
            notification.add("receivers", numbers(parts.length == 5 ? parts[3] : ""));
            notification.addProperty("soundId", Integer.parseInt(parts[parts.length - 1]));
            trigger.add("notification", notification);
            return ok(route, new JsonObject());
        } else if (parts[2].equals("action") && parts[3].matches("add|edit|remove")) {
            JsonObject trigger = findTrigger(parts[1]);
            boolean edit = !parts[3].equals("add");
            int index = -1;
            for (int i = 0; trigger != null && edit && i < trigger.getAsJsonArray("actions").size(); i++) {
                index = trigger.getAsJsonArray("actions").get(i).getAsJsonObject().get("id").getAsString().equals(parts[4]) ? i : index;
            }
            if (trigger == null || edit && index < 0) {
                return error(route, 2);
            }
            if (parts[3].equals("remove")) {
                trigger.getAsJsonArray("actions").remove(index);
                return ok(route, new JsonObject());
            }
            int at = edit ? 5 : 4;
            added.addProperty("id", edit ? Integer.parseInt(parts[4]) : nextId(trigger.getAsJsonArray("actions")));
            if (parts[at].equals("preset")) {
                added.addProperty("preset", Integer.parseInt(parts[at + 1]));
            } else {
                added.addProperty("deviceType", parts[at]);
                added.addProperty("deviceId", Integer.parseInt(parts[at + 1]));
                added.addProperty("value", parts[at + 2]);
                added.addProperty("offTime", Integer.parseInt(parts[at + 3]));
                if (parts.length > at + 4) {
                    // a Hue or smart LED light or a dimmer socket: its colour {hue},{sat},{bri}
                    added.add("color", color(parts[at + 4].split(","), 0));
                }
            }
            if (edit) {
                trigger.getAsJsonArray("actions").set(index, added);
            } else {
                trigger.getAsJsonArray("actions").add(added);
            }
        } else {
            return null;
        }
        JsonObject response = new JsonObject();
        response.add("id", added.get("id"));
        return ok(route, response);
    }

    /**
     * Notifications of events, kept in "notifications" in the form the notifications route answers:
     * nf/add/{sensorType}/{sensorId}/{event}/{trigger}/{receivers}/{soundId} answers the new id,
     * nf/time/{id}/{start}/{end}/{days} and nf/{id}/action/{type}/{deviceId}/{value}/{offTime} (or .../action/noaction) set its parts.
     */
    private JsonObject notification(String route, String[] parts) {
        JsonArray notifications = state.getAsJsonArray("notifications");
        JsonObject response = new JsonObject();
        if (parts[1].equals("add") && parts.length == 8) {
            JsonObject added = new JsonObject();
            added.addProperty("id", nextId(notifications));
            added.addProperty("sensor_type", parts[2]);
            added.addProperty("sensor_id", Integer.parseInt(parts[3]));
            added.addProperty("event", Integer.parseInt(parts[4]));
            added.addProperty("trigger", Double.parseDouble(parts[5]));
            added.add("receivers", numbers(parts[6]));
            added.addProperty("sound_id", Integer.parseInt(parts[7]));
            added.add("actions", new JsonArray());
            added.addProperty("startTime", "00:00");
            added.addProperty("endTime", "23:59");
            added.add("days", numbers("0,1,2,3,4,5,6"));
            added.addProperty("active", "yes");
            notifications.add(added);
            response.add("id", added.get("id"));
            return ok(route, response);
        }
        JsonObject notification = null;
        for (JsonElement element : notifications) {
            if (element.getAsJsonObject().get("id").getAsString().equals(parts[1].equals("time") ? parts[2] : parts[1])) {
                notification = element.getAsJsonObject();
            }
        }
        if (notification == null) {
            return error(route, 2);
        }
        if (parts[1].equals("time") && parts.length == 6) {
            notification.addProperty("startTime", parts[3]);
            notification.addProperty("endTime", parts[4]);
            notification.add("days", numbers(String.join(",", parts[5].split(""))));
        } else if (parts[2].equals("action") && (parts.length == 4 || parts.length >= 7)) {
            JsonArray actions = new JsonArray();
            if (parts.length >= 7) {
                JsonObject action = new JsonObject();
                action.addProperty("sensorType", parts[3]);
                action.addProperty("sensorID", Integer.parseInt(parts[4]));
                action.addProperty("value", parts[5]);
                action.addProperty("offTime", Integer.parseInt(parts[6]));
                actions.add(action);
            }
            notification.add("actions", actions);
        } else {
            return null;
        }
        return ok(route, response);
    }

    /**
     * Notification receivers, kept in "nf-receivers": nfr/add/{name}/{type}/{target}[/{lang}] answers the new id,
     * nfr/append/{id}/{part} appends a part of a long target, nfr/get/{id} answers the receiver, nfr/remove/{id} removes it
     * (and its id from the receivers of the notifications and of the triggers' notification), nfr/send/{id} sends it a test
     * message (error 19, CommandFailed, when an SMS receiver's box has no SMS credit left).
     */
    private JsonObject receiver(String route, String[] parts) {
        JsonArray receivers = state.getAsJsonArray("nf-receivers");
        if (parts[1].equals("add") && parts.length >= 5) {
            JsonObject added = new JsonObject();
            added.addProperty("id", nextId(receivers));
            added.addProperty("name", parts[2]);
            added.addProperty("type", parts[3]);
            added.addProperty("target", parts[4]);
            if (parts.length > 5) {
                added.addProperty("lang", parts[5]);
            }
            receivers.add(added);
            JsonObject response = new JsonObject();
            response.add("id", added.get("id"));
            return ok(route, response);
        }
        JsonObject receiver = null;
        for (JsonElement element : receivers) {
            if (element.getAsJsonObject().get("id").getAsString().equals(parts[2])) {
                receiver = element.getAsJsonObject();
            }
        }
        if (receiver == null) {
            return error(route, 2);
        }
        if (parts[1].equals("append") && parts.length == 4) {
            receiver.addProperty("target", receiver.get("target").getAsString() + parts[3]);
            return ok(route, new JsonObject());
        }
        if (parts[1].equals("send") && parts.length == 3) {
            // a test message to the receiver: one to an SMS receiver uses one of the SMS credits that the cloud keeps for the box
            if (receiver.get("type").getAsString().equals("sms")) {
                JsonObject credits = state.getAsJsonObject("cloud").getAsJsonObject("sms").getAsJsonObject(state.getAsJsonObject("handshake").get("serial").getAsString());
                if (credits.get("creditsRemaining").getAsInt() == 0) {
                    return error(route, 19);
                }
                credits.addProperty("creditsUsed", credits.get("creditsUsed").getAsInt() + 1);
                credits.addProperty("creditsRemaining", credits.get("creditsRemaining").getAsInt() - 1);
            }
            return ok(route, new JsonObject());
        }
        if (parts[1].equals("remove") && parts.length == 3) {
            receivers.remove(receiver);
            for (JsonElement element : state.getAsJsonArray("notifications")) {
                element.getAsJsonObject().getAsJsonArray("receivers").remove(receiver.get("id"));
            }
            for (JsonElement element : state.getAsJsonArray("triggers")) {
                if (element.getAsJsonObject().has("notification")) {
                    element.getAsJsonObject().getAsJsonObject("notification").getAsJsonArray("receivers").remove(receiver.get("id"));
                }
            }
            return ok(route, new JsonObject());
        }
        return parts[1].equals("get") ? ok(route, receiver) : null;
    }

    /**
     * A camera's settings on the box: cam/{id}/snapurl/{path}/{query}/{auth} keeps the address of its snapshots
     * ("{path}/{query}/{auth}") under "snapurl"; cam/{id}/addpreset/{name} adds a preset to its "presets" ({id, name}) with the lowest free id and
     * answers that id, cam/{id}/removepreset/{presetId} removes it, cam/{id}/editpreset/{presetId}/{name} renames it.
     */
    private JsonObject cameraSettings(String route, String[] parts) {
        JsonObject camera = find("cam", parts[1]);
        if (camera == null) {
            return error(route, 2);
        }
        if (!camera.has("presets")) {
            camera.add("presets", new JsonArray());
        }
        JsonArray presets = camera.getAsJsonArray("presets");
        if (parts[2].equals("snapurl") && parts.length == 6) {
            camera.addProperty("snapurl", route.substring(route.indexOf("/snapurl/") + "/snapurl/".length()));
        } else if (parts[2].equals("addpreset") && parts.length == 4) {
            JsonObject preset = new JsonObject();
            int id = 0;
            while (presetOf(presets, id) != null) {
                id++;
            }
            preset.addProperty("id", id);
            preset.addProperty("name", parts[3]);
            presets.add(preset);
            JsonObject response = new JsonObject();
            response.addProperty("id", id);
            return ok(route, response);
        } else if (parts[2].equals("removepreset") && parts.length == 4 && presetOf(presets, Integer.parseInt(parts[3])) != null) {
            presets.remove(presetOf(presets, Integer.parseInt(parts[3])));
        } else if (parts[2].equals("editpreset") && parts.length == 5 && presetOf(presets, Integer.parseInt(parts[3])) != null) {
            presetOf(presets, Integer.parseInt(parts[3])).addProperty("name", parts[4]);
        } else {
            return error(route, 2);
        }
        return ok(route, new JsonObject());
    }

    /** The preset with the id among a camera's or HeatLink's presets, or null. */
    private static JsonObject presetOf(JsonArray presets, int id) {
        for (JsonElement element : presets) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The trigger with the id in "triggers", or null. */
    private JsonObject findTrigger(String id) {
        for (JsonElement element : state.getAsJsonArray("triggers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the condition of the trigger's type from the parts of an add or edit route that follow add/{type} or
     * edit/{id}; false, with the trigger unchanged, if they don't fit the type. A device trigger's threshold comes
     * in tenths for temperature, wind, UV, rain and today's energy, and is kept whole ("null": none, kept as -1).
     */
    private static boolean condition(JsonObject trigger, List<String> values) {
        String type = trigger.get("type").getAsString();
        boolean checkOnStart = type.equals("device") && values.size() > 2 && values.get(2).equals("checkonstart");
        if (checkOnStart) {
            values.remove(2);
        }
        if (type.equals("time") && values.size() == 3) {
            trigger.addProperty("time", values.get(0));
            trigger.add("days", numbers(values.get(1)));
            trigger.add("presets", numbers(values.get(2)));
        } else if (type.equals("preset") && values.size() == 4) {
            trigger.addProperty("preset", Integer.parseInt(values.get(0)));
            trigger.addProperty("startTime", values.get(1));
            trigger.addProperty("endTime", values.get(2));
            trigger.add("days", numbers(values.get(3)));
        } else if (type.equals("device") && values.size() == 8) {
            String sensor = values.get(0);
            int event = Integer.parseInt(values.get(2));
            double threshold = values.get(3).equals("null") ? -1 : Integer.parseInt(values.get(3));
            if (!values.get(3).equals("null") && (sensor.matches("windmeter|uvmeter|rainmeter")
                    || sensor.equals("thermometer") && (event == 9 || event == 10) || sensor.equals("energymeter") && (event == 7 || event == 8))) {
                threshold /= 10;
            }
            trigger.addProperty("sensorType", sensor);
            trigger.addProperty("sensorId", Integer.parseInt(values.get(1)));
            trigger.addProperty("checkOnStart", checkOnStart ? "yes" : "no");
            trigger.addProperty("event", event);
            trigger.addProperty("trigger", threshold);
            trigger.addProperty("startTime", values.get(4));
            trigger.addProperty("endTime", values.get(5));
            trigger.add("days", numbers(values.get(6)));
            trigger.add("presets", numbers(values.get(7)));
        } else if (type.equals("code") && values.size() == 6) {
            trigger.addProperty("code", values.get(0));
            trigger.addProperty("command", values.get(1));
            trigger.addProperty("startTime", values.get(2));
            trigger.addProperty("endTime", values.get(3));
            trigger.add("days", numbers(values.get(4)));
            trigger.add("presets", numbers(values.get(5)));
        } else {
            return false;
        }
        return true;
    }

    /** A light's colour {hue, sat, bri} from the three parts at the index. */
    private static JsonObject color(String[] parts, int at) {
        JsonObject color = new JsonObject();
        color.addProperty("hue", Integer.parseInt(parts[at]));
        color.addProperty("sat", Integer.parseInt(parts[at + 1]));
        color.addProperty("bri", Integer.parseInt(parts[at + 2]));
        return color;
    }

    private static int nextId(JsonArray items) {
        int id = 0;
        for (JsonElement element : items) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
        }
        return id;
    }

    /** The numbers of a comma separated list ("" for none). */
    private static JsonArray numbers(String list) {
        JsonArray numbers = new JsonArray();
        for (String number : list.split(",")) {
            if (!number.isEmpty()) {
                numbers.add(Integer.parseInt(number));
            }
        }
        return numbers;
    }

    /**
     * {code}/add/{name}[/{type}/{code}]: a new device with the next id in the list of the URL code; a switch keeps its type and
     * learned code (a virtual switch has none: sw/add/{name}/virtual/); a Somfy blind its generated code (sf/add/{name}/{code});
     * a sensor has no last event time or camera yet; a meter: see meter(); a Hue bridge (hue/add/{name}/{username}/{ip})
     * its user and address.
     */
    private JsonObject add(String route, String[] parts) {
        JsonArray devices = list(parts[0]);
        if (devices == null) {
            return error(route, 2);
        }
        JsonObject device = new JsonObject();
        device.addProperty("id", nextId(devices));
        device.addProperty("name", parts[2]);
        device.addProperty("favorite", "no");
        if (parts[0].matches("te|wi|ra|uv|en")) {
            meter(device, parts);
        } else if (parts[0].equals("cam") && parts.length == 9) {
            // a camera keeps its address, login, model and mode as its edit form sets them, and has no presets yet
            String[] keys = EDIT_FORMS.get("cam").split("/");
            for (int i = 3; i < parts.length; i++) {
                device.add(keys[i - 2], keys[i - 2].matches("model|mode") ? new JsonPrimitive(Integer.parseInt(parts[i])) : new JsonPrimitive(parts[i]));
            }
            device.add("presets", new JsonArray());
        } else if (parts[0].equals("hue") && parts.length == 5) {
            // a Hue bridge keeps the user that the bridge made for the box, and its address
            device.addProperty("username", parts[3]);
            device.addProperty("ip", parts[4]);
        } else if (parts.length == 5 || (parts.length == 4 && parts[0].equals("sw"))) {
            device.addProperty("type", parts[3]);
            device.addProperty("status", "off");
            if (parts[3].matches("dimmer|prodimmer")) {
                // the device list reads a dimmer's level
                device.addProperty("dimlevel", 0);
            }
            JsonArray codes = new JsonArray();
            if (parts.length == 5) {
                codes.add(parts[4]);
            }
            device.add("codes", codes);
        }
        if (parts.length == 4 && parts[0].equals("sf")) {
            // a Somfy blind keeps the code that the box generated for it
            JsonArray codes = new JsonArray();
            codes.add(parts[3]);
            device.add("codes", codes);
        }
        if (parts[0].equals("kks")) {
            // the device list reads each sensor's last event time and camera: a new sensor has neither yet
            device.addProperty("timestamp", "");
            device.add("cameraid", JsonNull.INSTANCE);
        }
        devices.add(device);
        JsonObject response = new JsonObject();
        response.add("id", device.get("id"));
        return ok(route, response);
    }

    /**
     * A new meter's parts: te/add/{name}/{channel|code}, wi/add/{name}/{unit}[/{code}], ra|uv/add/{name}[/{code}] and
     * en/add/{name}/{code}/{key}; a meter with a paired code is of model 1 (868 MHz), one on a channel of model 0.
     */
    private static void meter(JsonObject device, String[] parts) {
        int at = parts[0].equals("wi") ? 4 : 3;
        if (parts[0].equals("wi")) {
            device.addProperty("unit", Integer.parseInt(parts[3]));
        }
        if (parts[0].equals("te") && parts[3].matches("\\d{1,2}")) {
            device.addProperty("channel", Integer.parseInt(parts[3]));
        } else if (parts.length > at) {
            device.addProperty("code", parts[at]);
        }
        if (parts[0].equals("en")) {
            device.addProperty("key", parts.length > 4 ? parts[4] : "");
        } else {
            device.addProperty("model", device.has("code") ? 1 : 0);
        }
    }

    /**
     * hue/{bridge}/add/{light}/{name}/{hue}/{sat}/{bri}/{on|off}: a light of the Hue bridge with the id becomes a switch of the
     * box with the next id, of type "hue" with its colour; one without colour (hue and sat -1) a dimmer at its brightness.
     */
    private JsonObject hueLight(String route, String[] parts) {
        if (find("hue", parts[1]) == null) {
            return error(route, 2);
        }
        JsonArray switches = list("sw");
        JsonObject light = new JsonObject();
        light.addProperty("id", nextId(switches));
        light.addProperty("name", parts[4]);
        boolean dimmer = parts[5].equals("-1") && parts[6].equals("-1");
        light.addProperty("type", dimmer ? "dimmer" : "hue");
        light.addProperty("status", parts[8]);
        light.addProperty("hue_id", Integer.parseInt(parts[1]));
        light.addProperty("light_id", Integer.parseInt(parts[3]));
        if (dimmer) {
            light.addProperty("dimlevel", Integer.parseInt(parts[7]));
        } else {
            light.add("color", color(parts, 5));
        }
        light.addProperty("favorite", "no");
        switches.add(light);
        JsonObject response = new JsonObject();
        response.add("id", light.get("id"));
        return ok(route, response);
    }

    /**
     * A Philips Hue bridge in the LAN, from the "huebridge" part of the state ({id, ip, linkbutton, users: {username:
     * devicetype}, lights: {id: {name, state: {on, bri, hue, sat}}}}), in the form of the bridge's API: the discovery
     * service's root (http://discovery.huebridge.example/) answers [{id, internalipaddress}]; POST api ({devicetype}) makes
     * a new user with a generated name once the link button is pressed ("linkbutton" true), answered [{success: {username}}],
     * else error 101 (link button not pressed); api/{username} answers the bridge's {lights} to a user it holds, else error
     * 1 (unauthorized user).
     */
    private JsonElement hueBridge(String path, String posted) {
        requests.add("huebridge/" + path);
        JsonObject bridge = state.getAsJsonObject("huebridge");
        JsonArray answer = new JsonArray();
        JsonObject item = new JsonObject();
        if (path.isEmpty()) {
            item.add("id", bridge.get("id"));
            item.add("internalipaddress", bridge.get("ip"));
        } else if (path.equals("api") && bridge.get("linkbutton").getAsBoolean()) {
            String username;
            do {
                username = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
            } while (bridge.getAsJsonObject("users").has(username));
            bridge.getAsJsonObject("users").add(username, JsonParser.parseString(posted).getAsJsonObject().get("devicetype"));
            JsonObject success = new JsonObject();
            success.addProperty("username", username);
            item.add("success", success);
        } else if (path.startsWith("api/") && bridge.getAsJsonObject("users").has(path.substring(4))) {
            JsonObject data = new JsonObject();
            data.add("lights", bridge.get("lights"));
            return data;
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("type", path.equals("api") ? 101 : 1);
            error.addProperty("address", path.equals("api") ? "" : "/");
            error.addProperty("description", path.equals("api") ? "link button not pressed" : "unauthorized user");
            item.add("error", error);
        }
        answer.add(item);
        return answer;
    }

    /** {code}/remove/{id}: the device leaves its list. */
    private JsonObject remove(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[2]);
        if (device == null) {
            return error(route, 2);
        }
        list(parts[0]).remove(device);
        return ok(route, new JsonObject());
    }

    /**
     * sw/learn, sw/generatekaku, sw/pairpro (an energy or dimmer socket), sw/pairled (a smart LED light), kks/sensorlearn
     * (a remote or an 868 sensor), kks/smokelearn (a smoke detector), kks/leaklearn (a leak detector), sw/learnbrel (a Brel
     * blind), sf/generate (a Somfy blind) and {code}/pair (an 868 MHz meter: te, wi, ra, uv, en; and hl, el, wd): the code
     * that the box learned, generated or paired, {"code": ...}; each is a new one that no device of the state holds.
     * sw/learn also answers the command of the remote's button that sent it ("on" or "off"), en/learn (an energy meter)
     * its serial number ("key"); sw/pairloxx pairs a Loxx lock.
     */
    private JsonObject learn(String route) {
        String code;
        do {
            code = String.format("%06X", (int) (Math.random() * 0x1000000));
        } while (state.get("get-sensors").toString().contains("\"" + code + "\""));
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        if (route.equals("sw/learn")) {
            response.addProperty("command", Math.random() < 0.5 ? "on" : "off");
        }
        if (route.equals("en/learn")) {
            // an energy meter also tells its serial number
            response.addProperty("key", String.format("%08d", (int) (Math.random() * 100000000)));
        }
        return ok(route, response);
    }

    /**
     * A device's codes, kept in its "codes" array: {code}/get/{id}/codes answers them, {code}/ac/{id}/{code} adds one,
     * {code}/ec/{id}/{old}/{new} puts the new code in the old one's place and {code}/rc/{id}/{code} removes one.
     */
    private JsonObject codes(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[2]);
        if (device == null) {
            return error(route, 2);
        }
        JsonArray codes = device.has("codes") ? device.getAsJsonArray("codes") : new JsonArray();
        if (parts[1].equals("get")) {
            return ok(route, codes);
        }
        int index = codes.asList().indexOf(new JsonPrimitive(parts[3]));
        if (parts[1].equals("ac")) {
            codes.add(parts[3]);
        } else if (index < 0 || (parts[1].equals("ec") && parts.length != 5)) {
            return error(route, 2);
        } else if (parts[1].equals("ec")) {
            codes.set(index, new JsonPrimitive(parts[4]));
        } else {
            codes.remove(index);
        }
        device.add("codes", codes);
        return ok(route, new JsonObject());
    }

    /**
     * A virtual switch's URL: sw/{id}/seturl/{on|off}/{protocol}/{host}/{port}/{path, ';' for '/'}/{query}[/{auth}] keeps it
     * under the switch's "urls" in the form that {code}/get/{id}/all answers; sw/{id}/seturl/{on|off}/ (no URL) drops it. A URL
     * without a path comes as .../{port}/{query} (the HTTP client folds the empty path's "//"); the auth is Base64 with ';' for '/'.
     */
    private JsonObject setUrl(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[1]);
        if (device == null || !parts[3].matches("on|off")) {
            return error(route, 2);
        }
        JsonObject urls = device.has("urls") ? device.getAsJsonObject("urls") : new JsonObject();
        if (parts.length < 8) {
            urls.remove(parts[3]);
        } else {
            JsonObject url = new JsonObject();
            url.addProperty("protocol", parts[4]);
            url.addProperty("hostname", parts[5]);
            url.addProperty("port", Integer.parseInt(parts[6]));
            url.addProperty("path", parts.length == 8 ? "" : parts[7].replace(';', '/'));
            url.addProperty("query", parts[parts.length == 8 ? 7 : 8]);
            // a '+' of the Base64 auth reads as a space, as in a name
            url.addProperty("auth", parts.length > 9 ? parts[9].replace(';', '/').replace(' ', '+') : "");
            url.add("data", JsonNull.INSTANCE);
            urls.add(parts[3], url);
        }
        device.add("urls", urls);
        return ok(route, new JsonObject());
    }

    /**
     * A virtual switch's other actions, kept under its "urls" in the form that setUrl() keeps a URL in: sw/{id}/setaction/{on|off}/
     * {udp|tcp}/{host}/{port} (no path, query or auth) and sw/{id}/setaction/{on|off}/wol/{MAC, 12 hex digits} (the MAC as its
     * "hostname"), each with no data yet; sw/{id}/setaction/{on|off} drops the action. sw/{id}/setdata/{on|off}/{hex} sets the
     * data of the action kept (an HTTP POST's content type line, "\r\n" and body, or a UDP or TCP payload, as hex), and
     * sw/{id}/appdata/{on|off}/{hex} appends a further part to it (the app sends the data in parts of 100 hex digits).
     */
    private JsonObject setAction(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[1]);
        if (device == null || !parts[3].matches("on|off")) {
            return error(route, 2);
        }
        JsonObject urls = device.has("urls") ? device.getAsJsonObject("urls") : new JsonObject();
        if (parts[2].equals("setaction") && parts.length == 4) {
            urls.remove(parts[3]);
        } else if (parts[2].equals("setaction") && (parts.length == 7 && parts[4].matches("udp|tcp") || parts.length == 6 && parts[4].equals("wol"))) {
            JsonObject action = new JsonObject();
            action.addProperty("protocol", parts[4]);
            action.addProperty("hostname", parts[5]);
            if (parts.length == 7) {
                action.addProperty("port", Integer.parseInt(parts[6]));
                action.addProperty("path", "");
                action.addProperty("query", "");
                action.addProperty("auth", "");
            }
            action.add("data", JsonNull.INSTANCE);
            urls.add(parts[3], action);
        } else if (!parts[2].equals("setaction") && parts.length == 5 && urls.has(parts[3])) {
            JsonObject action = urls.getAsJsonObject(parts[3]);
            String kept = parts[2].equals("appdata") && !action.get("data").isJsonNull() ? action.get("data").getAsString() : "";
            action.addProperty("data", kept + parts[4]);
        } else {
            return error(route, 2);
        }
        device.add("urls", urls);
        return ok(route, new JsonObject());
    }

    /** kks/testsmoke/{id}: the smoke detector sounds its test alarm, which its log keeps as an event that is no alarm ("no"). */
    private JsonObject testSmoke(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[2]);
        if (device == null) {
            return error(route, 2);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("t", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        entry.addProperty("status", "no");
        entry.addProperty("sid", -1);
        if (!device.has("log")) {
            device.add("log", new JsonArray());
        }
        device.getAsJsonArray("log").add(entry);
        return ok(route, new JsonObject());
    }

    /** {code}/{id}/removesnapshot/{sid}: the snapshot leaves the log entry that had it (its sid becomes -1), so snapshot() no longer serves it. */
    private JsonObject removeSnapshot(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[1]);
        for (JsonElement entry : device != null && device.has("log") ? device.getAsJsonArray("log") : new JsonArray()) {
            JsonElement sid = entry.getAsJsonObject().get("sid");
            if (sid != null && sid.getAsString().equals(parts[3])) {
                entry.getAsJsonObject().addProperty("sid", -1);
                return ok(route, new JsonObject());
            }
        }
        return error(route, 2);
    }

    /** A sensor's camera, which takes its snapshots: {code}/{id}/setcamera/{camera} sets its "cameraid", {code}/{id}/removecamera drops it (null). */
    private JsonObject sensorCamera(String route, String[] parts) {
        JsonObject device = find(parts[0], parts[1]);
        if (device == null || parts.length != (parts[2].equals("setcamera") ? 4 : 3)) {
            return error(route, 2);
        }
        device.add("cameraid", parts.length == 4 ? new JsonPrimitive(Integer.parseInt(parts[3])) : JsonNull.INSTANCE);
        return ok(route, new JsonObject());
    }

    /**
     * sw/send/{code}/{on|off|up|down|level}: an add or edit form's test sends the code before the device is saved (a switch's
     * or socket's on or off, an ASUN blind's up or down, a dimmer's level 0-100). The box keeps the last one sent under "sent"
     * ({code, status[, dimlevel]}), and each switch that holds the code takes its status (a dimmer also the level), as
     * sw/{id}/on|off and sw/dim/{id}/{level} set them.
     */
    private JsonObject send(String route, String[] parts) {
        if (!parts[0].equals("sw") || parts[2].isEmpty() || !parts[3].matches("on|off|up|down|\\d{1,3}")) {
            return error(route, 2);
        }
        boolean level = parts[3].matches("\\d+");
        JsonObject sent = new JsonObject();
        sent.addProperty("code", parts[2]);
        sent.addProperty("status", !level ? parts[3] : Integer.parseInt(parts[3]) > 0 ? "on" : "off");
        if (level) {
            sent.addProperty("dimlevel", Integer.parseInt(parts[3]));
        }
        state.add("sent", sent);
        for (JsonElement element : list("sw")) {
            JsonObject device = element.getAsJsonObject();
            if (device.has("codes") && device.getAsJsonArray("codes").contains(new JsonPrimitive(parts[2]))) {
                device.add("status", sent.get("status"));
                if (level && device.has("type") && device.get("type").getAsString().matches("dimmer|prodimmer")) {
                    device.add("dimlevel", sent.get("dimlevel"));
                }
            }
        }
        return ok(route, new JsonObject());
    }

    /**
     * wd/get/{id}/sensors: the meters that the weather station receives, kept under its "sensors" ({type, code}), each
     * answered with the id of the meter of its type that holds its code (one that the station's edit imported with
     * {type}/add/{name}/.../{code}), or null while none does.
     */
    private JsonObject sensors(String route, String[] parts) {
        JsonObject station = find(parts[0], parts[2]);
        if (station == null || !station.has("sensors")) {
            return error(route, 2);
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : station.getAsJsonArray("sensors")) {
            JsonObject sensor = element.getAsJsonObject().deepCopy();
            sensor.add("id", JsonNull.INSTANCE);
            JsonArray meters = list(sensor.get("type").getAsString());
            for (JsonElement meter : meters == null ? new JsonArray() : meters) {
                if (sensor.get("code").equals(meter.getAsJsonObject().get("code"))) {
                    sensor.add("id", meter.getAsJsonObject().get("id"));
                }
            }
            answer.add(sensor);
        }
        return ok(route, answer);
    }

    /** The device list that the URL code names (sw: switches, and so on), null if the box has none. */
    private JsonArray list(String urlCode) {
        JsonObject codes = state.getAsJsonObject("urlcodes");
        String list = codes.has(urlCode) ? codes.get(urlCode).getAsString() : urlCode;
        return state.getAsJsonObject("get-sensors").getAsJsonArray(list);
    }

    /** The device with the id in the list that the URL code names (sw: switches, and so on). */
    private JsonObject find(String urlCode, String id) {
        JsonArray devices = list(urlCode);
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

    /**
     * The vendor's cloud, from the "cloud" part of the state. account/login (HTTP basic: the user and the SHA-1 hash of
     * his password, as the app stores and sends it) opens a session, kept under "sessions", and answers it with the
     * account's boxes; account/status/{session} answers them again. A wrong user or password is refused with error 110
     * (AuthenticationFailed), an unknown session with 120 (InvalidSession), both in an answer of status 200.
     * Its forwarding host (cloud.vendor.example) answers forward/{session}/{serial}/{route} (see forward()), and
     * geofence/report keeps a phone's geofence event (see geofenceReport()); its camera host (cloud.service.example) answers
     * ext-cam-api/verify|snapshot (see cloudCamera()).
     */
    private void cloud(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").replaceAll("^/+", "");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("ext-cam-api/")) {
            cloudCamera(exchange, path, posted);
            return;
        }
        JsonElement body;
        synchronized (this) {
            requests.add("cloud/" + path.replaceFirst("^(account/status|forward)/[^/]*", "$1"));
            body = cloudAnswer(path, authorization == null ? "" : authorization.replaceFirst("^Basic ", ""), posted, exchange.getRequestURI().getQuery());
        }
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The cloud's API for its online cameras (https://cloud.service.example/ext-cam-api/): verify and snapshot (posted {deviceId,
     * devicePassword: the SHA-256 hash of the id and the password}) check the login against the camera's under "cameras" of
     * the cloud ({deviceId: {password: that hash, snapshots}}); an unknown camera is refused with status 404, a wrong password
     * with 403. verify answers 200; snapshot a JPEG picture that the camera takes then (its "snapshots" count goes up, and
     * the picture's white bar moves on with it).
     */
    private void cloudCamera(HttpExchange exchange, String path, String posted) throws IOException {
        byte[] bytes = new byte[0];
        int status;
        synchronized (this) {
            requests.add("cloud/" + path);
            JsonObject login = JsonParser.parseString(posted).getAsJsonObject();
            JsonObject camera = state.getAsJsonObject("cloud").getAsJsonObject("cameras").getAsJsonObject(login.get("deviceId").getAsString());
            status = camera == null || !path.matches("ext-cam-api/(verify|snapshot)") ? 404
                    : !camera.get("password").getAsString().equals(login.get("devicePassword").getAsString()) ? 403 : 200;
            if (status == 200 && path.endsWith("snapshot")) {
                camera.addProperty("snapshots", camera.get("snapshots").getAsInt() + 1);
                bytes = frame(camera.get("snapshots").getAsInt() % FRAMES);
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            }
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement cloudAnswer(String path, String basic, String posted, String query) {
        JsonObject cloud = state.getAsJsonObject("cloud");
        JsonObject sessions = cloud.getAsJsonObject("sessions");
        String session;
        if (path.equals("account/login")) {
            String user = cloudUser(basic);
            if (user == null) {
                return cloudResult(110, null);
            }
            session = "session" + (sessions.size() + 1);
            sessions.addProperty(session, user);
        } else if (path.startsWith("account/status/")) {
            session = path.substring("account/status/".length());
            if (!sessions.has(session)) {
                return cloudResult(120, null);
            }
        } else if (path.startsWith("forward/") && path.split("/", 4).length == 4) {
            return forward(path.split("/", 4), query);
        } else if (path.startsWith("app-api/") && path.split("/", 5).length == 5) {
            return appApi(path.split("/", 5));
        } else if (path.equals("geofence/report")) {
            return geofenceReport(basic, JsonParser.parseString(posted).getAsJsonObject());
        } else {
            return null;
        }
        JsonObject result = cloudResult(0, cloud.getAsJsonObject("accounts").getAsJsonObject(sessions.get(session).getAsString()).get("boxes"));
        result.addProperty("session", session);
        return result;
    }

    private JsonObject cloudResult(int error, JsonElement response) {
        JsonObject result = new JsonObject();
        result.addProperty("cloud", true);
        result.addProperty("version", state.getAsJsonObject("cloud").get("version").getAsString());
        result.add("error", error == 0 ? JsonNull.INSTANCE : new JsonPrimitive(error));
        result.add("response", response == null ? new JsonArray() : response);
        return result;
    }

    /** The cloud user whom the HTTP basic credentials (user and password hash) name, or null if they are wrong. */
    private String cloudUser(String basic) {
        String[] login = new String(Base64.getDecoder().decode(basic), StandardCharsets.UTF_8).split(":", 2);
        JsonObject account = state.getAsJsonObject("cloud").getAsJsonObject("accounts").getAsJsonObject(login[0]);
        return login.length < 2 || account == null || !account.get("password").getAsString().equals(login[1]) ? null : login[0];
    }

    /** The box with the serial in the cloud user's list, or null if his account does not hold it. */
    private JsonObject cloudBox(String user, String serial) {
        for (JsonElement element : state.getAsJsonObject("cloud").getAsJsonObject("accounts").getAsJsonObject(user).getAsJsonArray("boxes")) {
            if (element.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The cloud's forwarding host (https://cloud.vendor.example/): forward/{session}/{serial}/{route} answers the box's
     * route (see answer(); the cloud holds the box's password, so the route comes without it) for a session whose account
     * holds the serial. An unknown session is refused with error 120 (InvalidSession), a serial that the account does not
     * hold with 121 (DaldeVioAccessDenied), a box that is offline with 122 (DaldeVioUnavailable).
     */
    private JsonElement forward(String[] parts, String query) {
        JsonObject sessions = state.getAsJsonObject("cloud").getAsJsonObject("sessions");
        if (!sessions.has(parts[1])) {
            return cloudResult(120, null);
        }
        JsonObject box = cloudBox(sessions.get(parts[1]).getAsString(), parts[2]);
        if (box == null || !box.get("online").getAsBoolean()) {
            return cloudResult(box == null ? 121 : 122, null);
        }
        return answer(parts[3].startsWith("handshake/") ? parts[3] : getPassword() + "/" + parts[3], query);
    }

    /**
     * geofence/report (posted {serial, deviceId, event: enter|exit}; HTTP basic as account/login): keeps the phone's last
     * event under "geofences" of the cloud ({serial: {deviceId: event}}) and answers {result: added|updated|unchanged,
     * oldPreset, newPreset, summary: {home, away}} (the phones at home and away). An enter sets the box's preset to home
     * (0), the exit of the last phone at home to away (1). A wrong user or password is refused with error 110, a serial
     * that the account does not hold with 121.
     */
    private JsonObject geofenceReport(String basic, JsonObject report) {
        String user = cloudUser(basic);
        String serial = report.get("serial").getAsString();
        if (user == null || cloudBox(user, serial) == null) {
            return cloudResult(user == null ? 110 : 121, null);
        }
        JsonObject geofences = state.getAsJsonObject("cloud").getAsJsonObject("geofences");
        if (!geofences.has(serial)) {
            geofences.add(serial, new JsonObject());
        }
        JsonObject phones = geofences.getAsJsonObject(serial);
        String phone = report.get("deviceId").getAsString();
        String event = report.get("event").getAsString();
        String result = !phones.has(phone) ? "added" : phones.get(phone).getAsString().equals(event) ? "unchanged" : "updated";
        phones.addProperty(phone, event);
        int home = 0;
        for (Map.Entry<String, JsonElement> entry : phones.entrySet()) {
            home += entry.getValue().getAsString().equals("enter") ? 1 : 0;
        }
        JsonObject status = state.getAsJsonObject("get-sensors");
        JsonObject response = new JsonObject();
        response.addProperty("result", result);
        response.add("oldPreset", status.get("preset"));
        if (event.equals("enter") || home == 0) {
            status.addProperty("preset", home > 0 ? 0 : 1);
        }
        response.add("newPreset", status.get("preset"));
        JsonObject summary = new JsonObject();
        summary.addProperty("home", home);
        summary.addProperty("away", phones.size() - home);
        response.add("summary", summary);
        return cloudResult(0, response);
    }

    /**
     * The box's challenge for a time (api/challenge/{timestamp}), with which the app speaks for the box to the cloud: the
     * SHA-1 hash of "{serial}/{timestamp}/{box password}", which the cloud, holding the box's password, checks.
     */
    private String challenge(String serial, String timestamp) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((serial + "/" + timestamp + "/" + getPassword()).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cloud's API for the app on behalf of a box: app-api/{serial}/{timestamp}/{challenge}/{route}, with the challenge
     * that the box gave for that time, answered in the box's form. sms/credits answers the SMS credits that the cloud keeps
     * for the box under "sms" ({creditsUsed, creditsRemaining}). A wrong challenge is refused with error 130 (InvalidChallenge).
     */
    private JsonElement appApi(String[] parts) {
        if (!parts[3].equals(challenge(parts[1], parts[2]))) {
            return cloudResult(130, null);
        }
        JsonObject credits = state.getAsJsonObject("cloud").getAsJsonObject("sms").getAsJsonObject(parts[1]);
        return parts[4].equals("sms/credits") && credits != null ? ok(parts[4], credits) : null;
    }

    /**
     * The vendor's discovery service (http://gateway.smarthub.example/discovery, on port 80): answers the address and port
     * on the LAN that the box told it as it started, kept under "discovery", in the form DiscoveryResponse reads.
     */
    private JsonObject discovery() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "ok");
        result.add("ip", state.get("discovery"));
        return result;
    }

    /**
     * conf/adhoc/{yes|no}[/reboot]: switches the box's own access point on or off ("adhoc" of "conf/get"); the set-up over
     * that access point ends with conf/adhoc/no/reboot, after which the box joins the network the user chose, and the
     * token that the set-up gave it (conf/token) becomes its password.
     */
    private JsonObject adhoc(String route, String[] parts) {
        JsonObject conf = state.getAsJsonObject("conf/get");
        conf.addProperty("adhoc", parts[2]);
        if (parts.length == 4 && parts[3].equals("reboot") && !conf.get("token").getAsString().isEmpty()) {
            state.add("password", conf.get("token"));
        }
        return ok(route, new JsonObject());
    }

    /**
     * conf/updatefw: the box installs the firmware that the vendor's cloud offers ("firmware" of "cloud"), when the handshake
     * says an update is available; the handshake then answers that version and no update available (error 2: none available).
     */
    private JsonObject updateFirmware(String route) {
        JsonObject handshake = state.getAsJsonObject("handshake");
        if (!handshake.get("firmwareupdateavailable").getAsString().equals("yes")) {
            return error(route, 2);
        }
        handshake.add("version", state.getAsJsonObject("cloud").get("firmware"));
        handshake.addProperty("firmwareupdateavailable", "no");
        return ok(route, new JsonObject());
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
