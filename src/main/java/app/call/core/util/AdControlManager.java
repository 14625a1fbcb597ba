package app.call.core.util;

/**
 * Holds the server's advert control list (settings "advertControl") for this process.
 */
public class AdControlManager {

    private static final AdControlManager INSTANCE = new AdControlManager();

    private int[] advertControl = new int[0];

    public static AdControlManager getInstance() {
        return INSTANCE;
    }

    public void setAdvertControl(int[] advertControl) {
        this.advertControl = advertControl == null ? new int[0] : advertControl.clone();
    }
}
