package com.velrerel.call.service;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.call.core.util.Logger;
import app.shared.core.config.store.AppConfig;

/**
 * The video live wallpaper set by CommonUtil.setVideoWallpaper: plays the stored video muted
 * and looped while the wallpaper is visible.
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String path = AppConfig.getWallpaperPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.prepare();
                if (isVisible()) {
                    player.start();
                }
            } catch (Exception e) {
                Logger.error(e);
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            super.onSurfaceDestroyed(holder);
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
