package app.call.common.view.activity;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.ChangeVideoBean;

import app.call.core.net.ResponseCallback;

import java.util.List;

/**
 * Gives Gson the List<ChangeVideoBean> target type of the call group answer. outer is only stored.
 */
public class ChangeVideoListTypeToken extends TypeToken<List<ChangeVideoBean>> {
    public final ResponseCallback<?> outer;

    public ChangeVideoListTypeToken(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
