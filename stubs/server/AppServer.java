// Stand-in for the app's server, which cannot be had: it answers the app's five requests on this
// machine. Start it with: java stubs/server/AppServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

    public static final Set<String> users = ConcurrentHashMap.newKeySet();
    private static volatile long paidUntil;

    // Billing holds no paid record unless a test's own call sets one.
    public static void setPaidRecordForTest(long expiredTime) {
        paidUntil = expiredTime;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", AppServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        boolean paid = paidUntil > System.currentTimeMillis();
        String reply;
        try {
            if (path.endsWith("/updateUserVersion.action")) {
                users.add(query.get("userId"));
                reply = reply(true, "null", null);
            } else if (path.endsWith("/getUnexpiredPay.action")) {
                reply = reply(true, paid ? "{\"expiredtime\":\"" + paidUntil + "\"}" : "null", null);
            } else if (path.endsWith("/payCheck.action")) {
                reply = paid ? reply(false, "null", "unexpired until " + paidUntil)
                        : reply(true, "{\"title\":\"VIP会员 30天\",\"price\":\"¥12.00\"}", null);
            } else if (path.endsWith("/recogniteLanguage.action")) {
                reply = recognise(exchange);
            } else if (path.endsWith("/goTranslate.action")) {
                reply = reply(true, quote("[" + query.get("to") + "] " + query.get("text")), null);
            } else {
                reply = reply(false, "null", "unknown request " + path);
            }
        } catch (Exception e) {
            reply = reply(false, "null", String.valueOf(e));
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String recognise(HttpExchange exchange) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (start > 0 && name.find()) {
                parts.put(name.group(1), part.substring(start + 4, part.length() - 2));
            }
        }
        File image = File.createTempFile("upload", ".img");
        try {
            Files.write(image.toPath(), parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
            Process process = new ProcessBuilder("tesseract", image.getPath(), "-", "-l", parts.get("language"))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0) {
                return reply(false, "null", "recognition failed for " + parts.get("userid"));
            }
            return reply(true, quote(text), null);
        } finally {
            image.delete();
        }
    }

    private static Map<String, String> fields(String rawQuery) {
        Map<String, String> fields = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                fields.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String reply(boolean success, String content, String errorMsg) {
        return "{\"success\":" + success + ",\"content\":" + content + ",\"errorMsg\":" + (errorMsg == null ? "null" : quote(errorMsg)) + "}";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }

}
