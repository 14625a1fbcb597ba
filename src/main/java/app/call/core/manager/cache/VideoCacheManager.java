package app.call.core.manager.cache;

import android.util.SparseArray;

import com.velrerel.call.data.bean.ChangeVideoBean;
import com.velrerel.call.data.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * In-memory video lists handed from a list screen to the vertical player. Each list is kept under
 * the key the opening screen sends to the player as FORMTYPPE: 100 hot, 101 new, 102 favourites,
 * 110 search, 124 uploads, 125 published, 129 a single opened video, 148 recommended, or a
 * channel or tag id. The call-show groups are kept apart.
 */
public class VideoCacheManager {

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private final SparseArray<LinkedList<VideoInfoBean>> videoLists = new SparseArray<>();
    private final List<ChangeVideoBean> changeVideoList = new ArrayList<>();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The live list kept under this key; an empty one is created if there is none yet.
     */
    public synchronized LinkedList<VideoInfoBean> getVideos(int key) {
        LinkedList<VideoInfoBean> list = videoLists.get(key);
        if (list == null) {
            list = new LinkedList<>();
            videoLists.put(key, list);
        }
        return list;
    }

    /**
     * Replaces the list under this key with a copy of videos.
     */
    public synchronized void cacheVideos(List<VideoInfoBean> videos, int key) {
        LinkedList<VideoInfoBean> list = getVideos(key);
        if (list == videos) {
            return;
        }
        list.clear();
        if (videos != null) {
            list.addAll(videos);
        }
    }

    public synchronized void clear(int key) {
        videoLists.remove(key);
    }

    public synchronized void clearCache() {
        videoLists.clear();
    }

    public synchronized void setChangeVideoList(List<ChangeVideoBean> groups) {
        changeVideoList.clear();
        if (groups != null) {
            changeVideoList.addAll(groups);
        }
    }

    public synchronized List<ChangeVideoBean> getChangeVideoList() {
        return new ArrayList<>(changeVideoList);
    }

    public synchronized void clearChangeVideoList() {
        changeVideoList.clear();
    }
}
