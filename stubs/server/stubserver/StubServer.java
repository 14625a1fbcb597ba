package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers every
 * request of the app's Retrofit ApiService from stubs/server/data.json and keeps what the user does in
 * memory (see Api), serves the files its answers point at (Media) and the app's web pages (Pages).
 * Answers are {code, msg, data} with data encrypted by the app's own SecurityUtil.encrypt and the key the
 * app decrypts with (AppConfig.resultDecryptKey).
 * It listens at the address the app uses: system property "app.server" (default http://127.0.0.1:8777/).
 * Run alone: java -cp <test class path> stubserver.StubServer
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static String baseUrl;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server listening on " + start());
    }

    /** Starts the server once per JVM (later calls, from any class loader, do nothing) and returns its address. */
    public static synchronized String start() throws IOException {
        if (baseUrl != null) {
            return baseUrl;
        }
        String base = System.getProperty("app.server", "http://127.0.0.1:8777/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        // another class loader of this JVM (a second Robolectric sandbox) may have started it already
        if (base.equals(System.getProperty("stubserver.running"))) {
            baseUrl = base;
            return baseUrl;
        }
        int port = URI.create(base).getPort() > 0 ? URI.create(base).getPort() : 80;
        Media media = new Media();
        Api api = new Api(JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject(), base, media);
        Pages pages = new Pages(api);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, api, pages, media);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("stubserver.running", base);
        baseUrl = base;
        return baseUrl;
    }

    private static void handle(HttpExchange exchange, Api api, Pages pages, Media media) throws IOException {
        Req req = Req.read(exchange);
        if (req.path.isEmpty() && "POST".equals(req.method) && !req.files.isEmpty()) {
            JsonObject answer;
            synchronized (api) {
                answer = api.receiveUpload(req);
            }
            exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
            send(exchange, answer == null ? 401 : 200, "application/json",
                    (answer == null ? "{\"error\":\"invalid upload token\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.util.function.Function<Req, Answer> route = api.routes.get(req.path);
        if (route != null) {
            Answer answer;
            synchronized (api) {
                answer = route.apply(req);
            }
            send(exchange, 200, "application/json; charset=utf-8", protocol(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page;
        synchronized (api) {
            page = pages.render(req);
        }
        if (page != null) {
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = media.get(req.path);
        if (file == null) {
            send(exchange, 404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (req.range != null && req.range.matches("bytes=\\d+-\\d*")) {
            String[] bounds = req.range.substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(bounds[0]);
            int to = bounds[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(bounds[1]), file.length - 1);
            if (from < file.length && from <= to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                send(exchange, 206, Media.contentType(req.path), Arrays.copyOfRange(file, from, to + 1));
                return;
            }
        }
        send(exchange, 200, Media.contentType(req.path), file);
    }

    /** {code, msg, data}: data (JSON, or plain text as it is) encrypted the way the app decrypts it. */
    private static String protocol(Answer answer) {
        JsonObject o = new JsonObject();
        o.addProperty("code", answer.code);
        o.addProperty("msg", answer.msg);
        if (answer.data == null) {
            o.add("data", null);
        } else {
            String text = answer.data instanceof String ? (String) answer.data
                    : answer.data instanceof JsonElement ? GSON.toJson((JsonElement) answer.data) : GSON.toJson(answer.data);
            o.addProperty("data", SecurityUtil.encrypt(text, AppConfig.resultDecryptKey));
        }
        return GSON.toJson(o);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * stubs/server/data.json: system property "stub.data", else found from the working directory or from
     * where this class was loaded (target/test-classes) upwards.
     */
    private static File dataFile() throws IOException {
        String property = System.getProperty("stub.data");
        if (property != null) {
            return new File(property);
        }
        File dir = new File("").getAbsoluteFile();
        try {
            // under Robolectric's class loader the class has no code source: the working directory only
            java.security.CodeSource source = StubServer.class.getProtectionDomain().getCodeSource();
            File[] starts = source == null || source.getLocation() == null ? new File[]{dir}
                    : new File[]{dir, new File(source.getLocation().toURI())};
            for (File d : starts) {
                for (File f = d; f != null; f = f.getParentFile()) {
                    File data = new File(f, "stubs/server/data.json");
                    if (data.isFile()) {
                        return data;
                    }
                }
            }
        } catch (Exception e) {
            throw new IOException("stub server: cannot locate stubs/server/data.json", e);
        }
        throw new IOException("stub server: stubs/server/data.json not found (set -Dstub.data=<path>)");
    }
}
