// Stand-in for the lzx music library (com.lzx.musiclibrary.control.BasePlayControl): plays one SongInfo
// with android.media.MediaPlayer. Status: STATE_IDLE, STATE_BUFFERING, STATE_PLAYING (3),
// STATE_PAUSED (4), STATE_ERROR. Play mode PLAY_IN_SINGLE_LOOP repeats the song; the queue holds just
// the current song, so previous / next start it again.
package com.lzx.musiclibrary.control;

import android.media.MediaPlayer;

import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.io.IOException;

public class BasePlayControl {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_ERROR = 5;

    public static final int PLAY_IN_ORDER = 0;
    public static final int PLAY_IN_SINGLE_LOOP = 1;

    private MediaPlayer mPlayer;
    private SongInfo mSong;
    private int mStatus = STATE_IDLE;
    private int mPlayMode = PLAY_IN_ORDER;
    private float mVolume = 1f;

    public void playMusicByInfo(SongInfo info) {
        release();
        mSong = info;
        if (info == null || info.getSongUrl() == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setLooping(mPlayMode == PLAY_IN_SINGLE_LOOP);
        player.setVolume(mVolume, mVolume);
        player.setOnPreparedListener(mp -> {
            if (mPlayer == mp && mStatus == STATE_BUFFERING) {
                mp.start();
                mStatus = STATE_PLAYING;
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mPlayer == mp && !mp.isLooping()) {
                mStatus = STATE_IDLE;
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            mStatus = STATE_ERROR;
            return true;
        });
        try {
            player.setDataSource(info.getSongUrl());
            mStatus = STATE_BUFFERING;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mStatus = STATE_ERROR;
        }
    }

    public void setPlayMode(int mode) {
        mPlayMode = mode;
        if (mPlayer != null) {
            mPlayer.setLooping(mode == PLAY_IN_SINGLE_LOOP);
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public void pauseMusic() {
        if (mPlayer != null && mStatus == STATE_PLAYING) {
            mPlayer.pause();
            mStatus = STATE_PAUSED;
        }
    }

    public void resumeMusic() {
        if (mPlayer != null && mStatus == STATE_PAUSED) {
            mPlayer.start();
            mStatus = STATE_PLAYING;
        }
    }

    public void stopMusic() {
        if (mPlayer != null && (mStatus == STATE_PLAYING || mStatus == STATE_PAUSED)) {
            mPlayer.stop();
        }
        mStatus = STATE_IDLE;
    }

    public void playPre() {
        playMusicByInfo(mSong);
    }

    public void playNext() {
        playMusicByInfo(mSong);
    }

    /** This player shows no notification, so there is none to take down. */
    public void stopNotification() {
    }

    /** Stops and frees the player and forgets the song. */
    public void reset() {
        release();
        mSong = null;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mStatus = STATE_IDLE;
    }
}
