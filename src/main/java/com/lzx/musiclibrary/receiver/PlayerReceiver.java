package com.lzx.musiclibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzx.musiclibrary.MusicService;
import com.lzx.musiclibrary.control.BasePlayControl;
import com.lzx.musiclibrary.control.PlayControl;

public class PlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // If the service, its control or its controller is missing, the broadcast is dropped
        // silently.
        MusicService musicService = MusicService.getInstance();
        if (musicService == null) {
            return;
        }
        PlayControl playControl = musicService.getPlayControl();
        if (playControl == null) {
            return;
        }
        BasePlayControl controller = playControl.getController();
        if (controller == null) {
            return;
        }

        // Unknown actions fall through with no effect.
        switch (action) {
            case "com.lzx.nicemusic.close":
                // Playback stops before the notification is removed.
                controller.stopMusic();
                controller.stopNotification();
                break;
            // Statuses other than 3 and 4 leave playback unchanged.
            case "com.lzx.nicemusic.play_pause":
                // 3: playing, 4: paused
                if (controller.getStatus() == 3) {
                    controller.pauseMusic();
                } else if (controller.getStatus() == 4) {
                    controller.resumeMusic();
                }
                break;
            case "com.lzx.nicemusic.prev":
                controller.playPre();
                break;
            case "com.lzx.nicemusic.next":
                controller.playNext();
                break;
        }
    }
}
