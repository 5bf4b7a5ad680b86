package cn.mibetia.supersdk;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.user.request.BaseRequest;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Points the SDK at a server on a free local port, waits for its replies, and plays the game's listener. */
public class TestServers implements SuperLoginListener {
    /** What the listener heard last, such as "success" or "fail:登入失败". */
    public String event;
    public SuperLogin login;

    public static HttpServer startStandIn() throws IOException {
        return use(SdkServer.start(0));
    }

    /** A server that answers every request with the given body. */
    public static HttpServer serve(String reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(reply.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        return use(server);
    }

    private static HttpServer use(HttpServer server) {
        System.setProperty(BaseRequest.SERVER_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Runs the main looper until the reply posted from the request thread has arrived. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    @Override
    public void onLoginSuccess(SuperLogin result) {
        event = "success";
        login = result;
    }

    @Override
    public void onSwitchAccountSuccess(SuperLogin result) {
        event = "switch";
        login = result;
    }

    @Override
    public void onLoginFail(String msg) {
        event = "fail:" + msg;
    }

    @Override
    public void onLoginCancel() {
        event = "cancel";
    }
}
