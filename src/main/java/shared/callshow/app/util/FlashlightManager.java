package shared.callshow.app.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.quatatec.ailaidian.BaseApp;

import app.call.core.util.Logger;

/**
 * The incoming-call flashlight: start() blinks the torch until stop(). From Android 6 the torch
 * is switched through CameraManager, before that through the camera's flash mode.
 */
@SuppressWarnings("deprecation")
public class FlashlightManager {
    /** Time the torch stays on, then off, in one blink. */
    public static final long BLINK_INTERVAL = 300;
    private static FlashlightManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String torchCameraId;
    private Camera camera;
    private boolean blinking;
    private boolean torchOn;

    public static synchronized FlashlightManager getInstance() {
        if (instance == null) {
            instance = new FlashlightManager();
        }
        return instance;
    }

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            if (!blinking) {
                return;
            }
            setTorch(!torchOn);
            handler.postDelayed(this, BLINK_INTERVAL);
        }
    };

    /**
     * Finds the camera with a flash. Returns false when the phone has none.
     */
    public boolean init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (torchCameraId != null) {
                return true;
            }
            try {
                CameraManager manager = (CameraManager) BaseApp.getContext().getSystemService(Context.CAMERA_SERVICE);
                for (String id : manager.getCameraIdList()) {
                    Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flash != null && flash) {
                        torchCameraId = id;
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.debug("闪光灯初始化失败：" + e.getMessage());
            }
            return false;
        }
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                Logger.debug("闪光灯初始化失败：" + e.getMessage());
            }
        }
        return camera != null;
    }

    public void start() {
        if (blinking || !init()) {
            return;
        }
        blinking = true;
        handler.post(blink);
    }

    public void stop() {
        blinking = false;
        handler.removeCallbacks(blink);
        if (torchOn) {
            setTorch(false);
        }
    }

    public void release() {
        stop();
        torchCameraId = null;
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void setTorch(boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager manager = (CameraManager) BaseApp.getContext().getSystemService(Context.CAMERA_SERVICE);
                manager.setTorchMode(torchCameraId, on);
            } else {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                if (on) {
                    camera.startPreview();
                }
            }
            torchOn = on;
        } catch (Exception e) {
            Logger.debug("闪光灯切换失败：" + e.getMessage());
            blinking = false;
        }
    }
}
