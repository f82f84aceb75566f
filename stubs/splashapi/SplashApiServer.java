// Stand-in for the splash API server (http://splash-api.example/web/site/getapps), which can't be had here.
// The app reaches it through the JVM proxy settings http.proxyHost=127.0.0.1, http.proxyPort=getPort().
package splashapi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers POST /web/site/getapps with {"result":false}, or {"result":true,"url":url} when started
 * with a url to hand out. Listens on a free loopback port.
 */
public class SplashApiServer {
    private final HttpServer server;

    public SplashApiServer(String url) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/web/site/getapps", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("result", url != null);
            if (url != null) answer.addProperty("url", url);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
