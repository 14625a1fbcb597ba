package g.app.core.manager.player;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quatatec.ailaidian.BaseApp;

import java.io.File;

/**
 * The player of the call-show window: one ExoPlayer bound to the window's PlayerView, playing
 * the caller's video (a local file) with its sound.
 */
public class ContactsPlayManager {
    private static ContactsPlayManager instance;
    private ExoPlayer player;
    private Player.Listener listener;

    public static synchronized ContactsPlayManager getInstance() {
        if (instance == null) {
            instance = new ContactsPlayManager();
        }
        return instance;
    }

    /**
     * Shows the player in view and reports its state to listener (in place of a previous one).
     */
    public void bindPlayerView(PlayerView view, Player.Listener listener) {
        if (player == null) {
            player = new ExoPlayer.Builder(BaseApp.getContext()).build();
        }
        if (this.listener != null) {
            player.removeListener(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            player.addListener(listener);
        }
        view.setPlayer(player);
    }

    /**
     * Playback starts as soon as a video is set.
     */
    public void prepare() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void play(String path) {
        if (player == null) {
            return;
        }
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void release() {
        if (player != null) {
            if (listener != null) {
                player.removeListener(listener);
            }
            player.release();
        }
        player = null;
        listener = null;
    }
}
