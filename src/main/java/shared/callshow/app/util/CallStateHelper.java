package shared.callshow.app.util;

import app.shared.core.config.store.AppConfig;

/**
 * Call facts kept across calls.
 */
public class CallStateHelper {

    /**
     * A call rings: the day of the first call seen is stored once (the reminder windows of
     * TimeAlarmReceiver wait a day after it).
     */
    public static void onRinging() {
        if (AppConfig.getFirstCallDay() == 0) {
            AppConfig.setFirstCallDay(System.currentTimeMillis());
        }
    }
}
