/*
 * Stand-in for the app's backend (the makers' server can't be had here): a small HTTP server
 * that serves the data in stubs/data. Tests point the JVM's http proxy at it (useAsProxy), so
 * every http:// request the app makes arrives here whatever its host; answers go by path only.
 *
 *   /Photo_frame_app/getdata/{category}/{skip}   frames.json, pages of 10
 *   /collage_maker_pictmix/sticker_pictmix_material   stickers.json
 *   /stickers/getdata/{id}                       sticker_lists.json
 *   /app_add_id/get_real_ad_data/{id}            ads.json
 *   /public/img/photo_frame_app/frames/{name}.png|.jpg   images/frame.png for catalogue names
 *   /public/img/stickers/{name}.png              images/sticker.png for known sticker names
 *
 * Anything else is a 404 with an empty body. GET and POST are answered alike.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    private static final String BASE = "http://services.photoapp.example";
    private static final String FRAMES = "/public/img/photo_frame_app/frames/";
    private static final String STICKERS = "/public/img/stickers/";
    private static final int PAGE = 10;

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<String> requests = new ArrayList<>();

    private Backend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static Backend start(File dataDir) throws IOException {
        Backend backend = new Backend(dataDir);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path);
        }
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        try {
            String[] p = path.split("/");  // p[0] is "" for the leading slash
            if (path.startsWith("/Photo_frame_app/getdata/") && p.length == 5) {
                sendJson(ex, framePage(p[3], p[4]));
            } else if (path.equals("/collage_maker_pictmix/sticker_pictmix_material")) {
                sendJson(ex, stickerMaterial());
            } else if (path.startsWith("/stickers/getdata/") && p.length == 4) {
                sendJson(ex, stickerList(p[3]));
            } else if (path.startsWith("/app_add_id/get_real_ad_data/") && p.length == 4) {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "1");
                reply.add("data", read("ads.json"));
                sendJson(ex, reply);
            } else if (path.startsWith(FRAMES) && frameNames().contains(imageName(path, FRAMES, ".png", ".jpg"))) {
                sendPng(ex, "frame.png");
            } else if (path.startsWith(STICKERS) && stickerNames().contains(imageName(path, STICKERS, ".png"))) {
                sendPng(ex, "sticker.png");
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject framePage(String category, String skipText) throws IOException {
        JsonElement names = read("frames.json").getAsJsonObject().get(category);
        JsonArray all = names == null ? new JsonArray() : names.getAsJsonArray();
        int skip;
        try {
            skip = Integer.parseInt(skipText);
        } catch (NumberFormatException e) {
            skip = -1;
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(skip, 0); skip >= 0 && i < all.size() && i < skip + PAGE; i++) {
            String name = all.get(i).getAsString();
            JsonObject frame = new JsonObject();
            frame.addProperty("id", category + "_" + (i + 1));
            frame.addProperty("img_name", name + ".png");
            frame.addProperty("img_url", BASE + FRAMES + name + ".png");
            frame.addProperty("img_url_jpg", BASE + FRAMES + name + ".jpg");
            frame.addProperty("is_active", "1");
            data.add(frame);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", data.size() > 0 ? "1" : "0");
        reply.addProperty("length", String.valueOf(all.size()));
        reply.add("data", data);
        return reply;
    }

    private JsonObject stickerMaterial() throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement c : read("stickers.json").getAsJsonArray()) {
            JsonObject category = new JsonObject();
            category.addProperty("category_name", c.getAsJsonObject().get("name").getAsString());
            JsonArray stickers = new JsonArray();
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("stickers")) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("sticker_img_url", BASE + STICKERS + s.getAsString() + ".png");
                stickers.add(sticker);
            }
            category.add("stickers", stickers);
            data.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add("data", data);
        return reply;
    }

    private JsonObject stickerList(String id) throws IOException {
        JsonElement names = read("sticker_lists.json").getAsJsonObject().get(id);
        JsonArray data = new JsonArray();
        if (names != null) {
            for (JsonElement s : names.getAsJsonArray()) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("url", BASE + STICKERS + s.getAsString() + ".png");
                data.add(sticker);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", names != null ? "1" : "0");
        reply.add("data", data);
        return reply;
    }

    private List<String> frameNames() throws IOException {
        List<String> names = new ArrayList<>();
        for (var category : read("frames.json").getAsJsonObject().entrySet()) {
            category.getValue().getAsJsonArray().forEach(n -> names.add(n.getAsString()));
        }
        return names;
    }

    private List<String> stickerNames() throws IOException {
        List<String> names = new ArrayList<>();
        for (JsonElement c : read("stickers.json").getAsJsonArray()) {
            c.getAsJsonObject().getAsJsonArray("stickers").forEach(n -> names.add(n.getAsString()));
        }
        for (var list : read("sticker_lists.json").getAsJsonObject().entrySet()) {
            list.getValue().getAsJsonArray().forEach(n -> names.add(n.getAsString()));
        }
        return names;
    }

    /** The file name after prefix with one of the extensions cut off, or null when none fits. */
    private static String imageName(String path, String prefix, String... extensions) {
        String file = path.substring(prefix.length());
        for (String ext : extensions) {
            if (file.endsWith(ext) && !file.contains("/")) {
                return file.substring(0, file.length() - ext.length());
            }
        }
        return null;
    }

    private JsonElement read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private static void sendJson(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendPng(HttpExchange ex, String image) throws IOException {
        send(ex, "image/png", Files.readAllBytes(new File(new File(dataDir, "images"), image).toPath()));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
