package com.velrerel.call.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrerel.call.service.MarginalFlashService;
import com.velrerel.call.view.activity.TransparentActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import com.velrerel.accessibility.util.PermissionHelper;

/**
 * 边缘闪烁
 */
public class MarginalFlashView extends RelativeLayout {

    /**
     * Set to true when onFlash starts an animation and back to false when its timed stop runs;
     * play() leaves it unchanged.
     */
    public boolean running = false;
    public Context context;
    public Handler handler = new Handler();
    public ImageView iconView;
    public String resName;

    public MarginalFlashService.FlashListener callback; // 回调

    public AnimationDrawable animDrawable;

    public MarginalFlashView(Context context) {
        this(context, null);
    }

    public MarginalFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarginalFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_marginal_flash, this);
        iconView = (ImageView) ViewUtils.findView(this, R.id.iv);
        resName = AppConfig.getMarginalFlashId();
        animDrawable = buildAnimationDrawable();
    }

    /**
     * Reloads the frame set named in AppConfig; if loading returns null, the current background
     * stays.
     */
    public void refresh() {
        if (iconView != null) {
            resName = AppConfig.getMarginalFlashId();
            animDrawable = buildAnimationDrawable();
            if (animDrawable != null) iconView.setBackground(animDrawable);
        }
    }

    /**
     * defResName replaces resName, so buildAnimationDrawable uses it until refresh reads AppConfig
     * again.
     */
    public void play(String defResName) {
        if (iconView != null) {
            resName = defResName;
            animDrawable = buildAnimationDrawable();
            if (iconView != null) {
                iconView.setBackground(animDrawable);
                animDrawable.setOneShot(false);
                animDrawable.start();
                // 计算一轮动画所有帧的总时长
                int time = 0;
                // One loop lasts the sum of all frame durations; with 83 ms per frame, 12 frames
                // give 996 ms.
                for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {
                    time += animDrawable.getDuration(i);
                }
                //播放次数为0时默认播放2次
                int frameCount = AppConfig.getMarginalFlashTimes() == 0 ? 2 : AppConfig.getMarginalFlashTimes();
                // Stops after time * frameCount ms, so 12 frames with a play count of 3 give 996 *
                // 3 = 2988 ms. The Handler posts to the thread that constructed this view.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animDrawable.stop();
                        if (endListener != null) endListener.animEnd();
                    }
                }, time * frameCount);
            }
        }
    }

    /**
     * Expects MARGINAL_FLASH_DIR + resName to be a directory that holds a frame directory. It
     * returns null if either directory cannot be listed, and an empty drawable if the first one
     * does not exist. Frames are added in listFiles order, which is not sorted.
     */
    private AnimationDrawable buildAnimationDrawable() {
        AnimationDrawable animDrawable = new AnimationDrawable();
        if (FileUtils.isFileExists(Constants.MARGINAL_FLASH_DIR + resName)) {
            File file = new File(Constants.MARGINAL_FLASH_DIR + resName);

            File[] fs = file.listFiles();
            if (fs == null) {
                return null;
            }
            String path = "";
            // The last entry whose name lacks "MACOS" is chosen. If none qualifies, path stays
            // empty and no frames are added.
            for (int i = 0; i < fs.length; i++) {
                if (!fs[i].getName().contains("MACOS")) {
                    path = fs[i].getAbsolutePath();
                }
            }

            if (FileUtils.isFileExists(path)) {
                File framesFile = new File(path);
                File[] files = framesFile.listFiles();
                if (files == null) {
                    return null;
                }
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().contains("DS_Store")) {//跳过 .DS_Store 文件
                        File frameFile = files[i];
                        String filePath = frameFile.getAbsolutePath();
                        InputStream is = null;
                        try {
                            is = new FileInputStream(frameFile);
                            Drawable drawable = Drawable.createFromStream(is, frameFile.getName());
                            // Every frame is shown for 83 ms.
                            animDrawable.addFrame(drawable, 83);
                            // After loading, the text from the last dot of the whole path onward
                            // is removed, so "dir/1.png" is renamed to "dir/1". Later loads still
                            // read it, because frames are decoded from the stream, not chosen by
                            // extension.
                            if (filePath.contains(".png")) {
                                FileUtils.renameFile(filePath, filePath.substring(0, filePath.lastIndexOf(".")));
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return animDrawable;
    }

    /*-------------回调------------*/
    public AnimationEndListener endListener;

    public void setEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public interface AnimationEndListener {
        void animEnd();
    }

    /**
     * Created once and cached. The listener reads animDrawable and iconView when it fires, so a
     * later refresh or play changes what it shows.
     */
    public MarginalFlashService.FlashListener getCallback() {
        if (callback == null) {
            callback = new MarginalFlashService.FlashListener() {
                @Override
                public void onFlash() {
                    if (iconView != null) {
                        if (animDrawable == null) animDrawable = buildAnimationDrawable();
                        if (AppConfig.isMarginalFlashEnabled()) {
                            if (animDrawable.isRunning()) animDrawable.stop();
                            // Opens TransparentActivity only when the screen is locked or off and
                            // overlay drawing is allowed. FLAG_ACTIVITY_NEW_TASK is needed because
                            // the application context is not an activity.
                            if ((CommonUtil.isScreenLocked() || CommonUtil.isScreenOff()) && PermissionHelper.canDrawOverlays(BaseApp.getContext())) {
                                Intent intent = new Intent(BaseApp.getContext(), TransparentActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApp.getContext().startActivity(intent);
                            }

                            iconView.setBackground(animDrawable); // 设置背景

                            animDrawable.setOneShot(false);
                            animDrawable.start(); // 动画播放开启

                            running = true;
                            //播放次数为0时默认播放2次
                            int frameCount = AppConfig.getMarginalFlashTimes() == 0 ? 2 : AppConfig.getMarginalFlashTimes();

                            // Unlike play(), the stop time is a fixed 2000 ms per play whatever
                            // the frame count, so a play count of 0 gives 4000 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animDrawable.stop(); // 动画播放结束
                                    if (endListener != null) endListener.animEnd();
                                    running = false;
                                }
                            }, 2000 * frameCount);
                        }
                    }
                }
            };
        }
        return callback;
    }

    /**
     * 不用的时候释放资源
     */
    public void release() {
        // Posted stop callbacks are not removed and still run later; with the listener cleared,
        // they only stop the drawable and reset running.
        if (endListener != null) endListener = null;
        if (animDrawable != null && animDrawable.isRunning()) animDrawable.stop();
    }

    /**
     * Reflects only animations started by onFlash.
     */
    public boolean isRunning2(){
        return running;
    }
}
