package app.main.common.ui.model;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.net.ResponseCallback;

/**
 * Gives Gson the VideoInfoBean target type of the one-video answer. outer is only stored.
 */
public class VideoInfoTypeToken extends TypeToken<VideoInfoBean> {
    public final ResponseCallback<?> outer;

    public VideoInfoTypeToken(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
