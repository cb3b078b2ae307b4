/*
 * Stand-in for the game's reward server (GameData/GameReward.aspx, not part of this project): a
 * small HTTP server on port 33364 of this machine. It answers the coins pending for a gameid and
 * device idx from the table it is given when started, and 0 once they are paid out or for a device
 * it doesn't know. The app reaches it through reward.example, which stubs/hosts maps to 127.0.0.1.
 *
 * Start: java -cp target/classes reward.RewardServer GAMEID/IDX=COINS ...
 */
package reward;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RewardServer {
    public static final int PORT = 33364;

    private final Map<String, Integer> mPending;
    private final HttpServer mServer;

    /** pending: coins by "gameid/idx". */
    public RewardServer(Map<String, Integer> pending) throws IOException {
        mPending = new HashMap<>(pending);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        mServer.createContext("/GameData/GameReward.aspx", this::answer);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Integer coins;
        synchronized (mPending) {
            coins = mPending.remove(form.get("gameid") + "/" + form.get("idx"));
        }
        byte[] answer = ((coins == null ? 0 : coins) + "\r\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, Integer> pending = new HashMap<>();
        for (String entry : args) {
            int eq = entry.lastIndexOf('=');
            pending.put(entry.substring(0, eq), Integer.parseInt(entry.substring(eq + 1)));
        }
        new RewardServer(pending).start();
        System.out.println("reward server on port " + PORT + ", pending " + pending);
    }
}
