package lib.app.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Named one-second timers. Each tick and the end are reported on the main thread; starting a
 * name again replaces its running timer.
 */
public class TimerManager {

    public interface TimerCallback {
        /** timeCount is the number of ticks so far, from 1. */
        void onTick(Timer timer, int timeCount);

        void onFinish(int timeCount);
    }

    private static final long PERIOD_MS = 1000;

    private final Map<String, Timer> timers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Ticks count times, one second apart, then finishes. */
    public synchronized void startTimer(final String name, final int count, final TimerCallback callback) {
        cancelTimer(name);
        final Timer timer = new Timer(name, true);
        timers.put(name, timer);
        timer.schedule(new TimerTask() {
            int ticks;

            @Override
            public void run() {
                ticks++;
                final int now = ticks;
                final boolean last = now >= count;
                if (last) {
                    cancelTimer(name);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTick(timer, now);
                        if (last) {
                            callback.onFinish(now);
                        }
                    }
                });
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public synchronized void cancelTimer(String name) {
        Timer timer = timers.remove(name);
        if (timer != null) {
            timer.cancel();
        }
    }
}
