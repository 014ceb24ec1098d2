/*
 * Drives EventSender over an EventStore file and a StatsReporter aimed at a LoopbackServer. Events
 * are grouped into counted records and posted to /api/v1/reports/events. With instant sending off,
 * an event stamped 60 past now is held back in the store file. Nothing is posted before
 * initialization or for an empty set, and failures end up in the SafeDKErrors log instead of being
 * thrown.
 */
package com.safedk.android.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.safedk.android.analytics.EventStore;
import com.safedk.android.analytics.StatsReporter;
import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import testsupport.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {
    /**
     * Each test has one store file; the held-back test reopens it to see what the sender wrote.
     */
    private final File storeFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "events.json");
    /**
     * pending and lastSendTime are shared by every sender a test makes, so their values after a
     * send show what the sender left in them.
     */
    private final Set<StatsEvent> pending = new HashSet<>();
    private final AtomicLong lastSendTime = new AtomicLong();

    private EventSender sender(boolean initialized, boolean instantSend, String serverUrl) {
        return new EventSender(initialized, instantSend, new EventStore(storeFile), pending, lastSendTime, new StatsReporter(serverUrl));
    }

    private static Set<StatsEvent> events(StatsEvent... events) {
        return new HashSet<>(Arrays.asList(events));
    }

    @Test
    public void eventsAreAggregatedAndSentWithTheSendTime() throws Exception {
        long now = TimeUtils.currentTime();
        try (LoopbackServer server = new LoopbackServer()) {
            sender(true, true, server.url()).sendEvents(events(new StatsEvent("com.mopub", "impression", now),
                    new StatsEvent("com.mopub", "impression", now), new StatsEvent("com.vungle", "click", now)));

            assertEquals(Collections.singletonList("POST /api/v1/reports/events"), server.paths);
            JSONArray sent = new JSONArray(server.bodies.get(0));
            // Three events become two records, one per sdk and event name, with the two mopub
            // impressions counted as 2.
            assertEquals(2, sent.length());
            for (int i = 0; i < sent.length(); i++) {
                JSONObject event = sent.getJSONObject(i);
                assertEquals(event.getString("sdk").equals("com.mopub") ? 2 : 1, event.getInt("count"));
            }
            assertEquals(2, pending.size());
            assertTrue(lastSendTime.get() >= now);
        }
    }

    @Test
    public void theMinuteInProgressIsHeldBackAndCommitted() throws Exception {
        long now = TimeUtils.currentTime();
        try (LoopbackServer server = new LoopbackServer()) {
            EventSender sender = sender(true, false, server.url());
            // Instant sending is off and this event is stamped 60 past now, so it is kept back and
            // nothing is posted.
            sender.sendEvents(events(new StatsEvent("com.mopub", "impression", now + 60)));
            assertEquals(Collections.emptyList(), server.paths);

            // An older event, 120 before now, triggers a post whose body holds only that event;
            // the one 60 ahead is still withheld.
            sender.sendEvents(events(new StatsEvent("com.mopub", "click", now - 120)));
            assertEquals(1, new JSONArray(server.bodies.get(0)).length());
        }
        // A fresh EventStore on the same file, asked for events up to now + 180, returns the held
        // event, so it was written to the file and not kept only in memory.
        EventStore restarted = new EventStore(storeFile);
        assertEquals(1, restarted.processEvents(Collections.<StatsEvent>emptySet(), TimeUtils.currentTime() + 180, false).size());
    }

    @Test
    public void nothingIsSentEmptyOrBeforeInitAndErrorsAreReportedNotThrown() throws Exception {
        long now = TimeUtils.currentTime();
        try (LoopbackServer server = new LoopbackServer()) {
            // Not initialized: nothing is sent, even with instant sending on.
            sender(false, true, server.url()).sendEvents(events(new StatsEvent("com.mopub", "impression", now)));
            sender(true, true, server.url()).sendEvents(events());
            assertEquals(Collections.emptyList(), server.paths);

            server.status = 500;
            // The 500 reaches the server once, and sending null makes no request; each failure
            // becomes one SafeDKErrors log entry, two in all, and neither throws.
            sender(true, true, server.url()).sendEvents(events(new StatsEvent("com.mopub", "impression", now)));
            sender(true, true, server.url()).sendEvents(null);
            assertEquals(1, server.paths.size());
            assertEquals(2, ShadowLog.getLogsForTag("SafeDKErrors").size());
        }
    }
}
