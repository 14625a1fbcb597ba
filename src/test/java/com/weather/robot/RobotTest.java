package com.weather.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatatec.ailaidian.R;
import com.quatatec.service.robot.listen.TipsOnclickCallBack;
import com.weather.robot.mvp.ui.activity.RobotActivity;
import com.weather.robot.mvp.ui.item.HomeRotoItemView;
import com.weather.robot.service.GreetServerDelegateImpl;
import com.weather.robot.service.RobotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The robot screen, and the robot and greeting providers called the way the home page calls them. */
@RunWith(RobolectricTestRunner.class)
public class RobotTest {

    private final TipsOnclickCallBack tips = new TipsOnclickCallBack() {
    };

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void robotScreenShowsTheRobotAnimationAndTheFirstTip() {
        RobotActivity activity = Robolectric.buildActivity(RobotActivity.class).setup().get();
        HomeRotoItemView robot = activity.findViewById(R.id.homeRoto);
        assertNotNull(activity.mPresenter);
        assertEquals(View.VISIBLE, robot.getRobotView().getVisibility());
        assertEquals(View.GONE, robot.getRobotImageView().getVisibility());
        assertTrue(shows(robot, "今天也要元气满满哦"));
    }

    @Test
    public void robotServiceTurnsTheTipsOfTheAreasView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RobotService service = new RobotService();
        service.init(app);
        ViewGroup view = service.getHomeRobotView(app, "101010100", tips);
        assertSame(view, service.getRobotView("101010100"));
        assertSame(((HomeRotoItemView) view).getRobotView(), service.getRobotLottieView("101010100"));

        service.preloading(app, "101010100");
        assertTrue(shows(view, "今天也要元气满满哦"));
        service.robotPollingStart(app, "101010100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HomeRotoItemView.POLL_INTERVAL));
        assertTrue(shows(view, "换个来电秀，心情也换一换"));
        service.changeRobotTips(app, 3f, "101010100");
        assertTrue(shows(view, "点我一下试试？"));

        service.robotPollingStop(app, "101010100");
        assertFalse(((HomeRotoItemView) view).isPolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HomeRotoItemView.POLL_INTERVAL));
        assertTrue(shows(view, "点我一下试试？"));

        LottieAnimationView lottie = new LottieAnimationView(app);
        service.startLoveLottie(app, lottie);
        assertTrue(waitFor(() -> lottie.getComposition() != null));
        assertEquals(60f, lottie.getMinFrame(), 0f);
    }

    @Test
    public void greetServiceShowsTheGreetingOfTheHour() {
        Application app = RuntimeEnvironment.getApplication();
        GreetServerDelegateImpl service = new GreetServerDelegateImpl();
        service.init(app);
        ViewGroup view = service.getGreetingView(app, "101010100", tips);
        service.preloading(app, "101010100");
        String greeting = ((TextView) view.getChildAt(0)).getText().toString();
        assertTrue(greeting, Arrays.asList(app.getResources().getStringArray(R.array.robot_greetings)).contains(greeting));
        assertEquals(null, service.getGreetView(""));
    }
}
