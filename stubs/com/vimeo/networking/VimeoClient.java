// Stand-in for vimeo-networking's VimeoClient (the library is not served). Vimeo's API cannot be
// reached here: every request reports a failure to its callback, on the calling thread's looper.
package com.vimeo.networking;

import android.os.Handler;
import android.os.Looper;

import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.error.VimeoError;

public class VimeoClient {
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

    public <T> void fetchNetworkContent(String uri, final ModelCallback<T> callback) {
        final VimeoError error = new VimeoError("Vimeo is not reachable: " + uri);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(error);
            }
        });
    }
}
