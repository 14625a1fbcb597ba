package app.call.core.util;

import android.content.Context;

import com.velrerel.call.view.activity.MainActivity;

/**
 * Where "earn more gold" leads when the score is too low to unlock a style: the task tab of the
 * main screen (MainActivity asks for login first if needed).
 */
public class ThemeHelper {

    public static final int TAB_TASKS = 3;

    public static void launch(Context context) {
        MainActivity.startActivityWithTabType(context, TAB_TASKS);
    }
}
