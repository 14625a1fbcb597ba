/*
 * Keeps event state in AppConfig: an event-id counter, a last-visit timestamp for session
 * detection, and the pending queue. The queue is stored as one Gson JSON string of a TreeSet
 * ordered by eventId. Each queue write loads, changes and rewrites the whole string.
 */
package com.velrerel.call.data.newevent.persist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.newevent.model.Event;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.Logger;

import java.util.TreeSet;

public class EventPersist {
    public static final String EVENT_ID = "eventId";
    public static final String EVENT_QUEUE = "eventQueue";
    public static final String SESSION_TIME_ID = "eventSessionTimeId";
    /**
     * Seconds, matching what saveLastVisitTime stores.
     */
    public static final Integer SESSION_TIME_OUT = 30;

    /**
     * True when no visit was recorded or the gap exceeds 30 s. E.g. last 1000 and now 1025 gives
     * 25 ≤ 30, so false.
     */
    public static boolean checkSessionTimeout() {
        boolean res = true;
        Long currentTime = System.currentTimeMillis() / 1000;
        Long lastSessionTime = AppConfig.getLong(SESSION_TIME_ID);
        if(lastSessionTime != null && (currentTime - lastSessionTime) <= SESSION_TIME_OUT){
            res = false;
        }
        return res;
    }

    public static void saveLastVisitTime() {
        Long currentTime = System.currentTimeMillis() / 1000;
        AppConfig.putLong(SESSION_TIME_ID, currentTime);
    }

    /**
     * Synchronized so two callers never receive the same id; the first id issued is 1.
     */
    public static synchronized Long getAndIncEventId() {
        Long res = AppConfig.getLong(EVENT_ID);
        if(res == null) {
            res = 0L;
        }
        res++;
        AppConfig.putLong(EVENT_ID, res);
        return res;
    }

    public static synchronized void removeEvent(Event event) {
        TreeSet<Event> eventAll = EventPersist.getEventAll();
        eventAll.remove(event);
        String jsonStr = new Gson().toJson(eventAll);
        AppConfig.putString(EVENT_QUEUE, jsonStr);
    }

    /**
     * If an event with the same eventId is already queued, TreeSet.add keeps the stored copy
     * unchanged.
     */
    public static synchronized void saveEvent(Event event) {
        TreeSet<Event> eventAll = EventPersist.getEventAll();
        eventAll.add(event);
        String jsonStr = new Gson().toJson(eventAll);
        AppConfig.putString(EVENT_QUEUE, jsonStr);
    }

    /**
     * A missing or empty value yields a new empty set.
     */
    public static TreeSet<Event> getEventAll() {
        final String events = AppConfig.getString(EVENT_QUEUE);
        if(!TextUtils.isEmpty(events)) {
            Logger.debug("events:" + events);
            TreeSet<Event> eventAll = new Gson().fromJson(events, new TypeToken<TreeSet<Event>>(){}.getType());
            return eventAll;
        } else {
            return new TreeSet<>();
        }
    }

}
