// Stand-in for the app's nav server (http://nav.example/): answers the app's requests, which reach
// it in proxy form through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, from the config file
// it is given, the OAID SDK's certificate (oaid_cert.pem beside that file) and from what it keeps
// in memory (user ids, push tokens, activation uploads).
package navserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NavServer {
    private final Path configFile;
    /** "omd|imd|amd" (the md5 ids) → user id. */
    private final Map<String, String> userIds = new HashMap<>();
    /** user id → "vendor:token". */
    private final Map<String, String> pushTokens = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();

    public NavServer(Path configFile) {
        this.configFile = configFile;
    }

    /** Arguments: PORT [CONFIG_FILE], the file defaulting to stubs/server/config.json. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path config = Paths.get(args.length > 1 ? args[1] : "stubs/server/config.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        NavServer nav = new NavServer(config);
        server.createContext("/", nav::handle);
        server.start();
        System.out.println("NavServer on 127.0.0.1:" + port + ", config " + config.toAbsolutePath());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        String reply;
        if (path.matches("/api/nav/[^/]+/config")) {
            reply = envelope(0, "ok", new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8).trim());
        } else if (path.equals("/api/nav/common/cert")) {
            String pem = new String(Files.readAllBytes(configFile.resolveSibling("oaid_cert.pem")), StandardCharsets.UTF_8).replace("\r", "");
            reply = envelope(0, "ok", "{\"cert\":\"" + pem.replace("\n", "\\n")
                    + "\",\"cert_md5\":\"" + md5(pem) + "\"}");
        } else if (path.equals("/api/user/login.do")) {
            String key = query.get("omd") + "|" + query.get("imd") + "|" + query.get("amd");
            String userId = userIds.computeIfAbsent(key, k -> UUID.randomUUID().toString());
            reply = envelope(0, "ok", "{\"userId\":\"" + userId + "\"}");
        } else if (path.equals("/api/push/user/bind_token.do")) {
            String userId = query.get("uid");
            if (userId != null && userIds.containsValue(userId)) {
                pushTokens.put(userId, query.get("vendor") + ":" + query.get("token"));
                reply = envelope(0, "ok", null);
            } else {
                reply = envelope(1002, "unknown user id", null);
            }
        } else if (path.equals("/api/active/upload.do")) {
            uploads.add(body);
            reply = envelope(0, "ok", null);
        } else {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 404");
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (body.isEmpty() ? "" : " " + body) + " -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
