/*
 * A request to the SDK server. send() posts the params to <server><getApiName()> on a background
 * thread; on the main looper the reply goes to getParser(), which calls back here, and ends in
 * onSuccess or onError. The server is read at each request from the system property
 * supersdk.server.
 */
package cn.mibetia.supersdk.user.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.mibetia.supersdk.user.ResultCallback;
import cn.mibetia.supersdk.user.parse.BaseParser;
import cn.mibetia.supersdk.user.parse.ParseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class BaseRequest<T> implements ParseCallback {
    public static final String SERVER_PROPERTY = "supersdk.server";
    /**
     * Used when the property is unset; the server must end with "/" because getApiName() is
     * appended with no separator.
     */
    public static final String DEFAULT_SERVER = "http://localhost:8765/";
    /** Error code for a server that cannot be reached. */
    public static final int ERROR_NETWORK = -1;

    private final Context context;
    private final int requestCode;
    private final ResultCallback<T> callback;
    /**
     * Collects the form-encoded body; appendQueryParameter encodes each key and value and keeps
     * repeated keys in call order.
     */
    private final Uri.Builder params = new Uri.Builder();

    public BaseRequest(Context context, int requestCode, ResultCallback<T> callback) {
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ResultCallback<T> getCallback() {
        return callback;
    }

    /**
     * Call this before send(): the request thread builds the body from these params.
     */
    public void addParam(String key, String value) {
        params.appendQueryParameter(key, value);
    }

    protected abstract String getApiName();

    protected abstract BaseParser<T> getParser();

    protected abstract void onError(int code, String msg);

    protected abstract void onSuccess(T data);

    public void send() {
        // The URL is read on each send, so a test can point later requests at a new port by
        // setting the property.
        final String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + getApiName();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each send starts its own thread, and nothing stops it once it has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any IOException from post lands in the catch below, both a refused
                    // connection and an HTTP error status, because getInputStream throws for
                    // those.
                    final String reply = post(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs on the main looper, so onSuccess and onError, and the
                            // callbacks they reach, all run on the main thread.
                            getParser().parse(reply);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message can be null; either way it reaches onError with code
                            // ERROR_NETWORK, that is -1.
                            onError(ERROR_NETWORK, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Turning on output makes HttpURLConnection send a POST; the body takes the form
            // "openid=2001abc".
            conn.setDoOutput(true);
            String body = params.build().getEncodedQuery();
            try (OutputStream out = conn.getOutputStream()) {
                // With no params getEncodedQuery returns null, so the server gets an empty body.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server declares.
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            conn.disconnect();
        }
    }

    @Override
    public void onParseSuccess(Object data) {
        // The cast is unchecked; it holds only because getParser returns a BaseParser<T>, whose
        // parseData yields a T.
        onSuccess((T) data);
    }

    @Override
    public void onParseError(int code, String msg) {
        // Server codes and ERROR_PARSE go to onError unchanged.
        onError(code, msg);
    }
}
