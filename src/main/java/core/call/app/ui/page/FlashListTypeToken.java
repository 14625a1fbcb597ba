package core.call.app.ui.page;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.MarginalFlashBean;

import app.call.core.net.ResponseCallback;

import java.util.List;

/**
 * Gives Gson the List<MarginalFlashBean> target type of the edge flash answer. outer is only stored.
 */
public class FlashListTypeToken extends TypeToken<List<MarginalFlashBean>> {
    public final ResponseCallback<?> outer;

    public FlashListTypeToken(ResponseCallback<?> outer) {
        this.outer = outer;
    }
}
