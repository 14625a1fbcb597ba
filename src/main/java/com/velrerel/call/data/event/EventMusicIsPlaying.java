/*
 * Holds one isPlaying flag, false until setPlaying changes it.
 */
package com.velrerel.call.data.event;

public class EventMusicIsPlaying {
    public boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
