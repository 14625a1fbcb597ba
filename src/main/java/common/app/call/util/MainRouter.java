package common.app.call.util;

import android.app.Activity;

import com.velrerel.call.view.activity.MainActivity;

import app.call.core.util.ActivityStack;

/**
 * Way to the main screen's tabs from pages that do not hold it: switching a tab brings the main
 * screen forward with that tab selected.
 */
public class MainRouter {

    private static final MainRouter INSTANCE = new MainRouter();

    private final TabNavigator tabNavigator = new TabNavigator() {
        @Override
        public void switchTab(int index) {
            Activity current = ActivityStack.getInstance().currentActivity();
            if (current != null) {
                MainActivity.startActivityWithTabType(current, index);
            }
        }
    };

    public static MainRouter getInstance() {
        return INSTANCE;
    }

    public TabNavigator getTabNavigator() {
        return tabNavigator;
    }

    public interface TabNavigator {
        void switchTab(int index);
    }
}
