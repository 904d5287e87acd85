/*
 * Stand-in for the AQuery helper library (com.aquery), which no registry here serves. It has only
 * the members that this app calls: stored strings in the app's SharedPreferences, text of a view
 * picked by id, a toast, opening an activity, and a form POST whose reply comes back on the main
 * thread.
 */
package com.aquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AQuery {
    final Activity activity;
    final SharedPreferences preferences;
    TextView view;

    public AQuery(Activity activity) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** The stored string, or null for a key never saved. */
    public String grabString(String key) {
        return preferences.getString(key, null);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public AQuery id(int viewId) {
        view = activity.findViewById(viewId);
        return this;
    }

    public AQuery text(String text) {
        view.setText(text);
        return this;
    }

    public String text() {
        return view.getText().toString();
    }

    public void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void open(Intent intent) {
        activity.startActivity(intent);
    }

    public Ajax ajax(String url) {
        return new Ajax(url);
    }

    /** Gets the reply body and null, or "" and the exception when the request failed. */
    public interface Callback {
        void response(String response, Exception ex);
    }

    public class Ajax {
        final String url;
        String form = "";
        ProgressDialog loading;

        Ajax(String url) {
            this.url = url;
        }

        /** Form-encodes the values; a null value goes as an empty field. */
        public Ajax postForm(Map<String, String> params) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue() == null ? "" : param.getValue();
                body.append(body.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
            form = body.toString();
            return this;
        }

        public Ajax showLoading() {
            loading = ProgressDialog.show(activity, null, "Loading...");
            return this;
        }

        /** Posts off the main thread, then calls back on it. */
        public void response(Callback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String response = "";
                Exception error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        throw new IOException("HTTP " + status + " from " + url);
                    }
                    response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    error = e;
                }
                String reply = response;
                Exception failure = error;
                main.post(() -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    callback.response(reply, failure);
                });
            }).start();
        }
    }
}
