// Stand-in for the JPush client (cn.jpush.android.service.JCommonService): the service the app
// extends so that the push connection lives in the app's process. The local stand-in keeps no
// connection, so it does nothing and cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
