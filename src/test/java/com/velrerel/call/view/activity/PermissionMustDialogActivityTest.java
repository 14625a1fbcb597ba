package com.velrerel.call.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.quatatec.ailaidian.R;
import com.velrerel.call.module.permission.view.PermissionDialogActivity;
import com.velrerel.call.view.fragment.PermissionMustFragment;
import com.velrerel.call.view.widget.dialog.PermissionCommonDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The required-permission explainer, opened with the extras its callers send after a denial
 * (BlackListManagerActivity.checkPermission): one page per denied group, then re-request, open
 * settings or close, each reported back as closeType.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionMustDialogActivityTest {

    /** ButterKnife drops a click until the main looper runs its re-enable task, which a test may have left unrun. */
    @Before
    public void allowClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static Intent callerIntent(String[] denied, String[] forbid, String[] request) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionMustDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("deniedPermissions", denied);
        bundle.putStringArrayList("forbidList", new ArrayList<>(Arrays.asList(forbid)));
        bundle.putStringArrayList("requestList", new ArrayList<>(Arrays.asList(request)));
        bundle.putBoolean("isForbid", forbid.length > 0);
        intent.putExtras(bundle);
        return intent;
    }

    private static PermissionMustDialogActivity open(Intent intent) {
        PermissionMustDialogActivity activity = Robolectric.buildActivity(PermissionMustDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pagePerDeniedGroupAndReRequestReturnsTheRequestableOnes() {
        String[] request = {Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
        PermissionMustDialogActivity activity = open(callerIntent(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA}, new String[0], request));

        // The two phone permissions share one page.
        assertEquals(2, activity.fragments.size());
        assertEquals("展示来电号码", ((PermissionMustFragment) activity.fragments.get(0)).mPermissionTitle.getText().toString());
        assertEquals("请开启【电话】和【通话记录】权限", ((PermissionMustFragment) activity.fragments.get(0)).mPermissionDetail.getText().toString());
        assertEquals("使用相机功能", ((PermissionMustFragment) activity.fragments.get(1)).mPermissionTitle.getText().toString());

        activity.findViewById(R.id.open_btn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("closeType", -1));
        assertArrayEquals(request, shadow.getResultIntent().getStringArrayExtra("deniedPermissions"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permanentlyDeniedOnesOpenSettingsWithTheStepGuide() {
        String[] forbid = {Manifest.permission.READ_CONTACTS};
        PermissionMustDialogActivity activity = open(callerIntent(forbid, forbid, new String[0]));

        activity.findViewById(R.id.open_btn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Both start at once: the app's settings page and the guide over it.
        Intent guide = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
        assertEquals(PermissionDialogActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(99996, guide.getIntExtra("permissionKey", 0));
        assertEquals(3, shadow.getResultIntent().getIntExtra("closeType", -1));
        assertArrayEquals(forbid, shadow.getResultIntent().getStringArrayExtra("deniedPermissions"));

        // The guide lists where to go and what to turn on.
        PermissionDialogActivity dialog = Robolectric.buildActivity(PermissionDialogActivity.class, guide).setup().get();
        assertEquals(Arrays.asList("进入 <font color='#fe2f57'>【权限管理】</font>", "开启 <font color='#fe2f57'>【通讯录】</font>"),
                dialog.tipsAdapter.getData());
    }

    @Test
    public void closeReportsCloseTypeOneAndAnEmptyListClosesAtOnce() {
        PermissionMustDialogActivity activity = open(callerIntent(new String[]{Manifest.permission.CAMERA}, new String[0], new String[0]));
        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("closeType", -1));

        PermissionMustDialogActivity empty = Robolectric.buildActivity(PermissionMustDialogActivity.class,
                callerIntent(new String[0], new String[0], new String[0])).create().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theCommonPermissionDialogHasAPagePerTab() {
        PermissionCommonDialogActivity activity = Robolectric.buildActivity(PermissionCommonDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.permissions.length, activity.mFragmentAdapter.getCount());
        assertEquals("展示来电号码", ((PermissionMustFragment) activity.mFragmentAdapter.getItem(0)).mPermissionTitle.getText().toString());
    }
}
