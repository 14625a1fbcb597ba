package app.base.core.ui.page;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.CollectVideoBean;

import app.call.core.net.ResponseCallback;

/**
 * Gives Gson the CollectVideoBean target type of the favourite and upload list answers. outer is only stored.
 */
public class CollectVideoBeanType extends TypeToken<CollectVideoBean> {
    public final ResponseCallback<?> outer;

    public CollectVideoBeanType(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
