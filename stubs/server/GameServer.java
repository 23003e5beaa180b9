// Stand-in for the game's platform server (not the real server): the two calls of it that this channel
// makes, on 127.0.0.1 with the JDK's HTTP server. checkLogin knows the sessions that the UC SDK stand-in
// opened; getPaySign signs an order with this stand-in's own key.
package server;

import cn.uc.gamesdk.UCGameSdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class GameServer {

    private static final String SIGN_KEY = "stand-in-sign-key";
    private static final String[] PAY_PARAMS = {"amount", "notifyUrl", "accountId", "gameId", "cpOrderId"};

    private final HttpServer mServer;

    private GameServer(HttpServer server) {
        mServer = server;
    }

    /** Starts the server on 127.0.0.1 at the port, or a free one for 0. */
    public static GameServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/jiuyouPay/checkLogin", new Handler() {
            @Override
            JSONObject answer(Map<String, String> query) throws JSONException {
                // In this stub the sid is looked up in the UCGameSdk object of this same process
                // rather than checked with UC's own service, so only sessions that object opened
                // are known.
                String accountId = UCGameSdk.defaultSdk().accountOf(query.get("sid"));
                if (accountId == null) {
                    return null;
                }
                return new JSONObject().put("accountId", accountId).put("creator", "JY");
            }
        });
        server.createContext("/pay/jiuyouPay/getPaySign", new Handler() {
            @Override
            JSONObject answer(Map<String, String> query) throws JSONException {
                for (String name : PAY_PARAMS) {
                    if (!query.containsKey(name)) {
                        return null;
                    }
                }
                Map<String, String> signed = new TreeMap<String, String>(query);
                signed.remove("gameId");
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> entry : signed.entrySet()) {
                    text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
                }
                return new JSONObject().put("sign", md5(text.append(SIGN_KEY).toString()));
            }
        });
        server.start();
        return new GameServer(server);
    }

    /** The address to give as meta-data server_url. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers a GET with {"state":"1","data":…}, or {"state":"0"} where answer gives null. */
    private abstract static class Handler implements HttpHandler {

        abstract JSONObject answer(Map<String, String> query) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> query = new TreeMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] body;
            try {
                JSONObject data = answer(query);
                JSONObject response = new JSONObject().put("state", data == null ? "0" : "1");
                body = (data == null ? response : response.put("data", data)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
