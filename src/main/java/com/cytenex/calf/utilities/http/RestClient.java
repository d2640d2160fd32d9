/*
 * Each call opens its own HttpURLConnection, sends the request, checks the status and reads the
 * reply into a string, and the finally block disconnects even when a step throws. formEncode
 * builds the POST body and readAll drains the reply; only httpRequest calls them, and nothing is
 * kept between calls.
 */
package com.cytenex.calf.utilities.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the CALF server and returns the body of its reply.
 */
public class RestClient {

    public enum HTTP_METHOD {
        POST, GET
    }

    /**
     * Sixty seconds, applied separately to connecting and to each wait for data while reading, so
     * a slow reply can take longer than this in total.
     */
    private static final int TIMEOUT_MILLIS = 60000;

    /**
     * POST sends the params form-encoded; GET requests the url as the caller built it (params are
     * not sent). The boolean is not read: every caller passes false.
     *
     * @throws CALFException when the server answers with an HTTP error status
     */
    public static String httpRequest(Context context, boolean flag, String url,
                                     HashMap<String, String> params, HTTP_METHOD method) throws IOException {
        CalfLog.d("RestClient", method + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method.name());
            if (method == HTTP_METHOD.POST) {
                byte[] body = formEncode(params).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Sends a Content-Length header and streams the body without buffering it; it has
                // to be set before getOutputStream opens the stream.
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Reading the status first means getInputStream, which throws on 4xx and 5xx statuses,
            // is never reached for them; a 204 with no body passes and yields an empty string.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new CALFException("Server error " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String formEncode(HashMap<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand goes before every pair but the first, so {a=1, b=x y} gives
                // a=1&b=x+y, in the map's own iteration order; a null value is sent as the text
                // null.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // Decoding once, after all bytes are in, keeps a multibyte character that is split across
        // two 8192-byte reads whole.
        return bytes.toString("UTF-8");
    }
}
