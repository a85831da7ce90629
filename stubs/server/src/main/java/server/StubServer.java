// Stand-in for the app's REST backend (the PridavoAPI endpoints, the account login and ping), and
// for the outside card payment service it hands cards to, which answers declined. State lives in
// memory, built from seed.json. Start: java -cp <classes>:<resources>:gson.jar server.StubServer 8080
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private HttpServer server;
    private ExecutorService executor;
    private Store store;
    private Api api;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer();
        s.start(port);
        System.out.println("stub server listening on http://127.0.0.1:" + s.getPort());
    }

    /** Binds 127.0.0.1; port 0 takes any free port (see getPort). State is rebuilt from the seed. */
    public synchronized void start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        store = new Store();
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Messages the server "sent" (SMS codes, password reset e-mails): {to, text}, oldest first. */
    public List<String[]> outbox() {
        synchronized (store) {
            return new ArrayList<>(store.outbox);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = Req.read(ex);
            synchronized (store) {
                resp = api.dispatch(req);
            }
        } catch (HttpFail f) {
            resp = f.resp;
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("detail", "Erreur interne : " + e);
            resp = Resp.json(500, o);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + resp.status);
        if (resp.contentType != null) ex.getResponseHeaders().set("Content-Type", resp.contentType);
        boolean noBody = resp.body == null || resp.body.length == 0;
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    /** One parsed request: path, query and form (urlencoded or multipart) fields, OAuth token. */
    static final class Req {
        String method, path, baseUrl, token, authorization;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        Matcher match;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            if (!r.path.endsWith("/")) r.path += "/";
            String host = ex.getRequestHeaders().getFirst("Host");
            r.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
            byte[] body = readAll(ex.getRequestBody());
            String ct = r.headers.getOrDefault("content-type", "");
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
            } else if (ct.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) parseMultipart(body, m.group(1), r.form);
            }
            r.authorization = r.headers.get("authorization");
            if (r.authorization != null) {
                Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(r.authorization);
                if (m.find()) r.token = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
            }
            if (r.token == null) r.token = r.query.get("oauth_token");
            return r;
        }

        String group(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        private static void parseUrlEncoded(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, sep));
                if (!m.find()) continue;
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** An answer: JSON as a real server sends it (with charset), raw bytes, or no content. */
    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json", new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp json(JsonElement e) {
            return json(200, e);
        }

        static Resp noContent() {
            return new Resp(204, null, null);
        }
    }

    /** Thrown by handlers to answer an error (400 with the codes the app reads, 401, 403, 404). */
    static final class HttpFail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Resp resp;

        HttpFail(int status, JsonObject body) {
            super("HTTP " + status + " " + body);
            this.resp = Resp.json(status, body);
        }

        /** {"key": "message"} or, for field errors, {"key": ["message"]}. */
        static HttpFail of(int status, String key, String message, boolean asList) {
            JsonObject o = new JsonObject();
            if (asList) {
                com.google.gson.JsonArray a = new com.google.gson.JsonArray();
                a.add(message);
                o.add(key, a);
            } else {
                o.addProperty(key, message);
            }
            return new HttpFail(status, o);
        }

        static HttpFail field(String field, String message) {
            return of(400, field, message, true);
        }

        static HttpFail code(String message) {
            return of(400, "code", message, false);
        }

        static HttpFail detail(int status, String message) {
            return of(status, "detail", message, false);
        }

        static HttpFail notFound() {
            return detail(404, "Pas trouvé.");
        }
    }
}
