/*
 * Stand-in for the LansaTor ad server, registered by StandInServer: a creative per ad kind from
 * data/lansator.json (none: no fill), which tests and the start can set or remove at run time, and
 * the points the SDK reports, kept in memory.
 *
 *   GET  lansator/ad?type=POP          {"status":"ok","creative":{...}} with absolute addresses, or no fill
 *   PUT  lansator/creative?type=POP    body: a creative as in the data file; an empty body removes it
 *   POST lansator/point                body: one point
 *   GET  lansator/points               the points received so far
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LansaTorServer {
    /** Fields of a creative that hold addresses relative to the server. */
    private static final String[] ADDRESSES = {"image_url", "app_icon", "download_url"};

    private final Map<String, JsonObject> creatives = new HashMap<>();
    private final JsonArray points = new JsonArray();

    public LansaTorServer(StandInServer server) throws IOException {
        for (Map.Entry<String, JsonElement> creative : server.readJson("lansator.json").getAsJsonObject().getAsJsonObject("creatives").entrySet()) {
            creatives.put(creative.getKey(), creative.getValue().getAsJsonObject());
        }
        server.createContext("/lansator/ad", server.json(this::ad));
        server.createContext("/lansator/creative", this::creative);
        server.createContext("/lansator/point", this::point);
        server.createContext("/lansator/points", server.json(query -> points()));
    }

    private synchronized JsonElement ad(Map<String, String> query) {
        String type = query.get("type");
        JsonObject answer = new JsonObject();
        JsonObject creative = creatives.get(type);
        if (creative == null) {
            answer.addProperty("status", "no_fill");
            answer.addProperty("msg", "no creative for " + type);
            return answer;
        }
        creative = creative.deepCopy();
        for (String address : ADDRESSES) {
            if (creative.has(address)) {
                creative.addProperty(address, query.get("base") + creative.get(address).getAsString());
            }
        }
        answer.addProperty("status", "ok");
        answer.add("creative", creative);
        return answer;
    }

    private synchronized void creative(HttpExchange exchange) throws IOException {
        String type = StandInServer.query(exchange).get("type");
        if (!"PUT".equals(exchange.getRequestMethod()) || type == null) {
            StandInServer.send(exchange, 400, "text/plain", "PUT lansator/creative?type=KIND".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = body(exchange);
        if (body.trim().isEmpty()) {
            creatives.remove(type);
        } else {
            creatives.put(type, JsonParser.parseString(body).getAsJsonObject());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("type", type);
        answer.addProperty("fill", creatives.containsKey(type));
        StandInServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void point(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 400, "text/plain", "POST lansator/point".getBytes(StandardCharsets.UTF_8));
            return;
        }
        points.add(JsonParser.parseString(body(exchange)));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("count", points.size());
        StandInServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonElement points() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.add("points", points.deepCopy());
        return answer;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }
}
