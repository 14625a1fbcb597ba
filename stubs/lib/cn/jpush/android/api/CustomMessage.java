// Stand-in for the JPush client (cn.jpush.android.api.CustomMessage): a pass-through ("custom")
// message: its text and its extras (JSON text).
package cn.jpush.android.api;

public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    public String extra;
}
