// Stand-in for the lzx music library (com.lzx.musiclibrary.manager.MusicManager): the app's entry to the
// player; every call goes to the one PlayControl of the process (shared with MusicService).
package com.lzx.musiclibrary.manager;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.control.BasePlayControl;
import com.lzx.musiclibrary.control.PlayControl;

public class MusicManager {

    private static final MusicManager INSTANCE = new MusicManager();

    private final PlayControl mPlayControl = new PlayControl();

    public static MusicManager get() {
        return INSTANCE;
    }

    public PlayControl getPlayControl() {
        return mPlayControl;
    }

    private BasePlayControl player() {
        return mPlayControl.getController();
    }

    public void playMusicByInfo(SongInfo info) {
        player().playMusicByInfo(info);
    }

    /** BasePlayControl.PLAY_IN_SINGLE_LOOP (1) repeats the song. */
    public void setPlayMode(int mode) {
        player().setPlayMode(mode);
    }

    public void setVolume(float volume) {
        player().setVolume(volume);
    }

    public void pauseMusic() {
        player().pauseMusic();
    }

    public void resumeMusic() {
        player().resumeMusic();
    }

    public void stopMusic() {
        player().stopMusic();
    }

    public void reset() {
        player().reset();
    }
}
