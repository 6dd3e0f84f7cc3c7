// Stand-in for the game's server (not rebuilt here): it learns the players from their score submits
// and answers the leaderboard and the world best from them. The tests and the start run it on
// 127.0.0.1:80, where stubs/hosts points the game's host names.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    private static HttpServer server;
    // facebook id to player: user_name, facebook_key, maximum_strike and the updated_at it was reached
    private static final Map<String, JSONObject> players = new HashMap<String, JSONObject>();

    // Starts a new server that knows no player yet.
    public static synchronized void start() throws IOException {
        if (server != null) {
            server.stop(0);
        }
        players.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/users/leaderboardlist", exchange -> answer(exchange, "leaderboard_list", "leaderBoardData", ranked()));
        server.createContext("/users/worldbeststrike", exchange -> {
            List<JSONObject> ranked = ranked();
            answer(exchange, "world_strike", "worldStrikeData", ranked.isEmpty() ? ranked : ranked.subList(0, 1));
        });
        server.createContext("/users/loginwithfacebook", GameServer::loginWithFacebook);
        server.start();
    }

    private static synchronized List<JSONObject> ranked() {
        List<JSONObject> ranked = new ArrayList<JSONObject>(players.values());
        ranked.sort((a, b) -> b.optInt("maximum_strike") - a.optInt("maximum_strike"));
        return ranked;
    }

    private static synchronized void loginWithFacebook(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        try {
            JSONObject player = players.get(form.get("data[id]"));
            int strike = Integer.parseInt(form.get("data[user_srike]").trim());
            if (player == null) {
                player = new JSONObject().put("facebook_key", form.get("data[id]")).put("maximum_strike", -1);
                players.put(form.get("data[id]"), player);
            }
            player.put("user_name", form.get("data[username]"));
            if (strike > player.getInt("maximum_strike")) {
                player.put("maximum_strike", strike)
                        .put("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            send(exchange, 200, new JSONObject().put("responseType", "login_with_facebook")
                    .put("registereduserdata", String.valueOf(player.getInt("maximum_strike"))));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, new JSONObject());
        }
    }

    private static void answer(HttpExchange exchange, String responseType, String dataName, List<JSONObject> data)
            throws IOException {
        try {
            send(exchange, 200, new JSONObject().put("responseType", responseType).put(dataName, new JSONArray(data)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
