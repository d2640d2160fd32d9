// Stand-in for vimeo-networking's VimeoClient (the library is not served). fetchNetworkContent GETs
// the API base + uri with the configured access token, reads the body into the callback's model
// class with Gson and the app's model.adapters.ModelAdapters, and calls success, or failure with a
// VimeoError that carries the cause (an error status, no network, an unreadable body), on the main
// looper. The API base is Vimeo's unless the system property vimeo.api.url names another (the
// stand-in server sets it to itself).
package com.vimeo.networking;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.error.VimeoError;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.adapters.ModelAdapters;

public class VimeoClient {
    public static final String API_URL_PROPERTY = "vimeo.api.url";
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new ModelAdapters.ModelAdapterFactory()).create();
    private static VimeoClient instance;
    private final Configuration configuration;

    private VimeoClient(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void initialize(Configuration configuration) {
        instance = new VimeoClient(configuration);
    }

    public static VimeoClient getInstance() {
        if (instance == null) {
            throw new AssertionError("VimeoClient.initialize() was not called");
        }
        return instance;
    }

    public <T> void fetchNetworkContent(final String uri, final ModelCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T model = fetch(uri, callback.getObjectType());
                main.post(() -> callback.success(model));
            } catch (IOException | JsonParseException e) {
                VimeoError error = new VimeoError("Vimeo request " + uri + " failed: " + e.getMessage(), e);
                main.post(() -> callback.failure(error));
            }
        }, "vimeo-client").start();
    }

    private <T> T fetch(String uri, Class<T> type) throws IOException {
        String base = System.getProperty(API_URL_PROPERTY, "https://api.vimeo.com");
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceFirst("/+$", "") + uri).openConnection();
        try {
            connection.setRequestProperty("Authorization", "Bearer " + configuration.accessToken);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (Reader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(body, type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
