package app.base.core.ui.dialog.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.view.activity.CallSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The default call-app tip from the call-show settings' "替换来电页面" row: "立即开启" asks the
 * system to make the app the default dialer (request 2001) and the row shows on once it is;
 * "下次再说" turns the row back off with the warning.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSetTipDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Dialog switchRowOn(CallSettingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(2).findViewById(R.id.switch_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("建议开启来电页面替换权限\n防止来电秀失效哦", ((TextView) tip.findViewById(R.id.tv_tip_title)).getText().toString());
        assertEquals(View.GONE, tip.findViewById(R.id.tv_tip_desc).getVisibility());
        return tip;
    }

    @Test
    public void openNowRequestsTheDialerRoleAndTheRowFollowsTheAnswer() {
        ((ShadowRoleManager) Shadow.extract(app.getSystemService(RoleManager.class))).addAvailableRole(RoleManager.ROLE_DIALER);
        ActivityController<CallSettingActivity> controller = Robolectric.buildActivity(CallSettingActivity.class).setup();
        CallSettingActivity activity = controller.get();
        assertFalse(activity.settingBeanList.get(2).isState());

        Dialog tip = switchRowOn(activity);
        ((TextView) tip.findViewById(R.id.btn_tip_confirm)).performClick();
        assertFalse(tip.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, request.requestCode);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());

        // The user accepts and comes back.
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        controller.pause().resume();
        assertTrue(activity.settingBeanList.get(2).isState());
    }

    @Test
    public void notNowTurnsTheRowBackOffWithTheWarning() {
        CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        Dialog tip = switchRowOn(activity);
        assertEquals("下次再说", ((TextView) tip.findViewById(R.id.btn_tip_cancel)).getText().toString());
        tip.findViewById(R.id.btn_tip_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        assertFalse(activity.settingBeanList.get(2).isState());
        assertEquals("设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~", ShadowToast.getTextOfLatestToast());
    }
}
