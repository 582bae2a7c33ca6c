package cricapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cricket data server (https://cricapi.com/api/), which can't be reached here. It
 * serves the four calls of RetrofitInterface over TLS on 127.0.0.1 from a JSON data file that
 * holds one part per call: "matches", "cricket" and "matchCalendar" are lists of entries, and
 * "cricketScore" is a list of score records, each found by its "unique_id". A call whose part the
 * file lacks, or a unique_id that no record holds, gets 404.
 * The app reaches it through the JVM's https.proxyHost and https.proxyPort: getPort() is a proxy
 * that tunnels each CONNECT to this server, so requests keep their URLs. Its certificate for
 * cricapi.com is made by the JDK's keytool into keyStore(), which clients trust through
 * javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword (PASSWORD).
 */
public class CricketApiServer {
    public static final String PASSWORD = "cricapi";
    private static File keyStore;
    private final JsonObject data;
    private final HttpsServer server;
    private final ServerSocket proxy;

    public CricketApiServer(File dataFile, int port) throws IOException, GeneralSecurityException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore().toPath())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/", this::answer);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            }
        });
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    /** The key and certificate for cricapi.com, made once per run by the JDK's keytool. */
    public static synchronized File keyStore() throws IOException {
        if (keyStore == null) {
            File file = File.createTempFile("cricapi", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "cricapi.com", "-keyalg", "RSA", "-dname", "CN=cricapi.com",
                    "-ext", "SAN=dns:cricapi.com", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyStore = file;
        }
        return keyStore;
    }

    /** Reads the client's CONNECT request up to its blank line, then joins it to the server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        for (int last = 0, b; last != 0x0d0a0d0a; last = (last << 8) | b) {
            if ((b = in.read()) < 0) {
                client.close();
                return;
            }
        }
        // Unlike a real proxy, it ignores the host the CONNECT names: every tunnel leads to this
        // server.
        Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> {
            target.getInputStream().transferTo(client.getOutputStream());
            client.close();
        });
        in.transferTo(target.getOutputStream());
        target.close();
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the connection closed
            }
        });
        thread.setDaemon(true);
        thread.start();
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
