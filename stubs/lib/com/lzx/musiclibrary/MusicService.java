// Stand-in for the lzx music library (com.lzx.musiclibrary.MusicService): the playback service; while it
// runs, getInstance() gives it and getPlayControl() the process's player (the one MusicManager drives),
// so PlayerReceiver can control playback.
package com.lzx.musiclibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lzx.musiclibrary.control.PlayControl;
import com.lzx.musiclibrary.manager.MusicManager;

public class MusicService extends Service {

    private static MusicService sInstance;

    public static MusicService getInstance() {
        return sInstance;
    }

    public PlayControl getPlayControl() {
        return MusicManager.get().getPlayControl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
