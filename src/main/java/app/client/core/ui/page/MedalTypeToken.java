package app.client.core.ui.page;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.MedalBean;
import com.velrerel.call.view.fragment.IncomeFragment;

/**
 * Gives Gson the MedalBean target type of the medal data sent by the task page. outer is only stored.
 */
public class MedalTypeToken extends TypeToken<MedalBean> {
    public final IncomeFragment outer;

    public MedalTypeToken(IncomeFragment outer) {
        this.outer = outer;
    }
}
