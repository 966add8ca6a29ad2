/*
 * Host-side stand-in for the app's remote config server. It is not part of the app: the splash
 * screen asks GET /api/config/?api_key=... of the server named by the string resource base_url
 * (here http://127.0.0.1:18080/), and that server cannot be had on this machine. This small HTTP
 * server answers that one path with the JSON held in a settings file, read again on every request,
 * so a test or the start can change the settings between runs.
 */
package host.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {

    /**
     * The path of the config request, as APIEndpoints.config sends it.
     */
    public static final String CONFIG_PATH = "/api/config/";

    private final HttpServer server;
    private final File settings;

    private ConfigServer(HttpServer server, File settings) {
        this.server = server;
        this.settings = settings;
    }

    /**
     * Starts a server on 127.0.0.1:port that answers CONFIG_PATH with the content of settings.
     */
    public static ConfigServer start(int port, File settings) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ConfigServer configServer = new ConfigServer(server, settings);
        server.createContext("/", configServer::handle);
        server.start();
        return configServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!CONFIG_PATH.equals(path)) {
                send(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            String apiKey = queryParameter(exchange.getRequestURI().getRawQuery(), "api_key");
            if (apiKey == null || apiKey.isEmpty()) {
                send(exchange, 403, "{\"error\":\"api_key required\"}");
                return;
            }
            // Read on each request, so edits to the file show up without a restart.
            String body = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, body);
        } finally {
            exchange.close();
        }
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (decode(key).equals(name)) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the server by hand: ConfigServer [port] [settings.json]. Defaults: 18080 and
     * src/test/resources/sample/config.json. Stops when the process ends.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File settings = new File(args.length > 1 ? args[1] : "src/test/resources/sample/config.json");
        start(port, settings);
        System.out.println("Config server on http://127.0.0.1:" + port + CONFIG_PATH + " serving " + settings.getAbsolutePath());
    }
}
