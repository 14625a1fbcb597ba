package app.core.common.call;

import android.util.SparseBooleanArray;

/**
 * State of the in-call screen that must outlive it (it is closed and reopened from the float
 * ball during a call): the caller's name, the checked controls of DialsView by index, and the
 * digits typed on the dial pad. reset() clears it when the call ends.
 */
public class DialStateManager {
    private static final DialStateManager INSTANCE = new DialStateManager();

    private final SparseBooleanArray checkedItems = new SparseBooleanArray();
    private String number = "";
    private String callerName = "";

    public static DialStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setItemChecked(int index, boolean checked) {
        checkedItems.put(index, checked);
    }

    public synchronized boolean isItemChecked(int index) {
        return checkedItems.get(index);
    }

    public synchronized void setNumber(String number) {
        this.number = number == null ? "" : number;
    }

    public synchronized String getNumber() {
        return number;
    }

    public synchronized void updateCallerName(String name) {
        callerName = name == null ? "" : name;
    }

    public synchronized void reset() {
        checkedItems.clear();
        number = "";
        callerName = "";
    }
}
