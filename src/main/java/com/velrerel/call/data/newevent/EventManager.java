/*
 * Uploads events on one background HandlerThread: sendEvent and resendEvent queue a Message whose
 * handler calls sendMsg, so uploads run one at a time and the blocking HTTP call never runs on the
 * caller's thread. sendMsg drops an event from the EventPersist queue on success, and on failure
 * stores it and schedules a delayed retry. reSendLastFail drains that stored queue and resends
 * only events from today.
 */
package com.velrerel.call.data.newevent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velrerel.call.data.newevent.model.Event;
import com.velrerel.call.data.newevent.persist.EventPersist;

import app.call.core.net.ApiClient;
import app.call.core.util.Logger;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventManager {
    public static OkHttpClient okHttpClient;
    public static HandlerThread postEventThread;
    public static Handler postEventHandler;
    /**
     * Number of automatic retries per event; with 1, an event gets a single 2 s retry before it is
     * left in storage.
     */
    public static Integer retryTime;

    static {
        okHttpClient = ApiClient.getOkHttpClient();
        retryTime = 1;

        postEventThread = new HandlerThread("post_event_thread");
        postEventThread.start();
        postEventHandler = new Handler(postEventThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sendMsg((Event)msg.obj);
            }
        };
    }

    public static void sendEvent(Event event) {
        postMsg(event);
    }

    public static void resendEvent(Event event) {
        postMsgDelayed(event, 2000L);
    }

    public static void save(Event event) {
        EventPersist.saveEvent(event);
    }

    public static void remove(Event event) {
        EventPersist.removeEvent(event);
    }

    /**
     * Each stored event is removed first. Events from before local midnight today are discarded,
     * and the rest are queued again; sendMsg stores them back if they fail. The loop walks a
     * loaded copy, so removing from storage does not disturb it.
     */
    public static void reSendLastFail() {
        TreeSet<Event> eventAll = EventPersist.getEventAll();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String lessThan = sdf.format(new Date().getTime());
        Iterator<Event> iterator = eventAll.iterator();
        while(iterator.hasNext()) {
            Event cur = iterator.next();
            remove(cur);
            if(!isExpire(cur.getActionTime())) {
                sendEvent(cur);
            }
        }
    }

    /**
     * True when curTime is earlier than local midnight today, found by formatting now as yyyyMMdd
     * and parsing it back. E.g. at 14:00 an event from 09:00 today is kept and one from 23:59
     * yesterday expires. A parse failure leaves it true, and curTime must not be null.
     */
    public static boolean isExpire(Long curTime) {
        boolean res = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Long lastTime = sdf.parse(sdf.format(new Date())).getTime();
            if(curTime >= lastTime) {
                res = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Uploads one event: POST event/upload with the event's fields as a form (converParam). Once
     * the server answers code 200 the event is dropped from storage; otherwise it is stored and
     * queued again in 2 s, at most retryTime times, and after that left for reSendLastFail.
     */
    public static void sendMsg(Event event) {
        boolean sent = false;
        try {
            Request request = new Request.Builder()
                    .url(ApiClient.BASE_URL + "event/upload")
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                            event.converParam(event)))
                    .build();
            try (Response response = okHttpClient.newCall(request).execute()) {
                // A non-2xx status, a null body or a body that is not JSON all count as failure;
                // the JSON exception is caught below.
                sent = response.isSuccessful() && response.body() != null
                        && new JSONObject(response.body().string()).optInt("code") == 200;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (sent) {
            remove(event);
        } else {
            save(event);
            // Trace with retryTime 1: the first failure sees errorTimes 0, bumps it to 1 and
            // retries in 2 s. A second failure finds 1, which is not below 1, so it stops.
            if (event.getErrorTimes() < retryTime) {
                event.setErrorTimes(event.getErrorTimes() + 1);
                resendEvent(event);
            }
        }
    }

    public static void postMsg(Event event) {
        Message msg = Message.obtain();
        // The handler never reads what; every message is treated as an event upload.
        msg.what = 1;
        msg.obj = event;
        postEventHandler.sendMessage(msg);
    }

    public static void postMsgDelayed(Event event, Long delayedTime) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = event;
        postEventHandler.sendMessageDelayed(msg, delayedTime);
    }
}
