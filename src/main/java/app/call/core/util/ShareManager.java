package app.call.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velrerel.call.data.bean.VideoInfoBean;

import java.io.File;
import java.util.ArrayList;

import app.call.core.config.UserManager;

/**
 * Sharing through the share SDKs: links and images to WeChat, Moments, QQ and Qzone with the
 * Umeng share SDK (the callback hears of a finished share), videos to Douyin with its open SDK
 * after downloading them with progress (Douyin answers through TikTokEntryActivity, which hands
 * the result to the screen's ShareVideoListener.onShareResult).
 */
public class ShareManager {

    private static final String SHARE_VIDEO_URL = "http://h5.example/share_video.html";
    private static final String INVITE_URL = "http://h5.example/invite.html";
    /** Douyin answer states that TikTokEntryActivity routes to the theme or the video screen. */
    private static final String STATE_THEME = "theme";
    private static final String STATE_VIDEO = "shortVideo";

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

    /** Shares a web page with its title, description and icon. */
    public void shareLink(Context context, String url, String title, String desc, String iconUrl,
                          SHARE_MEDIA media, ShareCallback callback) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        if (!TextUtils.isEmpty(iconUrl)) {
            web.setThumb(new UMImage(activity, iconUrl));
        }
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener(activity, callback)).share();
    }

    public void shareImage(Context context, SHARE_MEDIA media, Bitmap bitmap, ShareCallback callback) {
        Activity activity = activityOf(context);
        if (activity == null || bitmap == null) {
            return;
        }
        new ShareAction(activity).setPlatform(media).withMedia(new UMImage(activity, bitmap))
                .setCallback(listener(activity, callback)).share();
    }

    /** Downloads a theme's composed video and shares it to Douyin. */
    public void shareVideo(Activity activity, String videoUrl, ShareVideoListener listener) {
        downloadAndShare(activity, videoUrl, STATE_THEME, listener);
    }

    /** Downloads a video of the player and shares it to Douyin. */
    public void shareVideo(Activity activity, VideoInfoBean video, ShareVideoListener listener) {
        downloadAndShare(activity, video.getUrl(), STATE_VIDEO, listener);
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

    private void downloadAndShare(final Activity activity, String videoUrl, final String state,
                                  final ShareVideoListener listener) {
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
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(file.getAbsolutePath());
                        VideoObject video = new VideoObject();
                        video.mVideoPaths = paths;
                        MediaContent content = new MediaContent();
                        content.mMediaObject = video;
                        Share.Request request = new Share.Request();
                        request.mMediaContent = content;
                        request.mState = state;
                        if (!TikTokOpenApiFactory.create(activity, 1).share(request)) {
                            ToastUtil.showErrorToast(activity, "分享失败");
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        listener.onDownloadFailed();
                    }
                });
    }

    private static UMShareListener listener(final Context context, final ShareCallback callback) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.showErrorToast(context, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
    }

    /** The share SDKs need an activity: the context itself, or the screen in front. */
    private static Activity activityOf(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return ActivityStack.getInstance().currentActivity();
    }
}
