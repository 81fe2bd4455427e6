/*
 * Stand-in for the rxvolley HTTP client, which no registry here serves (see README): a real HTTP
 * GET off the main thread; a 200 answer goes to onSuccess, any other status or an I/O error to
 * onFailure, both on the main thread.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RxVolley {

    public static void get(String url, HttpParams params, HttpCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status = -1;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + params).openConnection();
                status = connection.getResponseCode();
                try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
                    body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                body = e.toString();
            }
            int code = status;
            String answer = body;
            main.post(() -> {
                if (code == 200) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailure(code, answer);
                }
            });
        }).start();
    }
}
