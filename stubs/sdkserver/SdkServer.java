/*
 * Stand-in for the SDK server, which the union-login report and other user requests go to. On any
 * path, a form-encoded report with a non-empty openid gets code 0 and that user's data; any other
 * gets code 1001 and a message.
 * Start: java stubs/sdkserver/SdkServer.java [port]   (default 8765)
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class SdkServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on localhost; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String openId = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("openid=")) {
                openId = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        String reply = openId.isEmpty()
                ? "{\"code\":1001,\"msg\":\"openid is empty\"}"
                : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"" + openId.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
