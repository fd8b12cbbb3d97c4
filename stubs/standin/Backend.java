/*
 * Stand-in for the app's backend, which isn't here: a small HTTP server on this machine
 * (127.0.0.1, port 18080, where every url_* string points). It reads its data from the JSON
 * file beside it and computes each reply from that data and the request. Each part of the app
 * registers its endpoints from a *Routes class of its own in this folder.
 * Start it alone with: java -cp target/classes:<gson> standin.Backend
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    public static final int PORT = 18080;
    public static final String DATA_FILE = "stubs/standin/backend-data.json";

    /** One endpoint: computes the reply's body from the request and the data. */
    public interface Route {
        String reply(Request request, JsonObject data);
    }

    /** The query parameters and, for a POST, the form fields, in one map. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int defValue) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return defValue;
            }
        }
    }

    private final HttpServer server;
    private final JsonObject data;

    public Backend(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        MemberRoutes.register(this);
        StartRoutes.register(this);
        DaKaRoutes.register(this);
        DialogRoutes.register(this);
        MemberScreenRoutes.register(this);
    }

    /** Reads the data file and starts serving. */
    public static Backend start(String dataFile) throws IOException {
        Backend backend = new Backend(readData(new File(dataFile)));
        backend.server.start();
        return backend;
    }

    public static JsonObject readData(File file) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The data the replies are computed from; tries and tests may change it while it runs. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String name, final Route route) {
        server.createContext("/" + name, exchange -> {
            byte[] body;
            int code = 200;
            try {
                Request request = parse(exchange);
                synchronized (data) {
                    body = route.reply(request, data).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                code = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        putPairs(request, exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            putPairs(request, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }
        return request;
    }

    private static void putPairs(Request request, String pairs) throws IOException {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : DATA_FILE);
        System.out.println("Backend stand-in on http://127.0.0.1:" + PORT);
    }
}
