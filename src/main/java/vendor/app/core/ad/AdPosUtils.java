package vendor.app.core.ad;

import android.text.TextUtils;

import com.velrerel.call.ad.AdConfig;
import com.velrerel.call.data.bean.AdPosConfigBean;

import java.util.List;
import java.util.Map;

/**
 * Takes the server's ad config (place name -> ad position id) into AdConfig.adPositions; adPosMap
 * is that same map.
 */
public class AdPosUtils {

    public static final Map<String, String> adPosMap = AdConfig.adPositions;

    /** Replaces the whole map; entries without a name or an id are left out. */
    public static void init(List<AdPosConfigBean> configs) {
        adPosMap.clear();
        if (configs == null) {
            return;
        }
        for (AdPosConfigBean bean : configs) {
            if (bean != null && !TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getAdPosId())) {
                adPosMap.put(bean.getName(), bean.getAdPosId());
            }
        }
    }
}
