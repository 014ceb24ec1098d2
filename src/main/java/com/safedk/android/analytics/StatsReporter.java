/*
 * Callers first turn a set of StatsEvent into a JSONArray with toJsonArray, then post it with
 * send. Each send opens a fresh connection, wrapped in HttpRequest, and either returns after a 200
 * or throws an IOException.
 */
package com.safedk.android.analytics;

import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.network.HttpRequest;
import com.safedk.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

/**
 * Sends SDK events to SafeDK's server, as a JSON array posted to serverUrl + /api/v1/reports/events.
 */
public class StatsReporter {
    private static final String EVENTS_PATH = "/api/v1/reports/events";
    private static final String TAG = "StatsReporter";

    private final String serverUrl;

    public StatsReporter(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * An event that cannot be written as JSON is left out.
     */
    public JSONArray toJsonArray(Set<StatsEvent> events) {
        JSONArray array = new JSONArray();
        for (StatsEvent event : events) {
            try {
                // Skipping a failing event keeps the rest of the batch sendable.
                array.put(event.toJson());
            } catch (JSONException e) {
                Logger.e(TAG, "cannot write an event", e);
            }
        }
        return array;
    }

    /**
     * Throws when the events do not reach the server or it answers anything but 200.
     */
    public void send(JSONArray events) throws IOException {
        // The payload is encoded first, so Content-Length is the UTF-8 byte count rather than the
        // character count: "é" counts as 2 bytes, not 1.
        byte[] payload = events.toString().getBytes(StandardCharsets.UTF_8);
        HttpRequest connection = new HttpRequest((HttpURLConnection) new URL(serverUrl + EVENTS_PATH).openConnection());
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        connection.setRequestProperty("Content-Length", String.valueOf(payload.length));
        // Output has to be enabled before getOutputStream, otherwise the connection cannot carry a
        // request body.
        connection.setDoOutput(true);
        // try-with-resources closes the body stream before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(payload);
        }
        int code = connection.getResponseCode();
        // Only 200 counts as success; 201 or 204 also throw.
        if (code != 200) {
            throw new IOException("the server refused " + events.length() + " events: HTTP " + code);
        }
        Logger.d(TAG, "sent " + events.length() + " events");
    }
}
