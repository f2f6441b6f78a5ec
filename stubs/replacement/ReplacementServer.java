// Stand-in for the servers the launcher calls, which can't be had here (their hosts in the code are
// *.example placeholders). It listens on loopback only and acts as the JVM's HTTP proxy
// (http.proxyHost/http.proxyPort), so the code's own URLs reach it unchanged. Each area registers
// its endpoints by host and path; an endpoint computes its answer from the request and from the
// data that a test or a run hands the server (put), never from a fixed reply.
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class ReplacementServer {

    /** One endpoint: the answer to a request. */
    public interface Endpoint {
        Answer handle(Request request) throws Exception;
    }

    /** A request as the endpoint sees it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** The body, gunzipped when the client sent it gzipped. */
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> query,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, headers and body. */
    public static class Answer {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        /** The protocol of com.a.a.a.net.ApiClient: the result code in a header, the JSON in the body. */
        public static Answer api(int resultCode, String json) {
            Answer answer = new Answer(200, json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
            answer.headers.put("ResultCode", String.valueOf(resultCode));
            return answer;
        }

        public static Answer bytes(byte[] body, String type) {
            Answer answer = new Answer(200, body);
            answer.headers.put("Content-Type", type);
            return answer;
        }

        public static Answer notFound() {
            return new Answer(404, new byte[0]);
        }
    }

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public ReplacementServer() {
        // Each area adds its endpoints here.
        FeedbackEndpoints.register(this);
        ExceptionEndpoints.register(this);
        DynamicResourceEndpoints.register(this);
        DownloadEndpoints.register(this);
        ThemeEndpoints.register(this);
        FolderEndpoints.register(this);
        SearchEndpoints.register(this);
        WallpaperEndpoints.register(this);
        WeatherEndpoints.register(this);
        PluginEndpoints.register(this);
        StatsEndpoints.register(this);
    }

    /** Routes requests for host whose path starts with pathPrefix to the endpoint. */
    public void route(String host, String pathPrefix, Endpoint endpoint) {
        routes.put(host + pathPrefix, endpoint);
    }

    /** Hands the server a piece of data (a list of themes, cities, ...) under a name. */
    public void put(String name, Object value) {
        data.put(name, value);
    }

    public Object get(String name) {
        return data.get(name);
    }

    /** What the server was sent, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Starts on a free loopback port and makes it the JVM's HTTP proxy. */
    public ReplacementServer start() throws IOException {
        return start(0);
    }

    public ReplacementServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = read(exchange);
            received.add(request);
            Endpoint endpoint = find(request.host + request.path);
            answer = endpoint == null ? Answer.notFound() : endpoint.handle(request);
        } catch (Exception e) {
            answer = new Answer(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        answer.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        if (answer.body.length > 0) {
            exchange.getResponseBody().write(answer.body);
        }
        exchange.close();
    }

    private Endpoint find(String hostAndPath) {
        Endpoint best = null;
        int length = -1;
        for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
            if (hostAndPath.startsWith(route.getKey()) && route.getKey().length() > length) {
                best = route.getValue();
                length = route.getKey().length();
            }
        }
        return best;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = gunzip(body);
        }
        return new Request(exchange.getRequestMethod(), host, uri.getPath(), parseQuery(uri.getRawQuery()),
                headers, body);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static byte[] gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * For a run: starts on the given port (0: a free one) and hands it each file of the data
     * folder under its name without extension (text files as strings, others as bytes).
     */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer();
        if (args.length > 1) {
            File[] files = new File(args[1]).listFiles();
            for (File file : files == null ? new File[0] : files) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String name = file.getName().replaceFirst("\\.[^.]*$", "");
                server.put(name, file.getName().endsWith(".json") ? new String(bytes, StandardCharsets.UTF_8) : bytes);
            }
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server on 127.0.0.1:" + server.getPort());
    }
}
