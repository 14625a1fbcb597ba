// Stand-in for the JPush client (cn.jpush.android.api.CmdMessage): the result of an SDK command
// (e.g. cmd 10000: a vendor push channel's token in extra).
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
