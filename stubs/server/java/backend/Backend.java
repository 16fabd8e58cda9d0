package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Backend stand-in for the course app: one local HTTP server that the app reaches through the JVM proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Requests keep the host, port and path the
 * app wrote, and are routed on port and path: 19055 the user/course API, 19050 sign-in, 30000 images.
 * Data comes from stubs/server/seed.json; what the app changes is kept in memory until reset().
 */
public class Backend {

    public static final int API = 19055;
    public static final int SSO = 19050;
    public static final int IMG = 30000;

    /**
     * One request handler; it returns a reply object (JSON) or a byte[] (an image).
     */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new HashMap<>();
    private final File seed;
    private HttpServer server;
    private Store store;

    public Backend(File seed) {
        this.seed = seed;
        reset();
        // every other image path on the image host is a placeholder: square for avatars, wide for the rest
        prefix(IMG, "/", req -> Png.solid(req.path, req.path.contains("avatar") ? 200 : 640, req.path.contains("avatar") ? 200 : 360));
        Accounts.register(this);
        Home.register(this);
        Courses.register(this);
        Personal.register(this);
        Study.register(this);
    }

    /**
     * Starts the server on 127.0.0.1:port with the seed at stubs/server/seed.json (or -Dbackend.seed).
     */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(new File(System.getProperty("backend.seed", "stubs/server/seed.json")));
        backend.listen(port);
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 18055);
        start(port);
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }

    /**
     * Back to the seed: drops every change the app made.
     */
    public synchronized void reset() {
        store = new Store(seed);
    }

    public Store store() {
        return store;
    }

    public void get(int port, String path, Route route) {
        routes.put(port + " " + path, route);
    }

    /**
     * A route for every path that starts with the prefix, such as /main/topic/{id}; the longest prefix wins.
     */
    public void prefix(int port, String pathPrefix, Route route) {
        prefixes.put(port + " " + pathPrefix, route);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            Req req = new Req(exchange);
            Route route = find(req.port, req.path);
            if (route == null) {
                code = 404;
                body = gson.toJson(Reply.fail(404, "no such path: " + req.path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object result;
                synchronized (this) {
                    req.store = store;
                    result = route.handle(req);
                }
                if (result instanceof byte[]) {
                    body = (byte[]) result;
                    type = req.path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
                } else {
                    body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = gson.toJson(Reply.fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Route find(int port, String path) {
        Route route = routes.get(port + " " + path);
        if (route != null) {
            return route;
        }
        String longest = null;
        for (String key : prefixes.keySet()) {
            if ((port + " " + path).startsWith(key) && (longest == null || key.length() > longest.length())) {
                longest = key;
            }
        }
        return longest == null ? null : prefixes.get(longest);
    }
}
