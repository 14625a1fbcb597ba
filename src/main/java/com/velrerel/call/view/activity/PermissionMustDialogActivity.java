/*
 * Shows a floating dialog that pages through the permissions the app still needs, with one page
 * per permission group, and reports the user's choice back to the caller as a result. initParms
 * reads the caller's intent extras before any layout is built. initViewPaper then builds the pages
 * from the denied list, and initMagicIndicator draws one dot per page that follows the pager.
 * onAttachedToWindow narrows the window to a card, and onViewClicked ends the dialog with a
 * closeType of 1, 2 or 3, chosen by the button and by which of requestList or forbidList the
 * caller supplied.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.call.adapter.PermissionPageAdapter;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.module.permission.view.PermissionDialogActivity;
import com.velrerel.call.view.fragment.PermissionMustFragment;
import com.velrerel.call.view.widget.MyViewPager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.PermissionUtil;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import app.call.core.util.DensityUtil;

public class PermissionMustDialogActivity extends FragmentActivity {
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.view_pager)
    public MyViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.open_btn)
    public Button mOpenBtn;
    public PermissionPageAdapter mFragmentAdapter;
    public ImmersionBar mImmersionBar;
    /**
     * Replaced in initParms by the deniedPermissions extra; the dialog closes itself when that
     * extra is null or empty.
     */
    public String[] permissions = {};
    /**
     * Index of the page in view, kept up to date by PageChangeListener.
     */
    public int selectPosition = 0;
    public boolean isForbid;
    /**
     * Copied into the result intent of both buttons when non-empty; stays null when the extra is
     * absent.
     */
    public String previewCamera;
    /**
     * Blocked permissions; a non-empty list makes the open button send the user to the app
     * settings.
     */
    public List<String> forbidList;
    /**
     * Permissions that may still be requested; when non-empty, this list takes priority over
     * forbidList in onViewClicked.
     */
    public List<String> requestList;
    /**
     * Passed to every page fragment; stays empty when the extra is absent.
     */
    public String requestType = "";
    /**
     * Every permission seen so far in initViewPaper, in array order, used to skip a page for a
     * group that already has one.
     */
    public List<String> mList = new ArrayList<>();
    /**
     * The pages actually shown after grouping; its size also sets the number of indicator dots.
     */
    public ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only on Android 8.0 itself, and only for a translucent or floating window, the helper is
        // applied before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        initParms();
        // initParms may already have called finish when no permissions were passed; returning here
        // skips inflating the layout and building pages from a null array.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_dialog_permission_must);
        initView();
    }

    private void initViewPaper() {
        // Turns the denied list into pages, merging the four call-related permissions into one
        // page and the two storage permissions into one page, kept for whichever member comes
        // first. For example, CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CALL_PHONE,
        // READ_PHONE_STATE gives three pages: CAMERA, READ_EXTERNAL_STORAGE and CALL_PHONE.
        for (int i = 0; i < permissions.length; i++) {
            BaseFragment fragment = new PermissionMustFragment();
            Bundle mainBundle = new Bundle();
            // Each page gets its own permission and the shared requestType through its arguments;
            // the fragment is created even when the grouping below drops it.
            mainBundle.putString("MustPermission", permissions[i]);
            mainBundle.putString("requestType", requestType);
            fragment.setArguments(mainBundle);
            //判断是否是通话权限
            if (!TextUtils.equals("android.permission.CALL_PHONE", permissions[i])
                    && !TextUtils.equals("android.permission.READ_CALL_LOG", permissions[i])
                    && !TextUtils.equals("android.permission.READ_PHONE_STATE", permissions[i])
                    && !TextUtils.equals("android.permission.ANSWER_PHONE_CALLS", permissions[i])) {
                //判断是否是读写文件权限，需要只显示其中一个
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i]) || "android.permission.READ_EXTERNAL_STORAGE".equals(permissions[i])) {
                    //只要有其中一个就不添加
                    if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i])
                            && !mList.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                        fragments.add(fragment);
                    }
                    if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[i])
                            && !mList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        fragments.add(fragment);
                    }

                } else {
                    fragments.add(fragment);
                }
            } else {
                if (mList != null) {
                    //只要有一个就不添加
                    if (!mList.contains("android.permission.CALL_PHONE")
                            && !mList.contains("android.permission.READ_CALL_LOG")
                            && !mList.contains("android.permission.READ_PHONE_STATE")
                            && !mList.contains("android.permission.ANSWER_PHONE_CALLS")) {
                        fragments.add(fragment);
                    }
                } else {
                    fragments.add(fragment);
                }
            }
            // Recorded after the checks above, so each check sees only earlier entries; moving
            // this line up would make the first call-related permission find itself and drop the
            // call page.
            mList.add(permissions[i]);
        }
        mFragmentAdapter = new PermissionPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // Keeps two pages on each side of the current one alive instead of the default one.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (1.0f != configuration.fontScale) {
                configuration.fontScale = 1.0f;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Sets up the system bars: the window fits them, and the status bar is made transparent, then
     * tinted with color_ff161823 and given light icons. init runs once with the defaults and again
     * after the chained settings.
     */
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar
                .fitsSystemWindows(true)
                .transparentStatusBar()
                .statusBarColor(R.color.color_ff161823)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }


    /**
     * Passes only the denied list, so with no requestList or forbidList extras the open button
     * just closes the dialog without setting a result.
     */
    public static void startActivity(Context context, String[] deniedPermissions) {
        Intent intent = new Intent(context, PermissionMustDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("deniedPermissions", deniedPermissions);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reads every option from the launching intent; missing lists stay null, while previewCamera
     * and requestType keep their defaults of null and the empty string.
     */
    public void initParms() {
        permissions = getIntent().getStringArrayExtra("deniedPermissions");
        isForbid = getIntent().getBooleanExtra("isForbid", false);
        forbidList = getIntent().getStringArrayListExtra("forbidList");
        requestList = getIntent().getStringArrayListExtra("requestList");
        if(getIntent().getStringExtra("previewCamera") != null) {
            previewCamera = getIntent().getStringExtra("previewCamera");
        }
        if(getIntent().getStringExtra("requestType") != null) {
            requestType = getIntent().getStringExtra("requestType");
        }
        //没有权限列表，则关闭页面
        if (permissions == null || permissions.length == 0) {
            // Only marks the activity as finishing; onCreate checks isFinishing to stop before any
            // views are made.
            finish();
        }
    }


    public void initView() {
        // Binding must come first, because the pager and indicator setup both use the bound view
        // fields.
        ButterKnife.bind(this);
        initViewPaper();
        initMagicIndicator();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both resources turns off the exit animation, so the dialog disappears
        // at once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 顶部导航tab
     */
    private void initMagicIndicator() {
        // Builds one title view per page that works as a dot: the selected dot is 10dp tall with
        // the selected background, and the others are 5dp with the plain one.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the dots keep their own width instead of being spread across the
        // whole bar.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_tab_indicator, null);
                final ImageView indicatorImg = customLayout.findViewById(R.id.indicator_img);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorImg.getLayoutParams();
                // The first dot starts at the selected height before any selection is reported,
                // because page 0 is shown first.
                if (position == 0) {
                    params.height = DensityUtil.dipToPx(BaseApp.getContext(), 10.0f);
                }
                commonPagerTitleView.setContentView(customLayout);
                // The same params object is changed and applied again on each selection change, so
                // height and background always switch together.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        params.height = DensityUtil.dipToPx(BaseApp.getContext(), 10.0f);
                        indicatorImg.setLayoutParams(params);
                        indicatorImg.setBackgroundResource(R.drawable.bg_indicator_selected);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        params.height = DensityUtil.dipToPx(BaseApp.getContext(), 5.0f);
                        indicatorImg.setLayoutParams(params);
                        indicatorImg.setBackgroundResource(R.drawable.bg_indicator);

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a dot jumps the pager to that page.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No separate sliding indicator is drawn; the title views themselves show which
                // page is current.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the dot callbacks
        // above fire as pages change.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            // Records the page in view; this is the only callback of the listener that does any
            // work.
            selectPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onAttachedToWindow() {
        // Sizes the window once it is attached, to 68% of the screen width: for example, 1080 px
        // becomes 734 px. The height is left unchanged.
        super.onAttachedToWindow();
        //设置弹窗显示大小
        WindowManager windowManager = getWindowManager();
        View decorView = getWindow().getDecorView();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.width = (int) (display.getWidth() * 0.68); // 设置宽度
        getWindow().setAttributes(lp);
        // A fully transparent window background leaves only the decor background set next visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        decorView.setBackgroundResource(R.drawable.bg_cycle_ff161823);
    }

    /**
     * Both buttons report back through the activity result, which the caller tells apart by
     * closeType: 1 for close, 2 to request requestList again, and 3 after the user is sent to the
     * app settings for forbidList.
     */
    @OnClick({R.id.btn_close, R.id.open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                Intent intent = new Intent();
                intent.putExtra("closeType", 1);
                if (!TextUtils.isEmpty(previewCamera)) {
                    intent.putExtra("previewCamera", previewCamera);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.open_btn:
                // requestList takes priority whenever it is non-empty, even if forbidList is also
                // set; its entries go back under the deniedPermissions key.
                if(requestList != null && requestList.size() > 0) {
                    String[] reqPermission = new String[requestList.size()];
                    requestList.toArray(reqPermission);
                    Intent requestIntent = new Intent();
                    requestIntent.putExtra("closeType", 2);
                    requestIntent.putExtra("deniedPermissions", reqPermission);
                    if (!TextUtils.isEmpty(previewCamera)) {
                        requestIntent.putExtra("previewCamera", previewCamera);
                    }
                    setResult(Activity.RESULT_OK, requestIntent);
                }
                else if(forbidList != null && forbidList.size() > 0) {
                    // Opens the system settings for the app, then starts PermissionDialogActivity
                    // in a new task with the blocked permissions, before this dialog reports
                    // closeType 3.
                    PermissionUtil.openAppSettings(this);
                    Intent mIntent = new Intent(this, PermissionDialogActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("permissionKey", 99996);
                    String[] deniedPermissions = new String[forbidList.size()];
                    forbidList.toArray(deniedPermissions);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", deniedPermissions);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    Intent closeIntent = new Intent();
                    closeIntent.putExtra("closeType", 3);
                    closeIntent.putExtra("deniedPermissions", deniedPermissions);
                    if (!TextUtils.isEmpty(previewCamera)) {
                        closeIntent.putExtra("previewCamera", previewCamera);
                    }
                    setResult(Activity.RESULT_OK, closeIntent);
                }
                // Reached in every open-button case; when both lists are null or empty no result
                // was set, so the caller receives the default cancelled result.
                finish();
                break;
            default:
                break;
        }
    }
}
