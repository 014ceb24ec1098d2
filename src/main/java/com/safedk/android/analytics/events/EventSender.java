/*
 * Forwards a batch of stats events to the reporter after filtering and merging them. sendEvents
 * lets the EventStore decide which events survive, then adds them to the pending set given to the
 * constructor. That set is aggregated and committed, then converted to JSON and sent, with
 * lastSendTime stamped just before the send. The pending set and the time counter are the objects
 * passed in, so their other holders see these changes.
 */
package com.safedk.android.analytics.events;

import com.safedk.android.analytics.EventStore;
import com.safedk.android.analytics.StatsReporter;
import com.safedk.android.analytics.devices.ErrorReporter;
import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.TimeUtils;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

public class EventSender {

    /**
     * Set only by the constructor; while false, sendEvents logs and drops every batch.
     */
    private boolean initialized;
    protected boolean instantSend;
    protected EventStore eventStore;

    protected Set<StatsEvent> pendingEvents;
    protected AtomicLong lastSendTime;
    protected StatsReporter statsReporter;
    private static final String TAG = EventSender.class.getSimpleName();

    public EventSender(boolean initialized, boolean instantSend, EventStore eventStore, Set<StatsEvent> pendingEvents,
                       AtomicLong lastSendTime, StatsReporter statsReporter) {
        this.initialized = initialized;
        this.instantSend = instantSend;
        this.eventStore = eventStore;
        this.pendingEvents = pendingEvents;
        this.lastSendTime = lastSendTime;
        this.statsReporter = statsReporter;
    }

    public void sendEvents(Set<StatsEvent> events) {
        try {
            if (events.size() > 0) {
                if (this.initialized) {
                    try {
                        Logger.d(TAG, "sendEvents(): #" + events.size() + " events");
                    }
                    catch (Throwable e){
                        Logger.e(TAG, "exception while logging statsEvents");
                    }

                    long now = TimeUtils.currentTime();
                    // instantSend is passed through to the store, which decides which events
                    // survive at this time.
                    Set<StatsEvent> processedEvents = eventStore.processEvents(events,now,
                    instantSend);
                    if (processedEvents.size() > 0) {
                        pendingEvents.addAll(processedEvents);

                        // Aggregation runs over the whole pending set, so events left from earlier
                        // calls are merged with the new ones before the commit.
                        EventStore.aggregateEvents(pendingEvents);
                        eventStore.commit();

                        JSONArray eventsJson = statsReporter.toJsonArray(pendingEvents);
                        if (eventsJson.length() > 0) {
                            // The normalized stamp is set before statsReporter.send, so it is
                            // recorded even if the send later fails.
                            lastSendTime.set(TimeUtils.normalizeTime(System.currentTimeMillis()));
                            statsReporter.send(eventsJson);
                        }
                        else {
                            Logger.d(TAG, "sendEvents() empty array");
                        }
                    }
                    else {
                        Logger.d(TAG, "removed all events from last minute. stopped sending");
                    }
                } else {
                    Logger.d(TAG, "in sendEvent() before init");
                }
            } else {
                Logger.d(TAG, "sendEvents(): received #0 events");
            }
        }
        catch (Exception e) {
            // Only Exception is caught, so an Error thrown inside propagates to the caller.
            Logger.e(TAG,"failed during sendEvents()",e);
            new ErrorReporter().reportError(e);
        }
    }
}
