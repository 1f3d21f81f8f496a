/*
 * Stand-in for the two servers the app talks to: the site's WordPress REST API
 * (/wp-json/wp/v2/...) and the Firebase Realtime Database REST endpoint (/beltarex.json,
 * /beltarex-feedbacks.json). It also serves the images under /images/. Data comes from JSON files
 * in a data directory; the text "{base}" in those files is replaced, when they are loaded, by this
 * server's own "http://127.0.0.1:PORT/". Posted comments and feedback are kept in memory only.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {
    private static final String WP = "/wp-json/wp/v2/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final File dataDir;
    private final HttpServer server;
    private final List<JsonObject> posts, categories, tags, users, comments;
    private final JsonElement appData;
    private final Map<String, JsonElement> feedbacks = new LinkedHashMap<>();

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        try {
            posts = load("posts.json");
            posts.sort(Comparator.comparing((JsonObject p) -> p.get("date").getAsString()).reversed());
            categories = sortedById(load("categories.json"));
            tags = sortedById(load("tags.json"));
            users = sortedById(load("users.json"));
            comments = load("comments.json");
            appData = JsonParser.parseString(read("appdata.json"));
        } catch (IOException | RuntimeException e) {
            server.stop(0); // free the bound port when the data cannot be read
            throw e;
        }
    }

    /** Loads the data files from dataDir and starts listening on a free port of 127.0.0.1. */
    public static StubServer start(File dataDir) throws IOException {
        StubServer s = new StubServer(dataDir);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public String wordPressUrl() { return "http://127.0.0.1:" + port() + WP; }

    public String firebaseUrl() { return baseUrl(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(new File("stubs/data"));
        System.out.println("WordPress: " + s.wordPressUrl());
        System.out.println("Firebase:  " + s.firebaseUrl());
    }

    /** Reads a data file with each "{base}" replaced by this server's base URL. */
    private String read(String name) throws IOException {
        return Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    private List<JsonObject> load(String name) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(read(name)).getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> sortedById(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(o -> o.get("id").getAsLong()));
        return list;
    }

    // One request at a time: the server has no executor, so the lists need no further locking.
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/images/") && method.equals("GET")) {
                image(ex, path.substring("/images/".length()));
            } else if (path.equals("/beltarex.json") && method.equals("GET")) {
                send(ex, 200, appData);
            } else if (path.equals("/beltarex-feedbacks.json") && method.equals("POST")) {
                feedback(ex);
            } else if (path.startsWith(WP)) {
                wordPress(ex, method, path.substring(WP.length()).replaceAll("/+$", ""), q);
            } else {
                error(ex, 404, "rest_no_route", "No route was found matching the URL and request method.");
            }
        } catch (IllegalArgumentException | JsonParseException e) { // bad number, %-escape or JSON body
            error(ex, 400, "rest_invalid_param", "Invalid request: " + e.getMessage());
        } catch (RuntimeException e) {
            error(ex, 500, "internal_error", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void wordPress(HttpExchange ex, String method, String route, Map<String, String> q) throws IOException {
        String[] parts = route.split("/");
        // The field filter is read from "fields", while WordPress filters fields by "_fields" and
        // ignores parameters it does not know.
        String fields = q.get("fields");
        if (method.equals("POST") && route.equals("comments")) {
            postComment(ex, fields);
        } else if (!method.equals("GET")) {
            error(ex, 404, "rest_no_route", "No route was found matching the URL and request method.");
        } else if (parts.length == 1 && (route.equals("categories") || route.equals("tags") || route.equals("users"))) {
            List<JsonObject> list = route.equals("categories") ? categories : route.equals("tags") ? tags : users;
            send(ex, 200, page(list, o -> true, q, fields));
        } else if (parts.length == 2 && parts[0].equals("users")) {
            JsonObject user = find(users, o -> o.get("id").getAsString().equals(parts[1]));
            if (user == null) error(ex, 404, "rest_user_invalid_id", "Invalid user ID.");
            else send(ex, 200, only(user, fields));
        } else if (route.equals("posts")) {
            send(ex, 200, page(posts, postFilter(q), q, fields));
        } else if (parts.length == 2 && parts[0].equals("posts")) {
            // A slug is accepted in the path as well as an id, while WordPress's single-post route
            // matches numeric ids only and finds slugs through the slug query parameter.
            String key = parts[1];
            JsonObject post = find(posts, o -> o.get("id").getAsString().equals(key) || slug(o).equals(key));
            if (post == null) error(ex, 404, "rest_post_invalid_id", "Invalid post ID.");
            else send(ex, 200, only(post, fields));
        } else if (route.equals("comments")) {
            String post = q.get("post");
            List<JsonObject> sorted = new ArrayList<>(comments);
            sorted.sort(Comparator.comparing((JsonObject c) -> c.get("date").getAsString()).reversed());
            send(ex, 200, page(sorted, c -> post == null || c.get("post").getAsString().equals(post), q, fields));
        } else {
            error(ex, 404, "rest_no_route", "No route was found matching the URL and request method.");
        }
    }

    private static Predicate<JsonObject> postFilter(Map<String, String> q) {
        String cats = q.get("categories"), tagIds = q.get("tags"), author = q.get("author");
        // Search checks only the title and excerpt, while WordPress search also matches the post
        // content.
        String search = q.get("search") == null ? null : q.get("search").toLowerCase(Locale.ROOT).trim();
        return p -> contains(p.getAsJsonArray("categories"), cats)
                && contains(p.getAsJsonArray("tags"), tagIds)
                && (author == null || p.get("author").getAsString().equals(author))
                && (search == null || search.isEmpty()
                    || p.get("plain_title").getAsString().toLowerCase(Locale.ROOT).contains(search)
                    || p.get("plain_excerpt").getAsString().replaceAll("<[^>]*>", " ")
                        .toLowerCase(Locale.ROOT).contains(search));
    }

    /** True when no ids are asked for, or when the array holds one of the comma-separated ids. */
    private static boolean contains(JsonArray array, String ids) {
        if (ids == null || ids.isEmpty()) return true;
        for (String id : ids.split(",")) {
            for (JsonElement e : array) if (e.getAsString().equals(id.trim())) return true;
        }
        return false;
    }

    private static String slug(JsonObject post) {
        String[] segments = post.get("link").getAsString().split("/");
        return segments[segments.length - 1];
    }

    private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> test) {
        for (JsonObject o : list) if (test.test(o)) return o;
        return null;
    }

    private static JsonArray page(List<JsonObject> list, Predicate<JsonObject> test, Map<String, String> q,
                                  String fields) {
        // per_page and offset take any integer here, and a per_page below 1 gives an empty page,
        // whereas WordPress rejects a per_page outside 1 to 100 with a 400.
        int size = Integer.parseInt(q.getOrDefault("per_page", "10"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonObject o : list) {
            if (!test.test(o)) continue;
            if (index++ < offset) continue;
            if (out.size() >= size) break;
            out.add(only(o, fields));
        }
        // No X-WP-Total or X-WP-TotalPages header is sent, unlike WordPress, which sets both on
        // collection responses.
        return out;
    }

    /** Keeps only the named top-level fields; a missing or empty fields list keeps them all. */
    private static JsonObject only(JsonObject o, String fields) {
        if (fields == null || fields.isEmpty()) return o;
        JsonObject out = new JsonObject();
        for (String f : fields.split(",")) {
            if (o.has(f.trim())) out.add(f.trim(), o.get(f.trim()));
        }
        return out;
    }

    private void postComment(HttpExchange ex, String fields) throws IOException {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String postId = form.getOrDefault("post", "");
        JsonObject post = find(posts, o -> o.get("id").getAsString().equals(postId));
        if (post == null) {
            error(ex, 404, "rest_post_invalid_id", "Invalid post ID.");
            return;
        }
        long id = 1;
        for (JsonObject c : comments) id = Math.max(id, c.get("id").getAsLong() + 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("post", post.get("id").getAsLong());
        c.addProperty("author_name", form.getOrDefault("author_name", ""));
        c.addProperty("date", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS)
                .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        c.addProperty("plain_content", form.getOrDefault("content", ""));
        c.addProperty("link", post.get("link").getAsString() + "#comment-" + id);
        comments.add(c);
        send(ex, 201, only(c, fields));
    }

    private void feedback(HttpExchange ex) throws IOException {
        JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (body.isJsonNull()) throw new JsonParseException("empty body");
        // Keys come from a counter zero-padded to 20 characters, while Firebase builds push keys
        // from the time plus random characters.
        String key = String.format("-Stub%015d", feedbacks.size() + 1);
        feedbacks.put(key, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", key);
        send(ex, 200, answer);
    }

    private void image(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "images"), name);
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".") || !file.isFile()) {
            error(ex, 404, "not_found", "No such image.");
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        write(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    /**
     * Every error, including those on the Firebase paths, takes WordPress's code, message and data
     * shape, while Firebase answers errors with an object holding a single "error" string.
     */
    private void error(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        err.add("data", data);
        send(ex, status, err);
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        write(ex, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
