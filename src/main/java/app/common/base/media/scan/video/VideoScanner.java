package app.common.base.media.scan.video;

import android.media.MediaMetadataRetriever;

import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.util.FileUtils;
import app.call.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the videos in one folder (the user's made videos), newest first, with their duration and
 * size read from the files.
 */
public class VideoScanner {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};

    /** Never null; a missing or unreadable folder gives an empty list. */
    public static List<VideoInfoBean> scan(File dir) {
        List<File> files = new ArrayList<>();
        for (File file : FileUtils.listFiles(dir)) {
            if (isVideo(file.getName())) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<VideoInfoBean> list = new ArrayList<>();
        for (File file : files) {
            VideoInfoBean bean = new VideoInfoBean();
            String name = file.getName();
            bean.setUrl(file.getAbsolutePath());
            bean.setTitle(name.substring(0, name.lastIndexOf('.')));
            bean.videoSize = file.length();
            readMetadata(file, bean);
            list.add(bean);
        }
        return list;
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase();
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static void readMetadata(File file, VideoInfoBean bean) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            bean.dura = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            bean.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            bean.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
