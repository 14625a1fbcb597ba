/*
 * Publishes a finished video: it receives a title, a local video path and cover image bytes from
 * its launch intent. When the user taps publish, it goes through login first if needed. It then
 * requests an encrypted upload key from the server and uploads the video, followed by the cover,
 * through QiniuUploader. An UploadDialog shows progress and the final state. Control runs
 * onViewClicked or a loginSuccess event → requestUploadKey → uploadVideo → uploadCover →
 * showDownloadDialog(2). Both uploads poll the shared isCanale flag, and the dialog's close button
 * sets that flag while status is 1. The EventBus registration made in initParms is undone in
 * onDestroy.
 */
package com.velrerel.call.module.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.UploadKeyInfoBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.MyMakeActivity;
import com.velrerel.call.view.activity.MyUploadActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.support.core.ui.upload.dialog.UploadDialog;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.support.core.util.QiniuUploader;
import app.call.core.util.CommonUtil;
import app.call.core.ui.activity.LoginLauncher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

public class PublishVideoActivity extends BaseActivity {

    @BindView(R.id.close_btn)
    public ImageView mCloseBtn;
    @BindView(R.id.success_anim)
    public LottieAnimationView successAnim;
    @BindView(R.id.publish_btn)
    public TextView mPublishBtn;
    @BindView(R.id.no_publish_btn)
    public TextView mNoPublishBtn;

    public String title;
    public String uploadVideoPath;
    public byte[] coverByte;

    /**
     * Cancellation flag polled by both uploads. requestUploadKey resets it for each attempt, and
     * the dialog's close button sets it. While it is set, failure toasts are suppressed, because
     * the failure came from the user's own cancel.
     */
    public boolean isCanale = false;
    /**
     * Last phase passed to showDownloadDialog; the dialog's close callback reads it at click time
     * to choose between cancelling and opening the main screen.
     */
    public int status;

    /**
     * Each flag is set when its upload completes OK and is reset at the start of every attempt.
     */
    public boolean isUploadVideoSuccess = false;
    public boolean isUploadCoverSuccess = false;

    /**
     * Created on first use and reused, so a retry updates the same dialog instead of opening
     * another.
     */
    public UploadDialog mUploadDialog;
    public boolean isClickLogin = false;

    /**
     * The extra keys written here must match the ones read in initParms. Starting an activity from
     * a context that isn't a ContextThemeWrapper, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, String title, String uploadVideoPath, byte[] coverByte) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("VideoTitle", title);
        intent.putExtra("UploadVideoPath", uploadVideoPath);
        intent.putExtra("CoverByte", coverByte);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_publish_video;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initParms(Bundle parms) {
        // coverByte can be null if the caller passed null; uploadCover reports that as a failure
        // after the video has already uploaded.
        title = getIntent().getStringExtra("VideoTitle");
        uploadVideoPath = getIntent().getStringExtra("UploadVideoPath");
        coverByte = getIntent().getByteArrayExtra("CoverByte");
        // Registration lets onMessageEvent receive the loginSuccess broadcast after LoginLauncher
        // returns.
        registerEventBus(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @OnClick({R.id.close_btn, R.id.publish_btn, R.id.no_publish_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.publish_btn:
                // Set only when login is needed so the later loginSuccess event can resume the
                // publish.
                if (!UserManager.getInstance().isLogin()) {
                    isClickLogin = true;
                    LoginLauncher.start(this);
                } else {
                    requestUploadKey();
                }
                break;
            case R.id.no_publish_btn:
            case R.id.close_btn:
                // Closing and declining to publish behave the same way: both open MyMakeActivity
                // and finish this screen.
                startActivity(new Intent(this, MyMakeActivity.class));
                finish();
                break;
        }
    }


    /**
     * Runs on the main thread and ignores every other string. Both conditions are checked, so a
     * login started from somewhere else does not begin an upload here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String bean) {
        if (bean.equals("loginSuccess")) {
            if (UserManager.getInstance().isLogin() && isClickLogin) {
                isClickLogin = false;
                requestUploadKey();
            }
        }
    }

    private void requestUploadKey() {
        // Reset first so that a cancel from an earlier attempt doesn't abort the new uploads
        // immediately.
        isCanale = false;

        isUploadVideoSuccess = false;
        isUploadCoverSuccess = false;

        // Without a network connection it shows a toast and returns before any request is made.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        Call<ResponseDate<UploadKeyInfoBean>> uploadKey = ApiClient.getInstance().getUploadKey();
        // Recorded in the inherited NetRequestCallList alongside the activity's other requests.
        NetRequestCallList.add(uploadKey);

        uploadKey.enqueue(new ResponseCallback<ResponseDate<UploadKeyInfoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<UploadKeyInfoBean>> call, ResponseDate<UploadKeyInfoBean> response) {
                // Only a code of 200 with non-null data is accepted. The data is decrypted with
                // SecurityUtil.decryptResultDatae and then parsed by Gson. Every other outcome,
                // including a network failure, shows the same token-failure toast.
                if (200 == response.getCode() && response.getData() != null) {
                    UploadKeyInfoBean uploadKeyInfoBean = new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<UploadKeyInfoBean>() {
                    }.getType());
                    if (uploadKeyInfoBean != null) {
                        uploadVideo(uploadKeyInfoBean);
                    } else {
                        ToastUtil.showToast(BaseApp.getContext(), "获取token失败");
                    }
                } else {
                    ToastUtil.showToast(BaseApp.getContext(), "获取token失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<UploadKeyInfoBean>> call, Object error) {
                ToastUtil.showToast(BaseApp.getContext(), "获取token失败");
            }
        });
    }

    /**
     * Uploads the local file with the video key and token. A non-empty title travels as a Qiniu
     * custom variable, which requires the "x:" prefix.
     */
    private void uploadVideo(UploadKeyInfoBean uploadKeyInfoBean) {
        String videoKey = uploadKeyInfoBean.getVideoKey();
        String videoToken = uploadKeyInfoBean.getVideoToken();

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            params.put("x:title", title);
        }

        //显示弹窗
        showDownloadDialog(1);

        QiniuUploader.uploadFile(uploadVideoPath, videoKey, videoToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // A successful video upload chains straight into the cover upload. On failure the
                // dialog is dismissed and the chain stops.
                if (info.isOK()) {
                    isUploadVideoSuccess = true;
                    uploadCover(uploadKeyInfoBean);
                } else {
                    if (!isCanale) {
                        ToastUtil.showToast(BaseApp.getContext(), "上传失败！");
                    }
                    if (mUploadDialog != null) {
                        mUploadDialog.dismiss();
                    }
                }
            }
        }, new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                String status = key + ": " + percent;

                if (mUploadDialog != null) {
                    // Qiniu reports progress as a fraction from 0 to 1; for example 0.456 × 100 =
                    // 45.6, which the cast truncates to 45.
                    mUploadDialog.setProgress((int) (percent * 100));
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Polled by the SDK during the transfer; returning true ends the upload with a
                // non-OK result, which reaches complete above.
                return isCanale;
            }
        }));
    }

    private void uploadCover(UploadKeyInfoBean uploadKeyInfoBean) {
        // With no cover bytes, it shows a failure toast, dismisses the dialog and does not upload.
        if (coverByte == null) {
            ToastUtil.showToast(BaseApp.getContext(), "上传视频封面失败！");
            if (mUploadDialog != null) {
                mUploadDialog.dismiss();
            }
            return;
        }

        Logger.debug("ldvideo", "coverBytes大小：" + coverByte.length);

        String imgKey = uploadKeyInfoBean.getImgKey();
        String imgToken = uploadKeyInfoBean.getImgToken();

        HashMap<String, String> params = new HashMap<>();
        // Uses the image key and token from the same key response, with no custom params.
        QiniuUploader.uploadData(coverByte, imgKey, imgToken, params, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    isUploadCoverSuccess = true;

                    // Switches the existing dialog to phase 2, the finished state.
                    showDownloadDialog(2);
                } else {
                    if (!isCanale) {
                        ToastUtil.showToast(BaseApp.getContext(), "上传视频封面失败！");
                    }
                    if (mUploadDialog != null) {
                        mUploadDialog.dismiss();
                    }
                }
            }
        }, new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Cover progress is not forwarded to the dialog.
                String status = key + ": " + percent;
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCanale;
            }
        }));
    }

    /**
     * Records the phase, then re-attaches the listener on every call; the listener reads
     * this.status when clicked, not the value captured at this call.
     */
    private void showDownloadDialog(int status) {
        this.status = status;

        if (mUploadDialog == null) {
            mUploadDialog = new UploadDialog(PublishVideoActivity.this);
        }
        mUploadDialog.setOnClickListener(new UploadDialog.UploadDialogListener() {
            @Override
            public void onUploadListClick() {
                // The upload-list button opens MyUploadActivity and finishes this screen,
                // whichever phase is showing.
                Intent intent = new Intent(PublishVideoActivity.this, MyUploadActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCloseClick() {
                // 1: upload in progress, 2: upload finished
                if (PublishVideoActivity.this.status == 1) {
                    // Only raises the flag. The SDK then fails the running upload, and that
                    // upload's complete handler dismisses the dialog without a toast.
                    isCanale = true;
                } else if (PublishVideoActivity.this.status == 2) {
                    Intent intent2 = new Intent(PublishVideoActivity.this, MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                }
            }
        });
        mUploadDialog.showStatus(status);
    }
}
