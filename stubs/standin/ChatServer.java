// Stand-in for the chat server (not served here): the block check (iub2), the list of users
// waiting for a match, newest first (cturlg; the first one, handed out, leaves it), presence
// (cturld) and reports (ru2). A reported user is blocked.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChatServer {

    public final List<String> online = new ArrayList<>();
    public final Set<String> reported = new LinkedHashSet<>();
    public final List<JSONObject> reports = new ArrayList<>();

    public ChatServer(HttpServer http) {
        route(http, "/iub2", exchange -> {
            String uuid = exchange.getRequestHeaders().getFirst("uuid");
            if (uuid == null) uuid = body(exchange).optString("uuid");
            return new JSONObject().put("error", reported.contains(uuid));
        });
        route(http, "/cturlg", exchange -> {
            JSONArray data = new JSONArray();
            synchronized (online) {
                for (int i = online.size() - 1; i >= 0; i--) data.put(new JSONObject().put("uuid", online.get(i)));
                if (!online.isEmpty()) online.remove(online.size() - 1);
            }
            return new JSONObject().put("data", data);
        });
        route(http, "/cturld", exchange -> {
            String uuid = exchange.getRequestHeaders().getFirst("uuid");
            synchronized (online) {
                online.remove(uuid);
                online.add(uuid);
            }
            return new JSONObject().put("error", false);
        });
        route(http, "/ru2", exchange -> {
            JSONObject report = body(exchange);
            reports.add(report);
            reported.add(report.optString("uuid"));
            return new JSONObject().put("error", false);
        });
    }

    interface Handler {
        Object handle(HttpExchange exchange) throws Exception;
    }

    // Answers each request to the path with the handler's JSON.
    static void route(HttpServer http, String path, Handler handler) {
        http.createContext(path, exchange -> {
            try {
                byte[] bytes = handler.handle(exchange).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
    }

    static JSONObject body(HttpExchange exchange) throws Exception {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }
}
