package com.velrerel.call.service;

import static com.velrerel.call.CallFixtures.CONTACT;
import static com.velrerel.call.CallFixtures.CONTACT_NAME;
import static com.velrerel.call.CallFixtures.UNKNOWN;
import static com.velrerel.call.CallFixtures.ring;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.event.EventCallStatue;
import com.velrerel.call.view.widget.CallSliderVerticalView;
import com.velrerel.call.view.widget.CallVideoPlayView;

import app.call.core.config.UserManager;
import app.call.core.util.camera.CameraHelper;
import app.shared.core.config.store.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The call-show window over an incoming call, its notification, and answering or rejecting from them. */
@RunWith(RobolectricTestRunner.class)
public class CallShowServiceTest {
    private final List<EventCallStatue> callRequests = new ArrayList<>();

    @Subscribe
    public void onCallRequest(EventCallStatue event) {
        callRequests.add(event);
    }

    @Before
    public void setUp() throws Exception {
        CallFixtures.setUpCallShow();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static CallVideoPlayView window() {
        return (CallVideoPlayView) CallShowService.overlayWindow.getContentView();
    }

    @Test
    public void contactRingingShowsItsOwnVideoNameRegionAndBlinksTheFlashlight() throws Exception {
        CameraManager cameras = (CameraManager) BaseApp.getContext().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppConfig.setCallFlashOpen(true);

        ServiceController<CallShowService> service = ring(CONTACT);

        assertTrue(CallShowService.overlayWindow.isShowing());
        CallVideoPlayView view = window();
        assertTrue(view.videoPath.endsWith("v1002.mp4"));
        assertTrue(waitFor(() -> CONTACT_NAME.contentEquals(view.mContactName.getText())
                && "骚扰电话 | 17人标记".contentEquals(view.mCrankCall.getText())));
        assertEquals(CONTACT, view.mPhoneNumber.getText().toString());
        assertEquals("北京 移动", view.mPhoneArea.getText().toString());
        assertEquals(View.VISIBLE, view.mAnswerBtnView.getVisibility());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(AppConfig.getFirstCallDay() > 0);
        Notification guard = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("爱来电守护", guard.extras.getString(Notification.EXTRA_TITLE));

        // the call is answered on the phone: the window closes and the flashlight goes off
        TelephonyManager telephony = (TelephonyManager) BaseApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, CONTACT);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallShowService.overlayWindow);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void unknownNumberShowsTheGlobalVideoWithTheServersRegionAndMark() throws Exception {
        ring(UNKNOWN);

        CallVideoPlayView view = window();
        assertTrue(view.videoPath.endsWith("v1001.mp4"));
        assertTrue(waitFor(() -> "广东深圳 电信".contentEquals(view.mPhoneNumber.getText())));
        assertEquals(UNKNOWN, view.mContactName.getText().toString());
        assertEquals("诈骗电话 | 213人标记", view.mCrankCall.getText().toString());
    }

    @Test
    public void aMissedCallClosesTheWindow() throws Exception {
        ring(UNKNOWN);

        // the caller hangs up unanswered; the idle report carries no number
        TelephonyManager telephony = (TelephonyManager) BaseApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallShowService.overlayWindow);
    }

    @Test
    public void withoutTheOverlayPermissionNoWindowIsMade() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ring(UNKNOWN);

        assertNull(CallShowService.overlayWindow);
    }

    @Test
    public void rejectInTheWindowEndsTheCallOnceAndClosesIt() throws Exception {
        ring(UNKNOWN);

        window().mAnswerBtnView.mBtnReject.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callRequests.size());
        assertFalse(callRequests.get(0).isAccept());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(CallShowService.overlayWindow);
    }

    @Test
    public void aSlideReleasedExactlyAtTheLimitSnapsTheThumbBack() throws Exception {
        AppConfig.saveAnswerType("answer_type_1");
        ring(UNKNOWN);
        CallVideoPlayView view = window();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);

        CallSliderVerticalView slider = view.mAnswerBtnView.mSliderViewVertical;
        int y = slider.position + 1;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y + slider.maxOffset, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y + slider.maxOffset, 0));
        assertEquals(slider.origin, slider.position);
        assertEquals(View.VISIBLE, view.mAnswerBtnView.mTopBottomAnimation.getVisibility());
    }

    @Test
    public void answerFromTheNotificationIsHandledOnceAndLeavesHangUp() throws Exception {
        // as the default dialer the ringing notification carries reject and answer
        TelecomManager telecom = (TelecomManager) BaseApp.getContext().getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setDefaultDialerPackage(BaseApp.getContext().getPackageName());
        ServiceController<CallShowService> service = ring(UNKNOWN);

        Notification ringing = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(UNKNOWN + " 来电", ringing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("拒接", ringing.actions[0].title.toString());
        assertEquals("接听", ringing.actions[1].title.toString());
        ringing.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, callRequests.size());
        assertTrue(callRequests.get(0).isAccept());
        NotificationManager manager = (NotificationManager) BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification now = shadowOf(manager).getNotification(CallShowService.NOTIFICATION_ID);
        assertEquals(1, now.actions.length);
        assertEquals("挂断", now.actions[0].title.toString());
    }

    @Test
    public void transparentThemeShowsTheBackCameraUntilTheWindowCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        UserManager.getInstance().setTransparentTheme(true);
        ring(UNKNOWN);

        CallVideoPlayView view = window();
        assertSame(view.videoContentId, view.cameraView.getParent());
        view.cameraView.surfaceCreated(view.cameraView.getHolder());
        Camera camera = ReflectionHelpers.getStaticField(CameraHelper.class, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        CallShowService.dismissWindow();
        assertTrue(shadowOf(camera).isReleased());
    }
}
