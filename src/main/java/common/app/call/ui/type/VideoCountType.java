package common.app.call.ui.type;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.VideoCount;

import app.call.core.net.ResponseCallback;

/**
 * Gives Gson the VideoCount target type of the upload count answer. outer is only stored.
 */
public class VideoCountType extends TypeToken<VideoCount> {
    public final ResponseCallback<?> outer;

    public VideoCountType(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
