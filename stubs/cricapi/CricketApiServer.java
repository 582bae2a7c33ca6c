package cricapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the cricket data server (http://cricapi.com/api/), which can't be reached here. It
 * listens on 127.0.0.1 and serves the four calls of RetrofitInterface from a JSON data file that
 * holds one part per call: "matches", "cricket" and "matchCalendar" are lists of entries, and
 * "cricketScore" is a list of score records, each found by its "unique_id". The app reaches it
 * through the JVM's http.proxyHost and http.proxyPort, so requests keep their absolute URLs. A call
 * whose part the file lacks, or a unique_id that no record holds, gets 404.
 */
public class CricketApiServer {
    private final JsonObject data;
    private final HttpServer server;

    public CricketApiServer(File dataFile, int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonElement part = data.get(call);
        JsonElement body = null;
        if (part != null) {
            switch (call) {
                case "matches":
                    body = wrap("matches", part);
                    break;
                case "cricket":
                case "matchCalendar":
                    body = wrap("data", part);
                    break;
                case "cricketScore":
                    body = find(part.getAsJsonArray(), query(exchange, "unique_id"));
                    break;
            }
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject wrap(String name, JsonElement list) {
        JsonObject object = new JsonObject();
        object.add(name, list);
        return object;
    }

    private static JsonElement find(JsonArray records, String uniqueId) {
        for (JsonElement record : records) {
            JsonElement id = record.getAsJsonObject().get("unique_id");
            if (id != null && id.getAsString().equals(uniqueId)) {
                return record;
            }
        }
        return null;
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], "UTF-8").equals(name)) {
                    return URLDecoder.decode(keyValue[1], "UTF-8");
                }
            }
        }
        return null;
    }
}
