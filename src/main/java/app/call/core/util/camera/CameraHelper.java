package app.call.core.util.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.call.core.util.Logger;

/**
 * The back camera's live picture behind a "transparent" call show: init opens the camera,
 * startPreview shows it in the CameraSurfaceView on screen (as soon as its surface exists),
 * release frees the camera.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {
    private static Camera camera;
    private static SurfaceHolder holder;
    private static boolean previewWanted;

    public static synchronized void init(Context context) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera != null) {
                camera.setDisplayOrientation(displayOrientation(context));
            }
        } catch (Exception e) {
            Logger.debug("打开相机失败：" + e.getMessage());
            camera = null;
        }
    }

    public static synchronized void startPreview() {
        previewWanted = true;
        startIfReady();
    }

    /**
     * init and startPreview in one.
     */
    public static void openCamera(Context context) {
        init(context);
        startPreview();
    }

    public static synchronized void release() {
        previewWanted = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Called by CameraSurfaceView when its surface is created (holder) or destroyed (null).
     */
    public static synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (holder == null) {
            if (camera != null) {
                camera.stopPreview();
            }
        } else {
            startIfReady();
        }
    }

    private static void startIfReady() {
        if (camera == null || holder == null || !previewWanted) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.debug("相机预览失败：" + e.getMessage());
        }
    }

    /**
     * Rotation that shows the back camera's picture upright on the current screen.
     */
    private static int displayOrientation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        int degrees = rotation * 90;
        return (info.orientation - degrees + 360) % 360;
    }
}
