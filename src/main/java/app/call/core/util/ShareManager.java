package app.call.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrerel.call.data.bean.VideoInfoBean;

import java.io.File;

import app.call.core.config.UserManager;

/**
 * Sharing to WeChat, Moments, QQ, Qzone and Douyin through the system share sheet of the target
 * app (the chooser when it is not installed). A callback hears of success once the share screen
 * was opened. Videos for Douyin are downloaded first, with progress.
 */
public class ShareManager {

    private static final String SHARE_VIDEO_URL = "http://h5.example/share_video.html";
    private static final String INVITE_URL = "http://h5.example/invite.html";
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private static final ShareManager INSTANCE = new ShareManager();

    public interface ShareCallback {
        void onShareSuccess();
    }

    public interface ShareVideoListener {
        void onDownloadStart(String savePath);

        void onDownloadProgress(Progress progress);

        void onDownloadComplete();

        void onDownloadFailed();

        /** The Douyin result: extras "isSuccess" (boolean) and "code" (int, 0 = done). */
        void onShareResult(Intent data);
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** Shares a video's page, e.g. share_video.html?vid=..&platform=WEIXIN&deviceid=.. */
    public void shareLink(Context context, String imageUrl, String vid, SHARE_MEDIA media, ShareCallback callback) {
        String url = SHARE_VIDEO_URL + "?vid=" + Uri.encode(vid) + "&platform=" + media + "&deviceid=" + CommonUtil.getDeviceId();
        shareLink(context, url, AppInfoUtil.getAppName(), "", imageUrl, media, callback);
    }

    /** Shares a web page with its title and description (the icon is for SDKs that show a card). */
    public void shareLink(Context context, String url, String title, String desc, String iconUrl,
                          SHARE_MEDIA media, ShareCallback callback) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append('\n');
        }
        text.append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        send(context, intent, packageOf(media), callback);
    }

    public void shareImage(Context context, SHARE_MEDIA media, Bitmap bitmap, ShareCallback callback) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                AppInfoUtil.getAppName(), null);
        if (uri == null) {
            ToastUtil.showErrorToast(context, "分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send(context, intent, packageOf(media), callback);
    }

    /** Downloads a theme's composed video and shares it to Douyin. */
    public void shareVideo(Activity activity, String videoUrl, ShareVideoListener listener) {
        downloadAndShare(activity, videoUrl, listener);
    }

    public void shareVideo(Activity activity, VideoInfoBean video, ShareVideoListener listener) {
        downloadAndShare(activity, video.getUrl(), listener);
    }

    /** Shares the invite page to WeChat or QQ; once shared, the "invite" gold task is done. */
    public void shareInvite(SHARE_MEDIA media, final Context context) {
        String url = INVITE_URL + "?token=" + Uri.encode(UserManager.getInstance().getToken());
        String name = AppInfoUtil.getAppName();
        shareLink(context, url, name, "邀请你一起用" + name, "", media, new ShareCallback() {
            @Override
            public void onShareSuccess() {
                AppInfoUtil.completeTask("invite", context);
            }
        });
    }

    /**
     * Draws a share card that is not on screen: the view is laid out at width x height pixels
     * and drawn into a new bitmap.
     */
    public Bitmap createShareBitmap(Activity activity, View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** As above, screen-wide and as tall as the view wants to be. */
    public Bitmap createShareBitmap(Activity activity, View view) {
        int width = DensityUtil.getScreenWidth(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return createShareBitmap(activity, view, width, view.getMeasuredHeight());
    }

    private void downloadAndShare(final Activity activity, String videoUrl, final ShareVideoListener listener) {
        if (TextUtils.isEmpty(videoUrl)) {
            listener.onDownloadFailed();
            return;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final String fileName = "share_" + System.currentTimeMillis() + ".mp4";
        final File file = new File(dir, fileName);
        listener.onDownloadStart(file.getAbsolutePath());
        PRDownloader.download(videoUrl, dir.getAbsolutePath(), fileName).build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        if (progress.totalBytes > 0) {
                            listener.onDownloadProgress(progress);
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        listener.onDownloadComplete();
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        boolean opened = send(activity, intent, DOUYIN_PACKAGE, null);
                        Intent result = new Intent();
                        result.putExtra("isSuccess", opened);
                        result.putExtra("code", opened ? 0 : -1);
                        listener.onShareResult(result);
                    }

                    @Override
                    public void onError(Error error) {
                        listener.onDownloadFailed();
                    }
                });
    }

    private static String packageOf(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "com.tencent.mm";
        }
        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            return "com.tencent.mobileqq";
        }
        return null;
    }

    /** Opens the target app's share screen, or the chooser; true when something was opened. */
    private static boolean send(Context context, Intent intent, String targetPackage, ShareCallback callback) {
        Intent launch = intent;
        if (targetPackage != null && CommonUtil.isInstalled(context, targetPackage)) {
            intent.setPackage(targetPackage);
        } else {
            launch = Intent.createChooser(intent, "分享到");
        }
        if (!(context instanceof Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(launch);
        } catch (Exception e) {
            Logger.error(e);
            ToastUtil.showErrorToast(context, "分享失败");
            return false;
        }
        if (callback != null) {
            callback.onShareSuccess();
        }
        return true;
    }
}
