package app.common.base.ui.data;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.ChannelBean;

import app.call.core.net.ResponseCallback;

import java.util.LinkedList;

/**
 * Gives Gson the LinkedList<ChannelBean> target type of the channel list answer. outer is only stored.
 */
public class ChannelListTypeToken extends TypeToken<LinkedList<ChannelBean>> {
    public final ResponseCallback<?> outer;

    public ChannelListTypeToken(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
