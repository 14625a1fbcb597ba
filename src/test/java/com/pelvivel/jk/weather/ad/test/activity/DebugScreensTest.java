package com.pelvivel.jk.weather.ad.test.activity;

import static com.velrerel.call.BrowseTestSupport.resetFastClick;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivel.jk.weather.ad.test.AdItem;
import com.quatatec.ailaidian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.call.core.net.ApiClient;
import app.shared.core.config.store.AppConfig;

/** The weather version's ad debug screens: switch and menu, the position list, one position's test ad. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void debugMenuStoresTheSwitchAndOpensTheAdListAndTheApiPage() throws Exception {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        SwitchCompat check = activity.switchCompat;
        try {
            check.performClick();
            assertTrue(AppConfig.getBoolean("debug_show_check_api", false));
        } finally {
            DebugActivity.isShowCheckApi = false;
        }

        resetFastClick();
        activity.findViewById(R.id.ad_test_all_tv).performClick();
        assertEquals(ADCollectTestActivity.class.getName(), started(activity).getComponent().getClassName());
        resetFastClick();
        activity.findViewById(R.id.change_api_tv).performClick();
        Intent api = started(activity);
        assertEquals(DebugApiSetActivity.class.getName(), api.getComponent().getClassName());

        DebugApiSetActivity apiPage = Robolectric.buildActivity(DebugApiSetActivity.class, api).setup().get();
        ArrayList<View> found = new ArrayList<>();
        apiPage.getWindow().getDecorView().findViewsWithText(found, ApiClient.BASE_URL, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void adListFiltersByTheSearchWordAndOpensThePosition() {
        ADCollectTestActivity activity = Robolectric.buildActivity(ADCollectTestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(21, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_et)).setText("recharge");
        activity.findViewById(R.id.search_tv).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        View item = row(list, 0);
        assertEquals("充电屏保广告", ((TextView) item.findViewById(R.id.btn_item)).getText().toString());

        item.performClick();
        Intent intent = started(activity);
        assertEquals(ADDetailTestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("xincheng_recharge", ((AdItem) intent.getSerializableExtra(ADDetailTestActivity.AD_DATA_KEY)).adPosition);
    }

    @Test
    public void positionPageShowsItsTestAdAndItsCachedConfig() throws Exception {
        AppConfig.putString("AD_SDK_CONFIG_INFO_xincheng_recharge",
                "{\"adPosition\":\"xincheng_recharge\",\"isOpen\":\"1\",\"adsInfos\":[{\"adUnion\":\"midas\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADDetailTestActivity.class)
                .putExtra(ADDetailTestActivity.AD_DATA_KEY, new AdItem("充电屏保广告", "xincheng_recharge"));
        ADDetailTestActivity activity = Robolectric.buildActivity(ADDetailTestActivity.class, intent).setup().get();
        FrameLayout ad = activity.findViewById(R.id.ad_content_flt);
        TextView info = activity.findViewById(R.id.ad_info_tv);

        assertTrue(waitFor(() -> ad.getChildCount() == 1));
        assertEquals(View.VISIBLE, ad.getVisibility());
        String text = info.getText().toString();
        assertTrue(text, text.startsWith("广告请求结果：请求成功"));
        assertTrue(text, text.contains("adPosition：xincheng_recharge") && text.contains("adsInfos： size=1"));

        assertEquals(View.GONE, info.getVisibility());
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("隐藏配置信息", ((TextView) activity.findViewById(R.id.button)).getText().toString());
    }
}
