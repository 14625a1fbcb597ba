package app.call.core.media.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.quatatec.ailaidian.BaseApp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one video player the screens share. A screen binds its PlayerView and listener, plays a URL
 * or a local path, and releases the player when it goes away. Network videos go through a disk
 * cache, so preload can fetch the start of the next video while the current one plays.
 */
public class PlayerManager {

    private static final long PRELOAD_BYTES = 512 * 1024;
    private static final long CACHE_BYTES = 200L * 1024 * 1024;

    private static PlayerManager instance;
    private static SimpleCache cache;

    public ExoPlayer player;
    public PlayerView playerView;
    public Player.Listener playerListener;
    /** URL or path of the video last given to play. */
    public String currentVideo;
    /** Whether restore starts the video again or only prepares it. */
    public boolean playOnReturn;
    /** While set, pause requests are ignored (a screen that is starting playback holds it). */
    public boolean isLocked;
    public boolean muted;
    public CacheDataSource.Factory cacheFactory;
    private final ExecutorService preloadExecutor = Executors.newSingleThreadExecutor();

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    private CacheDataSource.Factory getCacheFactory() {
        if (cacheFactory == null) {
            Context context = BaseApp.getContext();
            synchronized (PlayerManager.class) {
                if (cache == null) {
                    cache = new SimpleCache(new File(context.getCacheDir(), "video_cache"),
                            new LeastRecentlyUsedCacheEvictor(CACHE_BYTES), new StandaloneDatabaseProvider(context));
                }
            }
            cacheFactory = new CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(context))
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return cacheFactory;
    }

    private ExoPlayer obtainPlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(BaseApp.getContext()).build();
            player.setVolume(muted ? 0f : 1f);
            if (playerListener != null) {
                player.addListener(playerListener);
            }
            if (playerView != null) {
                playerView.setPlayer(player);
            }
        }
        return player;
    }

    /**
     * Shows the shared player in view and makes listener the one that gets its events.
     */
    public void bindPlayerView(PlayerView view, Player.Listener listener) {
        ExoPlayer p = obtainPlayer();
        if (playerView != null && playerView != view) {
            playerView.setPlayer(null);
        }
        playerView = view;
        if (view != null) {
            view.setPlayer(p);
        }
        setPlayerListener(listener);
    }

    /**
     * Replaces the listener that gets the player's events (null removes it).
     */
    public void setPlayerListener(Player.Listener listener) {
        if (player != null && playerListener != null) {
            player.removeListener(playerListener);
        }
        playerListener = listener;
        if (player != null && listener != null) {
            player.addListener(listener);
        }
    }

    /** Creates the player, so the first play starts without delay. */
    public void prepare() {
        obtainPlayer();
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ExoPlayer p = obtainPlayer();
        currentVideo = url;
        setMedia(p, url);
        p.prepare();
        p.setPlayWhenReady(true);
    }

    private void setMedia(ExoPlayer p, String url) {
        MediaItem item = MediaItem.fromUri(Uri.parse(url));
        if (isNetwork(url)) {
            p.setMediaSource(new ProgressiveMediaSource.Factory(getCacheFactory()).createMediaSource(item));
        } else {
            p.setMediaItem(item);
        }
    }

    private static boolean isNetwork(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Fetches the first part of a network video into the cache, so it starts at once when played.
     */
    public void preload(String url) {
        if (TextUtils.isEmpty(url) || !isNetwork(url)) {
            return;
        }
        final CacheDataSource.Factory factory = getCacheFactory();
        preloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new CacheWriter(factory.createDataSource(), new DataSpec(Uri.parse(url), 0, PRELOAD_BYTES), null, null).cache();
                } catch (IOException | RuntimeException e) {
                    // A failed preload only means the video loads when it is played.
                }
            }
        });
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null && !isLocked) {
            player.setPlayWhenReady(false);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void mute() {
        muted = true;
        if (player != null) {
            player.setVolume(0f);
        }
    }

    public void unmute() {
        muted = false;
        if (player != null) {
            player.setVolume(1f);
        }
    }

    /**
     * Puts the last video back into the player after another screen released it; it plays only
     * if playOnReturn is set.
     */
    public void restore() {
        if (TextUtils.isEmpty(currentVideo)) {
            return;
        }
        ExoPlayer p = obtainPlayer();
        if (p.getMediaItemCount() == 0) {
            setMedia(p, currentVideo);
            p.prepare();
        }
        p.setPlayWhenReady(playOnReturn);
    }

    public void release() {
        if (player != null) {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }
        playerListener = null;
    }
}
