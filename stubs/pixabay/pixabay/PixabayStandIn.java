/*
 * Stand-in for Pixabay's search API (a server that can't be had here): a small HTTP server on
 * 127.0.0.1 that answers GET /api/ from the photos in stubs/pixabay/photos.csv, a page at a time,
 * and serves a small image for every image URL that it hands out.
 */
package pixabay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PixabayStandIn {

    private final HttpServer server;
    private final List<String[]> photos = new ArrayList<>();
    private final ByteArrayOutputStream png = new ByteArrayOutputStream();
    /** The query of each search served, in order. */
    public final List<String> queries = new CopyOnWriteArrayList<>();

    /** Starts serving on the given port of 127.0.0.1; 0 takes a free one. */
    public PixabayStandIn(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/pixabay/photos.csv"))) {
            if (!line.startsWith("#")) {
                photos.add(line.split(","));
            }
        }
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::search);
        server.createContext("/img/", this::image);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        queries.add(query);
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        // Only category, per_page and page are read; the key is ignored, whereas Pixabay refuses a
        // request without a valid key.
        String category = params.get("category");
        List<String[]> found = new ArrayList<>();
        for (String[] photo : photos) {
            if (category == null || photo[1].equals(category)) {
                found.add(photo);
            }
        }
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));
        int from = Math.min(found.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * perPage);
        StringJoiner hits = new StringJoiner(",", "[", "]");
        for (String[] p : found.subList(from, Math.min(found.size(), from + perPage))) {
            String image = "http://127.0.0.1:" + port() + "/img/" + p[0];
            hits.add(String.format("{\"id\":%s,\"likes\":%s,\"views\":%s,\"downloads\":%s,\"favorites\":%s,"
                    + "\"previewURL\":\"%s_150.png\",\"webformatURL\":\"%s_640.png\",\"largeImageURL\":\"%s_1280.png\"}",
                    p[0], p[2], p[3], p[4], p[5], image, image, image));
        }
        // totalHits here counts every match, whereas Pixabay caps the hits it makes reachable, by
        // default at 500.
        send(exchange, "application/json",
                ("{\"total\":" + found.size() + ",\"totalHits\":" + found.size() + ",\"hits\":" + hits + "}").getBytes(UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        // Every /img/ path gets the same 64x64 PNG, whatever image id or size the URL names.
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
