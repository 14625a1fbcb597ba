package com.pelvivel.jk.weather.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.comm.ads.config.CallbackAppService;
import com.quatatec.unitionad.uikit.impl.AdNativeServiceImpl;
import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.provider.AdNativeService;
import com.quatatec.unitionadbase.widget.AdBaseView;
import com.velrerel.call.view.activity.CustomWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Route providers the ad libraries look up by path, called through their interfaces. */
@RunWith(RobolectricTestRunner.class)
public class RouteProvidersTest {

    @Test
    public void weatherCallbackNamesPagesAndOpensWebPages() {
        Application app = RuntimeEnvironment.getApplication();
        CallbackAppService service = new CallbackAppServiceImpl();
        service.init(app);
        assertEquals("home_page", service.getPageId("xincheng_info_ad3"));
        assertEquals("charging_screen", service.getPageId("xincheng_recharge"));
        assertEquals("", service.getPageId("unknown_position"));
        assertFalse(service.isSupportClose("xincheng_apply_insert"));
        assertTrue(service.isSupportClose("xincheng_info_ad1"));

        service.startWebPage("活动", "http://127.0.0.1/page/index.html", "xincheng_apply_right_icon");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/index.html", page.getStringExtra(CustomWebViewActivity.EXTRA_URL));
        assertEquals("活动", page.getStringExtra(CustomWebViewActivity.EXTRA_TITLE));
    }

    @Test
    public void nativeAdViewReportsExposureAndClickOfTheBoundAd() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        AdNativeService service = new AdNativeServiceImpl();
        service.init(app);
        AdBaseView view = service.initView(app);
        AdInfoModel ad = new AdInfoModel();
        service.bindView(ad, new AdCallbackListener() {
            @Override
            public void onAdExposure(AdInfoModel adInfo) {
                events.add("exposure");
            }

            @Override
            public void onAdClick(AdInfoModel adInfo) {
                events.add("click");
            }
        });
        assertSame(view, ad.view);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen);
        screen.setContentView(container);
        ad.addInContainer(container);
        view.performClick();
        assertEquals(List.of("exposure", "click"), events);
    }
}
