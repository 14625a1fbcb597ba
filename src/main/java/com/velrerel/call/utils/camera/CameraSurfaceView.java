package com.velrerel.call.utils.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.call.core.util.camera.CameraHelper;

/**
 * The surface CameraHelper draws the camera preview on.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraHelper.setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.setPreviewDisplay(null);
    }
}
