// Stand-in for the JPush client (cn.jpush.android.api.NotificationMessage): a push notification:
// ids, title, text and its extras (JSON text).
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
