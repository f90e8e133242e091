// Stand-in for the push server (Config.APP_URL_API), which can't be reached here: it answers the two
// requests of com.Jalbeno.ApiInterface from a tab-separated data file, one notification a line:
// app id, device id, notification id, title, message, date (yyyy-MM-dd'T'HH:mm:ssZ).
// Run: java stubs/PushServer.java DATA PORT (listens on 127.0.0.1 only; the Authorization header is ignored).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PushServer {

    public static void main(String[] args) throws Exception {
        List<String[]> rows = Files.readAllLines(Path.of(args[0])).stream()
                .filter(line -> !line.isBlank()).map(line -> line.split("\t")).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/notification/", exchange -> answer(exchange, rows));
        server.start();
        System.out.println("Push server stand-in on http://127.0.0.1:" + args[1] + "/ with " + rows.size() + " notifications");
    }

    static void answer(HttpExchange exchange, List<String[]> rows) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String appId = query.get("app_id");
        int code = 200;
        String json;
        List<String[]> mine = rows.stream().filter(r -> r[0].equals(appId) && r[1].equals(query.get("imei_id")))
                .collect(Collectors.toList());
        if (rows.stream().noneMatch(r -> r[0].equals(appId))) {
            code = 403;
            json = "{\"error\":" + quote("Unknown app id: " + appId) + "}";
        } else if (exchange.getRequestURI().getPath().endsWith("/count")) {
            json = "{\"total\":" + mine.size() + ",\"status\":true}";
        } else {
            int limit = Integer.parseInt(query.get("limit"));
            json = mine.stream().skip((long) (Integer.parseInt(query.get("page")) - 1) * limit).limit(limit)
                    .map(r -> "{\"id\":" + r[2] + ",\"title\":" + quote(r[3]) + ",\"message\":" + quote(r[4])
                            + ",\"date\":" + quote(r[5]) + "}")
                    .collect(Collectors.joining(",", "{\"status\":true,\"data\":[", "]}"));
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
