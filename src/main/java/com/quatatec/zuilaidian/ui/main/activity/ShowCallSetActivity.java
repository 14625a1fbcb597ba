/*
 * Settings screen with three switches: call show, flash, and replacing the call page. onResume
 * reloads all three switches from stored state, so they match the stored values each time the
 * screen returns. Tapping the call show or flash row flips the stored value and its switch
 * together. The call-page row opens a confirmation dialog instead, and the switch is set from
 * CallHelper2 after confirmation, because that setting is read from CallHelper2 and not from
 * callSettings. onDestroy clears the CacheDirUtils cache.
 */
package com.quatatec.zuilaidian.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.ui.main.presenter.BasePresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.quatatec.zuilaidian.ui.main.widget.SwitchButton;
import app.call.core.manager.track.ClickTracker;
import app.call.core.util.DensityUtil;
import com.quatatec.zuilaidian.utils.CacheDirUtils;
import com.quatatec.zuilaidian.utils.DeviceType;
import com.quatatec.zuilaidian.utils.DialogUtils;
import com.quatatec.zuilaidian.utils.callhelper.CallHelper2;
import com.quatatec.zuilaidian.utils.prefs.CallShowSettings;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;

@Route(path = "/main/ShowCallSetActivity")
public class ShowCallSetActivity extends BaseActivity<BasePresenter> {
    @BindView(R.id.switchShow)
    SwitchButton mLlShowOpen;
    @BindView(R.id.switchFlash)
    SwitchButton mLlFlashOpen;
    @BindView(R.id.switchChangePage)
    SwitchButton mLlChangeCallPage;
    @BindView(R.id.backTV)
    TextView mBackTv;
    /**
     * Assigned in initViews. onResume and onViewClicked both dereference it, so they depend on
     * initViews having run first.
     */
    CallShowSettings callSettings;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Applies only to device type 2. It pushes the back label below the status bar by the
        // status bar height plus 15dp, then makes the bar transparent. The cast requires backTV to
        // sit inside a LinearLayout.
        if (DeviceType.getDeviceType() == 2) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mBackTv.getLayoutParams();
            ll.topMargin = ImmersionBar.getStatusBarHeight(this) + DensityUtil.dipToPx(this, 15.0F);
            StatusBarHelper.setStatusBarTransparent(this, true, true);
        }
    }

    @Override
    public void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_call_set;
    }

    @Override
    public void initViews() {
        ClickTracker.trackEvent("来电秀界面", "", "");
        callSettings = new CallShowSettings();
    }

    @OnClick({R.id.call_show_layout, R.id.flash_layout, R.id.change_page_layout, R.id.backTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_show_layout:
                // Each toggle reads the stored value, shows its inverse on the switch, stores the
                // inverse, and then logs the direction. For example, stored false checks the
                // switch, stores true and logs the "open" event.
                boolean callShow = callSettings.isCallShowOpen();
                mLlShowOpen.setChecked(!callShow);
                callSettings.setCallShowOpen(!callShow);
                if (!callShow) {
                    ClickTracker.trackEvent("开启来电秀", "", "");
                } else {
                    ClickTracker.trackEvent("关闭来电秀", "", "");
                }
                break;
            case R.id.flash_layout:
                boolean flash = callSettings.isFlashOpen();
                mLlFlashOpen.setChecked(!flash);
                // The new flash value goes to CacheDirUtils.setFlashLight before it is stored in
                // callSettings, so both places receive it on every tap.
                CacheDirUtils.setFlashLight(!flash);
                callSettings.setFlashOpen(!flash);
                if (!flash) {
                    ClickTracker.trackEvent("开启闪光灯", "", "");
                } else {
                    ClickTracker.trackEvent("关闭闪光灯", "", "");
                }
                break;
            case R.id.change_page_layout:
                // The switch's current state decides the direction. A dialog opens only when the
                // switch and CallHelper2 agree: unchecked with replacement disabled, or checked
                // with it enabled. If they disagree, the tap does nothing. The switch is never
                // flipped here directly, only inside onConfirm.
                boolean callChange = CallHelper2.isReplaceCallEnabled();
                if (!mLlChangeCallPage.isChecked()) {
                    //从关到开
                    if (!callChange) {
                        DialogUtils.showConfirmDialog(this, new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // CallHelper2 is read again after confirmation, so the switch
                                // shows the setting as it stands after the dialog and not the
                                // value read before it.
                                boolean callChange2 = CallHelper2.isReplaceCallEnabled();
                                mLlChangeCallPage.setChecked(callChange2);
                                if (!callChange2) {
                                    ClickTracker.trackEvent("开启替换来电秀", "", "");
                                }
                            }
                        });
                    }
                } else {
                    //从开到关
                    if (callChange) {
                        DialogUtils.showConfirmDialog(this, new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                boolean callChange3 = CallHelper2.isReplaceCallEnabled();
                                mLlChangeCallPage.setChecked(callChange3);
                                if (callChange3) {
                                    ClickTracker.trackEvent("关闭替换来电秀", "", "");
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.backTV:
                ClickTracker.trackEvent("返回", "", "");
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three switches are resynced from their sources on every resume. The call-page switch
        // reads CallHelper2, the other two read callSettings.
        mLlShowOpen.setChecked(callSettings.isCallShowOpen());
        mLlFlashOpen.setChecked(callSettings.isFlashOpen());
        mLlChangeCallPage.setChecked(CallHelper2.isReplaceCallEnabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheDirUtils.clearCache();
    }
}
