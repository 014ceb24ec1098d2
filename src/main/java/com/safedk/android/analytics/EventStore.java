package com.safedk.android.analytics;

import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds back the events of the minute in progress, so that a minute is sent once it is whole.
 * commit() saves the held events to a file, and a new store over that file holds them again.
 */
public class EventStore {
    private static final String TAG = "EventStore";

    private final File file;
    private final Set<StatsEvent> heldEvents = new HashSet<>();

    public EventStore(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                JSONArray saved = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < saved.length(); i++) {
                    heldEvents.add(StatsEvent.fromJson(saved.getJSONObject(i)));
                }
            } catch (IOException | JSONException e) {
                Logger.e(TAG, "cannot read the held events", e);
            }
        }
    }

    /**
     * Adds the events to those held and hands over the ones to send: all of them with instantSend,
     * otherwise those of the minutes before now's. now is in seconds.
     */
    public synchronized Set<StatsEvent> processEvents(Set<StatsEvent> events, long now, boolean instantSend) {
        heldEvents.addAll(events);
        Set<StatsEvent> toSend = new HashSet<>();
        for (Iterator<StatsEvent> it = heldEvents.iterator(); it.hasNext(); ) {
            StatsEvent event = it.next();
            if (instantSend || event.getMinute() < StatsEvent.minuteOf(now)) {
                toSend.add(event);
                it.remove();
            }
        }
        return toSend;
    }

    /**
     * Adds up, in place, the events that share an aggregation key.
     */
    public static void aggregateEvents(Set<StatsEvent> events) {
        Map<String, StatsEvent> firstByKey = new HashMap<>();
        for (Iterator<StatsEvent> it = events.iterator(); it.hasNext(); ) {
            StatsEvent event = it.next();
            StatsEvent first = firstByKey.get(event.getAggregationKey());
            if (first == null) {
                firstByKey.put(event.getAggregationKey(), event);
            } else {
                first.aggregate(event);
                it.remove();
            }
        }
    }

    public synchronized void commit() {
        JSONArray held = new JSONArray();
        try {
            for (StatsEvent event : heldEvents) {
                held.put(event.toJson());
            }
            Files.write(file.toPath(), held.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "cannot save the held events", e);
        }
    }
}
