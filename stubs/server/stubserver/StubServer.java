package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's outside servers: one plain HTTP server on loopback, in memory. Each
 * server the app talks to is one handler under its own path; answers are computed from the
 * requests it got. Used by the tests and by the start command.
 */
public final class StubServer {
    public final HttpServer http;
    public final ForumHandler forum = new ForumHandler();
    public final LocationHandler location = new LocationHandler();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on a free loopback port. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer server = new StubServer(http);
        // one context per stand-in server, added as each comes in
        http.createContext("/auth/", new AuthRpcHandler());
        http.createContext("/tips/", new TipsHandler());
        GameServer game = new GameServer(server.forum);
        http.createContext("/game/", game);
        http.createContext("/pay/", new PayServer(game));
        http.createContext("/forum/", server.forum);
        http.createContext("/location/", server.location);
        http.start();
        return server;
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }
}
