/*
 * Shows a dialog explaining how to turn on a permission by hand, with a tip line, an optional
 * three-step panel or a list of guide texts, and a guide animation. The host calls
 * setPermissionKey, which builds an HTML tip for the permission type and then calls refreshTips.
 * refreshTips uses the device maker, the OS build and any OpenRuleItem for the type to choose
 * which of the tip text, step panel and list are visible, then sizes and loads the animation. Taps
 * on the close icon or the transparent backdrop go to the CloseListener when one is set.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.action.OpenRuleItem;
import com.velrerel.call.adapter.PermissionTipsAdapter;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.image.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import app.call.core.util.DensityUtil;

/**
 * 手动开启权限说明弹窗
 */
public class PermiHandShowDialogView extends RelativeLayout {
    /**
     * Kept for inflating the layout and for loading the animation image in refreshTips.
     */
    public Context context;
    /**
     * Last key passed to setPermissionKey; refreshTips compares it with PermissionType values
     * through getValue() to pick its branches.
     */
    public int permissionType;
    /**
     * HTML built by setPermissionKey and rendered with Html.fromHtml; it is null until
     * setPermissionKey has run.
     */
    public String tipHtml;
    /**
     * Shows the OpenRuleItem guide texts, and only on non-Huawei devices.
     */
    public RecyclerView recyclerView;
    public PermissionTipsAdapter tipsAdapter;
    /**
     * Step rows of the default-app-setting panel; they are looked up in refreshTips only on Huawei
     * devices and stay null elsewhere.
     */
    public TextView permissionText1, permissionText2, permissionText3;


    /**
     * Receives dismiss requests; the view never hides or removes itself.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * May be null; both click handlers check it before calling.
     */
    public CloseListener closeListener;


    public RelativeLayout transparentView;
    public ImageView closeBtn;
    public GifImageView gifView;
    public TextView tipText;
    /**
     * Panel holding the three step texts; in some Huawei self-startup cases it is shown instead of
     * tipText.
     */
    public LinearLayout defaultAppSettingView;

    public PermiHandShowDialogView(Context context) {
        this(context, null);
    }

    public PermiHandShowDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermiHandShowDialogView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        inflateLayout();
    }

    private void inflateLayout() {
        // Inflating with this as the root attaches the children directly to this RelativeLayout,
        // so findViewById in bindViews can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_permi_hand_show_dialog, this);
        bindViews();
    }

    private void bindViews() {

        transparentView = findViewById(R.id.transparent_view);
        closeBtn = findViewById(R.id.iv_close);
        gifView = findViewById(R.id.iv_permission_settinggif);
        tipText = findViewById(R.id.tv_permission_text);
        defaultAppSettingView = findViewById(R.id.default_app_setting_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        // The adapter starts with no data; refreshTips fills it through setNewData.
        tipsAdapter = new PermissionTipsAdapter(null);
        recyclerView.setAdapter(tipsAdapter);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after construction is
                // still used.
                if (getClickListener(PermiHandShowDialogView.this) != null) {
                    getClickListener(PermiHandShowDialogView.this).onClose();
                }
            }
        });

        // A tap on the backdrop outside the dialog body closes it in the same way as the close
        // icon.
        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener(PermiHandShowDialogView.this) != null) {
                    getClickListener(PermiHandShowDialogView.this).onClose();
                }
            }
        });

    }

    /**
     * Static accessor used by the anonymous click handlers.
     */
    public static CloseListener getClickListener(PermiHandShowDialogView view) {
        return view.closeListener;
    }

    /**
     * Overloads View.setOnClickListener with a CloseListener parameter; passing a
     * View.OnClickListener reaches the inherited method and leaves closeListener unchanged.
     */
    public void setOnClickListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Every branch assigns tipHtml, so refreshTips never renders a null tip after this call. Most
     * wordings ask the user to find the app name, shown in red, and switch it on; the lock-screen
     * type asks to switch it off instead.
     */
    public void setPermissionKey(int permissionKey) {
        this.permissionType = permissionKey;
        if (permissionType == PermissionType.TYPE_OVERLAY.getValue()) {
            this.tipHtml = "开启 <font color='#fe2f57'>【在其他应用上层显示】</font>";
        } else if (this.permissionType == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
            this.tipHtml = "开启 <font color='#fe2f57'>【允许修改系统设置】</font>";
        } else if (this.permissionType == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
            this.tipHtml = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】" +
                    "</font> 并开启";

        } else if (this.permissionType == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
            this.tipHtml = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】" +
                    "</font> 并关闭";
        } else if (this.permissionType == PermissionType.TYPE_SELF_STARTUP.getValue()) {
            // From Android O on, the tip adds a line break and asks the user to turn off automatic
            // management and then enable three items.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.tipHtml = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】" +
                        "</font>，关闭自动管理<br>" + "并开启以下三项";
            } else {
                this.tipHtml = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】" +
                        "</font> 并开启";
            }
        } else if (1012 == this.permissionType) {
            if (Utils.is_meizu()){
                this.tipHtml = "找到 <font color='#fe2f57'>【无障碍】-【" + AppInfoUtil.getAppName() + "】" +
                        "</font> 并开启";
            }else {
                this.tipHtml = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】" +
                        "</font> 并开启";
            }
        }else {
            this.tipHtml = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】" +
                    "</font> 并开启";
        }
        // refreshTips reads both permissionType and tipHtml, so it must run after both have been
        // assigned.
        refreshTips();
    }

    /**
     * On Huawei devices it shows either tipText or the three-step panel. On other devices it shows
     * the rule item's guide list when that list is non-empty, and tipText otherwise. The
     * animation's height and drawable are then chosen last.
     */
    private void refreshTips() {
        if (Utils.is_huawei()) {
            // Default step texts; only the two self-startup sub-cases below replace them.
            String text1 = "进入 <font color='#fe2f57'>【默认应用设置】</font>";
            String text2 = "进入 <font color='#fe2f57'>【拨号】</font>";
            String text3 = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() +
                    "】</font> 并设置";
            //华为机型自启动检测
            if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Removes the product-name prefix and its space, leaving the version part of
                    // the build display string.
                    String dis = Build.DISPLAY.replace(Build.PRODUCT+" ","");
                    if (!TextUtils.isEmpty(dis)) {
                        // 取括号前的版本号并去掉点号，转成数字比较
                        String version = dis.substring(0, dis.contains("(") ? dis.indexOf("(") : dis.length()).replace(".", "");
                        int versionInt = 0;
                        try {
                            // An unparseable version leaves versionInt at 0, so the else branch
                            // shows the plain tipText.
                            versionInt = Integer.parseInt(version);
                        } catch (Exception e) {
                        }
                        // When dis is empty, neither view's visibility is changed here.
                        if (versionInt >= 900181) {
                            tipText.setVisibility(GONE);
                            defaultAppSettingView.setVisibility(VISIBLE);
                            text1 = "进入 <font color='#fe2f57'>【应用启动管理】</font>";
                            text2 = "找到 <font color='#fe2f57'>【" + AppInfoUtil
                                    .getAppName() + "】</font>，关闭自动管理";
                            text3 = "开启以下三项";

                        } else {
                            tipText.setVisibility(VISIBLE);
                            defaultAppSettingView.setVisibility(GONE);
                        }
                    }
                } else {
                    String str = Build.DISPLAY;
                    // Exact match against a single build display string; every other pre-P build
                    // shows the plain tip.
                    if (str.equals("BLN-AL40C00B143")) {
                        tipText.setVisibility(GONE);
                        defaultAppSettingView.setVisibility(VISIBLE);
                        text1 = "进入 <font color='#fe2f57'>【权限】</font>";
                        text2 = "点击 <font color='#fe2f57'>【设置单项权限】</font>";
                        text3 = "找到 <font color='#fe2f57'>【应用自动启动】</font>，并开启";
                    } else {
                        tipText.setVisibility(VISIBLE);
                        defaultAppSettingView.setVisibility(GONE);
                    }
                }

            } else {
                tipText.setVisibility(VISIBLE);
                defaultAppSettingView.setVisibility(GONE);
            }
            // The step texts are set on every Huawei call, even while their panel is hidden.
            permissionText1 = findViewById(R.id.tv_permission_text1);
            permissionText2 = findViewById(R.id.tv_permission_text2);
            permissionText3 = findViewById(R.id.tv_permission_text3);
            permissionText1.setText(Html.fromHtml(text1));
            permissionText2.setText(Html.fromHtml(text2));
            permissionText3.setText(Html.fromHtml(text3));
            tipText.setText(Html.fromHtml(tipHtml));
        } else {
            // Off Huawei, the rule item for the type decides, and a non-empty guide list takes
            // priority over the tip text.
            OpenRuleItem item = ActionManager.getOpenRuleItem(permissionType);
            if (item != null) {
                List<String> list = item.guide_text;
                if (list != null && list.size() > 0) {
                    tipsAdapter.setNewData(list);
                    tipText.setVisibility(GONE);
                    defaultAppSettingView.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                } else {
                    tipText.setVisibility(VISIBLE);
                    defaultAppSettingView.setVisibility(GONE);
                    recyclerView.setVisibility(GONE);
                    tipText.setText(Html.fromHtml(tipHtml));
                }
            } else {
                tipText.setVisibility(VISIBLE);
                defaultAppSettingView.setVisibility(GONE);
                recyclerView.setVisibility(GONE);
                tipText.setText(Html.fromHtml(tipHtml));
            }
        }
        // Casts to RelativeLayout.LayoutParams, so gifView's parent must be a RelativeLayout; the
        // height is written into the existing params object.
        LayoutParams gifViewLp = (LayoutParams) gifView.getLayoutParams();
        // vivo and Xiaomi always get the generic 110dp animation, whatever the permission type.
        if (Utils.is_vivo() || Utils.is_xiaomi()) {
            gifViewLp.height = (DensityUtil.dipToPx(BaseApp.getContext(),
                    110.0F));
            ImageLoader.loadImage(context, R.drawable.ld_guide_open_permission, gifView);
        } else {
            // Self-startup on Android O and later uses a taller dedicated animation: 120dp on OPPO
            // devices and 140dp on all others.
            if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(Utils.is_oppo()){
                    gifViewLp.height = (DensityUtil.dipToPx(BaseApp.getContext(),
                            120.0F));
                    ImageLoader.loadImage(context, R.drawable.dialog_permission_oppo_gif, gifView);
                }else {
                    gifViewLp.height = (DensityUtil.dipToPx(BaseApp.getContext(),
                            140.0F));
                    ImageLoader.loadImage(context, R.drawable.guide_open_selfup_permission, gifView);
                }

            } else {
                gifViewLp.height = (DensityUtil.dipToPx(BaseApp.getContext(),
                        110.0F));
                ImageLoader.loadImage(context, R.drawable.ld_guide_open_permission, gifView);
            }
        }

    }
}
