/*
 * Sends GET requests through one shared OkHttpClient. GET builds the URL with its query and
 * enqueues the call on OkHttp's threads. Every outcome, success, HTTP error or I/O failure, goes
 * through deliver, which posts to the main thread so that the listener is called there exactly
 * once.
 */
package com.misarel.hei.android.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.misarel.hei.android.okhttp.listener.ResponseListener;
import com.misarel.hei.android.okhttp.util.Parameter;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP requests of the SDK on OkHttp. Answers come on the main thread.
 */
public class HttpRequest {
    /**
     * The client all requests go through.
     */
    public static OkHttpClient client = new OkHttpClient();

    /**
     * Bound to the main looper, so every posted answer runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET url with the parameters as its query. A failed call or a status other than 2xx gives an
     * error.
     */
    public static void GET(Context context, String url, Parameter parameter, final ResponseListener listener) {
        // A malformed url makes HttpUrl.get throw right here, on the caller's thread, before any
        // request starts.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (parameter != null) {
            for (Map.Entry<String, String> entry : parameter.getParams().entrySet()) {
                // Each parameter is encoded and appended in insertion order, e.g. a=1 then b=2
                // gives ?a=1&b=2.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response, and with it the connection, on every
                // path.
                try (Response r = response) {
                    // The whole body is read into memory; a response without a body reads as "".
                    String body = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) {
                        deliver(listener, body, null);
                    } else {
                        // A status outside 200–299, e.g. 404, becomes an IOException "HTTP 404 "
                        // followed by the body.
                        deliver(listener, null, new IOException("HTTP " + r.code() + " " + body));
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported like a network failure.
                    deliver(listener, null, e);
                }
            }
        });
    }

    /**
     * listener must not be null: deliver calls it without a check.
     */
    private static void deliver(final ResponseListener listener, final String response, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response, error);
            }
        });
    }
}
