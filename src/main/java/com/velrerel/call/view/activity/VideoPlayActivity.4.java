package com.velrerel.call.view.activity;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.core.app.ActivityCompat;
import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.data.bean.CallshowRringBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import app.downloader.DownloadRequestBuilder;
import com.velrerel.call.ad.AdConfig;
import core.callshow.base.config.BuildConfig;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.media.player.PlayerManager;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.callshow.common.util.RingSetter;
import app.call.core.util.ShareManager;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import core.callshow.base.util.rom.LegacyPermissionChecker;
import core.callshow.base.ui.widget.dialog.AdUnlockDialog;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.call.common.ui.dialog.guide.GuideDialog;
import core.callshow.base.ui.widget.dialog.LessDownloadDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.callshow.common.ui.widget.dialog.SetCallShowDialog;
import core.callshow.base.ui.widget.dialog.SetSuccessDialog;
import java.util.ArrayList;
import java.util.List;
import org.litepal.LitePal;

public class    VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {

    public int downloadId;
    public DownloadDialog downloadDialog;
    public GuideDialog mGuideDialog;
    /**
     * setType defaults to 12, matching target types 2 and 4.
     */
    public  int setType =12;
    /**
     * 24 is the all-contacts path and 25 the specified-contacts path. A failure resets this to 24.
     */
    public  int setPeopleType =24;
    public boolean setCallApp = false;
    public boolean isForbid;
    public int channel;
    public List<String> infoList = new ArrayList<>();
    public VideoInfoBean mCurrentVideoInfoBean;
    public boolean needAd = AdConfig.isAdEnabled();
    public SetCallShowDialog mSetCallShowDialog;
    public boolean isSetCall = false;
    public LessDownloadDialog mDialog;
    public String mVid;
    public VideoPageViewHolder mVideoPageViewHolder;

    /**
     * The dialog is created lazily and reused. Progress is updated even while the activity
     * finishes, and a null title keeps the previous name.
     */
    private void showDownloadDialog(int progress, String title) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.setProgress(progress);
        if (!isFinishing()) {
            downloadDialog.show();
        }
        if (title != null) {
            downloadDialog.setVideoName(title);
        }
    }

    private void showSetSuccessTip() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (BuildConfig.defaultCallCheckEnabled) {
            // The counter only grows when the check is enabled. Because it is incremented before
            // the test further down, the default-dialer tip can appear on successes 1 to 3 and
            // stops from the 4th.
            AppConfig.setSetSuccessCount(AppConfig.getSetSuccessCount() + 1);
        }
        if(mCurrentVideoInfoBean!=null){
            AppConfig.setCameraType(mCurrentVideoInfoBean.isCameraType());
            // A camera video with selected contacts is written to those contacts under a fixed
            // name. Without contacts, it becomes the global camera video path.
            if(infoList!=null&&infoList.size()!=0&&mCurrentVideoInfoBean.isCameraType()){
                setVideoToContacts(mCurrentVideoInfoBean.getUrl(),"透明主题");
            }else {
                if(mCurrentVideoInfoBean.isCameraType()){
                    AppConfig.setCameraVideoPath(mCurrentVideoInfoBean.getUrl());
                }
            }
        }
        // The guide click is reported once. The pending flag is cleared after tracking, so later
        // successes do not report it again.
        if (AppConfig.isGuideClickPending()) {
            String param4 = "";
            // param4 stays empty when channel is 0; otherwise it is the decimal text, so 7 gives
            // "7".
            if (channel != 0) {
                param4 += channel;
            }
            if (AppConfig.getGuideVersion() == 2) {
                EventTracker.trackEvent("click", "guide_b", "", param4, "", "b12");
                ClickTracker.trackClick("cp_dld_click", "guide_b", "b12");

            } else {
                EventTracker.trackEvent("click", "guide", "", param4, "", "a12");
                ClickTracker.trackClick("cp_dld_click", "guide", "a12");
            }
            AppConfig.setGuideClickPending(false);
        }
        if (isSetCall) {
            SetSuccessDialog successDialog = new SetSuccessDialog(this);
            successDialog.setAcceptOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSetCallshowView();
                }
            });
            successDialog.show();
        } else {
            ToastUtil.showSuccess(BaseApp.getContext(), "设置成功");
        }
        if (!AppConfig.isGuideFinished()) {
            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(this);
                // The status bar styling is skipped on API 22 only.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ImmersionBar.with(this, mGuideDialog)
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .init();
                }
            }
            if(!isFinishing()){
                mGuideDialog.showGuide(1);
            }
        } else if (BuildConfig.defaultCallCheckEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
                !PermissionChecker2.isDefaultDialer(this) && AppConfig.getSetSuccessCount() < 4) {//设置时是否判断权限
            showDefaultCallPhoneTip();
        }
        if (mCurrentVideoInfoBean.getIsLike() != 1) {
            videoLike(false);
        }
        if (null != mCurrentVideoInfoBean) {
            setCallShowInView(1, mCurrentVideoInfoBean.getVid());
        }
    }

    /**
     * On failure, the pending download is cancelled and the choice is reset to setPeopleType 24,
     * so the next attempt starts on the all-contacts path.
     */
    private void showSetFailTip() {
        ToastUtil.showError(BaseApp.getContext(), "设置失败");
        if (!AppConfig.isGuideFinished()) {
            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(this);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ImmersionBar.with(this, mGuideDialog)
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .init();
                }
            }
            if(!isFinishing()){
                mGuideDialog.showGuide(0);
            }
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        DownloadRequestBuilder.cancel(downloadId);
        setPeopleType =24;
        if (null != mCurrentVideoInfoBean) {
            // In wallpaper mode the failure is reported as a wallpaper action rather than a call
            // show action.
            if(null!=mVideoPageViewHolder&&mVideoPageViewHolder.isWallpaperMode()){
                setWallpaperInView(0, mCurrentVideoInfoBean.getVid());
            }else {
                setCallShowInView(0, mCurrentVideoInfoBean.getVid());
            }
        }
        // Tracked events are flushed here because the user may leave right after a failure.
        EventTracker.flush();
    }


    /**
     * The path and name go to UserManager, and action 2 is reported with the file name taken from
     * the cover.
     */
    private void setCallVideo(String videoPath, String videoName, String cover){
        UserManager.getInstance().setVideoPath(videoPath);
        UserManager.getInstance().setVideoName(videoName);
        // A null or empty cover is stored as an empty string.
        AppConfig.setCallShowCover(TextUtils.isEmpty(cover) ? "" : cover);
        AppInfoUtil.reportAction(2, -1, VidUtils.getFileName(cover), 0L);

    }


    private void shareToDouyin() {
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        PermissionUtil.requestPermissions(VideoPlayActivity.this, 0, permissions, new PermissionUtil.PermissionCallback() {

            @Override
            public void onDenied() {
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();
                List<String> notGrant = new ArrayList<>();
                // Only permissions that are still missing after the denial are collected.
                for (String p : permissions) {
                    if (PermissionUtil.hasPermissions(VideoPlayActivity.this, new String[]{p})) {
                        continue;
                    }
                    notGrant.add(p);
                }
                if (notGrant.size() > 0) {
                    int size = notGrant.size();
                    String[] deniedPermissions = new String[size];
                    notGrant.toArray(deniedPermissions);
                    for (int i = 0; i < size; i++) {
                        // When no rationale would be shown, the permission goes to forbidList;
                        // otherwise it goes to requestList. isForbid ends up holding the result
                        // for the last denied permission in array order.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoPlayActivity.this, deniedPermissions[i])) {
                            forbidList.add(deniedPermissions[i]);
                            isForbid = true;
                        } else {
                            requestList.add(deniedPermissions[i]);
                            isForbid = false;
                        }
                    }
                    Intent intent = new Intent(VideoPlayActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions",
                            deniedPermissions);
                    bundle.putStringArrayList("forbidList",
                            (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList",
                            (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);
                } else {
                    ShareManager.getInstance().shareVideo(VideoPlayActivity.this, mCurrentVideoInfoBean,onShareVideoListener);
                }
            }

            @Override
            public void onGranted() {
                ShareManager.getInstance().shareVideo(VideoPlayActivity.this, mCurrentVideoInfoBean,onShareVideoListener);
            }
        });

    }

    /**
     * No event is sent for an empty vid.
     */
    private void setClickVideo(String vid, String action) {
        if (!TextUtils.isEmpty(vid)) {
            String param4 = "";
            if (channel != 0) {
                param4 += channel;
            }
            EventTracker.trackEvent("click", "video", vid, param4, "", action);
        }
    }


    public AdUnlockDialog mAdUnLockDialog = null;

    /**
     * 展示广告解锁弹框（封装）
     */
    private void showAd2UnLock(String uid) {
        mAdUnLockDialog = new AdUnlockDialog(VideoPlayActivity.this);
        mAdUnLockDialog.createDialog(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onConfirm() {
                if (null != mAdUnLockDialog) {
                    if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                        ToastUtil.showError(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                        mAdUnLockDialog.dismiss();
                    } else {
                        initUnLockAd(uid);
                        mAdUnLockDialog.dismiss();
                    }
                }
            }

            @Override
            public void onClickClose() {
                if (null != mAdUnLockDialog) {
                    mAdUnLockDialog.dismiss();
                }
                // Closing resumes playback. The confirm path leaves playback to the ad flow.
                PlayerManager.getInstance().resume();
            }
        });
    }





    private void showLessDownloadCountDialog() {
        if (mDialog == null) {
            mDialog = new LessDownloadDialog(this, new LessDownloadDialog.LessDownloadListener() {
                @Override
                public void onConfirm() {
                    if (!CommonUtil.isNetworkAvailable(BaseApp.getContext())) {
                        ToastUtil.showError(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                        mDialog.dismiss();
                    } else {
                        initDownloadAd();
                        mDialog.dismiss();
                    }
                }

                @Override
                public void close() {
                    // Closing drops the instance, so the next call builds a fresh dialog. Confirm
                    // only dismisses, and the dialog is reused.
                    mDialog.dismiss();
                    mDialog=null;
                }

            });
        }
        // needAd is read once, when the activity is created. With ads disabled, the dialog is
        // built but never shown.
        if(needAd){
            mDialog.show();
        }
    }


    private void showAccessbilityInterruptDialog() {
        Intent intent = new Intent(this, PermissionHandStepDialogActivity.class);
        startActivityForResult(intent,17);
    }

    private void showCallShowDialog() {
        // For camera videos, API levels below M and the matched ROM reporting "V3.0" require
        // LegacyPermissionChecker first. Without that permission nothing happens and no message is
        // shown.
        if (null != mCurrentVideoInfoBean && mCurrentVideoInfoBean.isCameraType()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if(LegacyPermissionChecker.hasPermission()){
                    checkPermissionAndSetCallshow(true);
                }
            } else {
                if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                    if (TextUtils.equals("V3.0", RomInfoManager.getSystemPropertiesByKey("ro.build.version.opporom"))) {
                        if(LegacyPermissionChecker.hasPermission()){
                            checkPermissionAndSetCallshow(true);
                        }
                    } else {
                        checkPermissionAndSetCallshow(true);
                    }
                } else {
                    checkPermissionAndSetCallshow(true);
                }
            }
        } else {
            checkPermissionAndSetCallshow(true);
        }
    }

    private void showSetCallshowView() {
        if (isFinishing()) {
            return;
        }
        if (mSetCallShowDialog == null) {
            mSetCallShowDialog = new SetCallShowDialog(this);
        }
        // The listener is replaced on every call, while the dialog instance is reused.
        mSetCallShowDialog.setOnSetCallShowListener(new SetCallShowDialog.SetCallShowListener() {
            @Override
            public void onSelected(int setPeopleTypeNum, int setToWhereType) {
                // Choice 1 sets setPeopleType 24 and runs checkToFixPermission. Choice 2 sets 25
                // and runs checkIsCanRead.
                if (setPeopleTypeNum == 1) {
                    //走所有联系人的弹框
                    setCallShowInView(4, mVid);
                    setPeopleType = 24;

                    // Targets 1 and 3 map to 13, 2 and 4 map to 12, and 5 maps to 23. Any other
                    // value keeps the previous setType.
                    if (setToWhereType == 1 || setToWhereType == 3) {
                        setType = 13;
                    } else if (setToWhereType == 2 || setToWhereType == 4) {
                        setType = 12;
                    } else if(setToWhereType == 5) {
                        setType = 23;
                    }
                    checkToFixPermission();
                } else if (setPeopleTypeNum == 2) {
                    //走指定引导的弹窗
                    setCallShowInView(5, mVid);
                    setPeopleType =25;
                    if (setToWhereType == 1 || setToWhereType == 3) {
                        setType = 13;
                    } else if (setToWhereType == 2 || setToWhereType == 4) {
                        setType = 12;
                    }else if(setToWhereType == 5) {
                        setType = 23;
                    }
                    checkIsCanRead();
                }
                // This runs after the check call and reports action 2, 3 or 6 for setType 12, 13
                // or 23. For an unknown people choice it reports the setType left from before.
                switch (setType) {
                    case 12:
                        setCallShowInView(2, mVid);
                        break;
                    case 13:
                        setCallShowInView(3, mVid);
                        break;
                    case 23:
                        setCallShowInView(6, mVid);
                        break;
                }
            }
        });
        mSetCallShowDialog.show();
    }

    /**
     * 提示开启来电秀必须修复权限，或改为只换铃声
     */
    private void showFirstCloseAutoFixPermissionTip() {
        if(!isFinishing()){
            new CallSetTipDialog(this).showTip(R.drawable.ld_permission_last_step_tip,"开启来电秀必须修复权限哦!\n不想开权限？试试只换铃声吧！","","先去逛逛","只换铃声",
                    new CallSetTipDialog.CallSetTipListener() {

                        @Override
                        public void onConfirm() {
                            // Choosing ring only turns call show off and closes this screen.
                            // Cancel and close both count as a failed set.
                            AppConfig.setCallShowEnabled(false);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            showSetFailTip();
                        }

                        @Override
                        public void onClose() {
                            showSetFailTip();
                        }
                    });
            // The flag is set as soon as the tip is shown, whatever the user picks.
            AppConfig.setFirstCloseTipShown(true);
        }
    }

    /**
     * 默认通话app，提示用户去设置默认通话app
     */
    private void showDefaultCallPhoneTip() {
        //去开启权限
        new CallSetTipDialog(this).showTip(R.drawable.ld_permission_change_call,"建议开启来电页面替换权限\n防止来电秀失效哦","","下次再说","立即开启",
            new CallSetTipDialog.CallSetTipListener() {

            @Override
            public void onConfirm() {
                PermissionChecker2.requestDefaultDialer(VideoPlayActivity.this);
                // This flag records that the default dialer request was launched.
                setCallApp = true;
            }

            @Override
            public void onCancel() {
                ToastUtil.showInfo(BaseApp.getContext(),"设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
            }

            @Override
            public void onClose() {
                ToastUtil.showInfo(BaseApp.getContext(),"设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
            }
        });
    }

    /**
     * 设置录制的视频为通话秀
     */
    private void setCameraCall() {
        AppConfig.setCameraType(mCurrentVideoInfoBean.isCameraType());

    }

    /**
     * 设置视频到通讯录
     */
    private void setVideoToContacts(String path, String name) {
        // Each key is a contact id. Only the first matching ContactsBean is used, and ids with no
        // stored contact are skipped.
        for (String key : infoList) {
            List<ContactsBean> contactsBeans = LitePal.where("contarct_id = ?", key).find(ContactsBean.class);
            if (contactsBeans == null || contactsBeans.size() == 0) {
                continue;
            }
            //获取数据库中该联系人的所有手机号
            List<String> phoneList = contactsBeans.get(0).getPhoneNumber();

            for (String phone : phoneList) {
                PhoneNumberBean data = new PhoneNumberBean();
                data.setContarct_id(contactsBeans.get(0).getContarct_id());
                data.setVideoName(name);
                data.setPhoneNumber(phone);
                data.setVideoPath(path);
                // An existing row for the same number is overwritten by id, so repeating the call
                // adds no duplicate rows.
                List<PhoneNumberBean> tempData = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class);
                if (tempData.size() != 0) {
                    data.update(tempData.get(0).getId());
                } else {
                    data.save();
                }
                Logger.debug("ldvideo", "phone:" + phone + " " + data.getVideoName()+contactsBeans.get(0).getContarct_id());
            }
        }
    }

    private void setCallRing(String path, String name) {

        // Only a non-empty infoList combined with setPeopleType 25 takes the per-contact branch.
        // Every other case sets the device-wide ringtone, including the default setPeopleType 24
        // with contacts still selected.
        if (null == infoList || infoList.size() == 0 || setPeopleType !=25) {
            try {
                // Ring names keep at most 8 title characters, so "ABCDEFGHIJ" becomes "ABCDEFGH".
                // A null name throws here and ends in the failure toast below.
                String videoName = name.length()>8?name.substring(0,8):name;
                CallshowRringBean ringBean = new CallshowRringBean();
                ringBean.setRing_name(AppInfoUtil.getAppName()+"—"+videoName);
                ringBean.setRing_path(path);
                ringBean.setDate(System.currentTimeMillis());
                // A return value of exactly 1 counts as success. Any other value shows the failure
                // toast, and the stored ring name and path stay as they were.
                if (new RingSetter().setRing(this, ringBean , RingtoneManager.TYPE_RINGTONE) == 1) {
                    showSetSuccessTip();
                    // The stored ring name is the full title, not the truncated name given to the
                    // ring bean.
                    AppConfig.setRingName(mCurrentVideoInfoBean.getTitle());
                    AppConfig.setRingPath(path);
                } else {
                    ToastUtil.showError(BaseApp.getContext(),"铃声设置失败！");
                }
            } catch (Exception e) {
                ToastUtil.showError(BaseApp.getContext(),"铃声设置失败！");

            }

        } else {
            PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionUtil.PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {
                    // The permission is checked again before any contact is written. If it is
                    // still missing, nothing happens and no tip is shown.
                    if (PermissionUtil.hasPermissions(VideoPlayActivity.this,new String[]{Manifest.permission.WRITE_CONTACTS})) {
                        RingSetter.setRingForContacts(VideoPlayActivity.this, path, mCurrentVideoInfoBean.getTitle(), infoList);
                        for (String key : infoList) {
                            List<ContactsBean> contactsBeans = LitePal.where("contarct_id = ?", key).find(ContactsBean.class);
                            if (contactsBeans == null || contactsBeans.size() <= 0) {
                                continue;
                            }
                            //获取数据库中该联系人的所有手机号
                            List<String> phoneList = contactsBeans.get(0).getPhoneNumber();
                            for (String phone : phoneList) {
                                PhoneNumberBean data;
                                // Rows are matched by phone number, and only the first match is
                                // updated. A number with no row gets a new row tied to this
                                // contact.
                                List<PhoneNumberBean> tempData = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class);
                                if (tempData.size() != 0) {
                                    data=tempData.get(0);
                                    data.setBellName(mCurrentVideoInfoBean.getTitle());
                                    data.setBellPath(path);
                                    data.update(tempData.get(0).getId());
                                } else {
                                    data= new PhoneNumberBean();
                                    data.setContarct_id(contactsBeans.get(0).getContarct_id());
                                    data.setBellName(mCurrentVideoInfoBean.getTitle());
                                    data.setBellPath(path);
                                    data.setPhoneNumber(phone);
                                    data.save();
                                }
                                Logger.debug("ldvideo", "phone:" + phone + " " + data.getVideoName());
                            }
                        }
                        // The list is emptied before the success tip. showSetSuccessTip therefore
                        // sees no contacts and, for a camera video, stores the global camera path
                        // instead of writing contacts.
                        infoList.clear();
                        showSetSuccessTip();
                    }
                }
            });

        }
    }


    private void setWallpaperInView(int actionType, String vid) {
        EventTracker.trackAction("setWallpaper", String.valueOf(actionType), vid, "", "");
    }
}
