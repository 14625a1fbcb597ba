package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.manager.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.call.core.util.ToastUtil;

/**
 * Crops the picture at the "path" extra to the square in its middle (what the preview shows),
 * saves it as a small JPEG and returns that file's path as "result" (LocalPicActivity's crop
 * step for a new avatar).
 */
public class ClipPhotoActivity extends BaseActivity {

    /** Side of the saved avatar in pixels. */
    public static final int CLIP_SIZE = 400;

    public Bitmap mBitmap;

    @Override
    public int bindLayout() {
        return R.layout.activity_clip_photo;
    }

    @Override
    public void initParms(Bundle parms) {
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= CLIP_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            mBitmap = BitmapFactory.decodeFile(path, options);
        }
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_top_bar_title)).setText("裁剪头像");
        ImageView imageView = view.findViewById(R.id.iv_clip);
        Button closeBtn = view.findViewById(R.id.btn_close);
        Button confirmBtn = view.findViewById(R.id.btn_clip_confirm);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mBitmap == null) {
            ToastUtil.showToast(this, "图片无法打开");
            finish();
            return;
        }
        imageView.setImageBitmap(mBitmap);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = saveClip();
                if (path == null) {
                    ToastUtil.showToast(ClipPhotoActivity.this, "保存失败");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", path);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /** The middle square scaled to CLIP_SIZE, written to the cache folder; null on failure. */
    private String saveClip() {
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
                (mBitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, CLIP_SIZE), Math.min(side, CLIP_SIZE), true);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
