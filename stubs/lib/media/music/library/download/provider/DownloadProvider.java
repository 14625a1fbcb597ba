// Stand-in for the lzx music library's download provider (media.music.library.download.provider.DownloadProvider):
// the one ExoPlayer DownloadManager of the app, which keeps offline songs in a cache folder of the
// app's files and their states in the app's database.
package media.music.library.download.provider;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

public class DownloadProvider {

    private static DownloadProvider instance;

    private final DownloadManager downloadManager;

    private DownloadProvider(Context context) {
        StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(context);
        SimpleCache cache = new SimpleCache(new File(context.getFilesDir(), "music_downloads"), new NoOpCacheEvictor(), database);
        downloadManager = new DownloadManager(context, database, cache, new DefaultHttpDataSource.Factory(),
                Executors.newFixedThreadPool(2));
    }

    public static synchronized DownloadProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadProvider(context.getApplicationContext());
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
