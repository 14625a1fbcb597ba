package app.base.common.media.video.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos from the MediaStore, newest first, for LocalVideoActivity. Only files
 * that still exist and last at least minSeconds are listed.
 */
public class LocalVideoLoader {

    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT};

    private final Context context;
    private final int minSeconds;

    public LocalVideoLoader(Context context, int minSeconds) {
        this.context = context.getApplicationContext();
        this.minSeconds = minSeconds;
    }

    /** Runs the query on the calling thread; null when the MediaStore can't be read. */
    public List<VideoInfoBean> loadVideos() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return null;
            }
            List<VideoInfoBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                int duration = cursor.getInt(2);
                if (path == null || !new File(path).isFile() || duration < minSeconds * 1000) {
                    continue;
                }
                VideoInfoBean bean = new VideoInfoBean();
                bean.setUrl(path);
                bean.setTitle(cursor.getString(1));
                bean.dura = duration;
                bean.videoSize = cursor.getLong(3);
                bean.width = cursor.getInt(4);
                bean.height = cursor.getInt(5);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
