// Stand-in for the lzx music library (com.lzx.musiclibrary.control.PlayControl): the playback side the
// MusicService offers; getController() gives the player.
package com.lzx.musiclibrary.control;

public class PlayControl {

    private final BasePlayControl mController = new BasePlayControl();

    public BasePlayControl getController() {
        return mController;
    }
}
