package app.common.core.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.net.ResponseCallback;

import java.util.LinkedList;

/**
 * Gives Gson the LinkedList<VideoInfoBean> target type of the video list answers. outer is only stored.
 */
public class VideoListTypeToken extends TypeToken<LinkedList<VideoInfoBean>> {
    public final ResponseCallback<?> outer;

    public VideoListTypeToken(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
