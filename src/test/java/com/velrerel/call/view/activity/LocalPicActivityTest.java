package com.velrerel.call.view.activity;

import com.velrerel.call.QueryOnlyProvider;
import static com.velrerel.call.view.activity.SettingsTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ApiClient;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** A new avatar: picked from the local pictures, cropped, returned to the profile and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LocalPicActivityTest {

    @Before
    public void enableClicks() throws Exception {
        SettingsTestSupport.enableClicks();
    }

    /** The device's picture store: the files in paths. */
    public static class Pictures extends QueryOnlyProvider {
        static String[] paths = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void pickedPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginEntity user = SettingsTestSupport.login("13800007014");
        File photo = new File(app.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Pictures.paths = new String[]{photo.getAbsolutePath()};
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        InfoEditActivity info = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        info.btnEditIcon.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        LocalPicActivity pics = Robolectric.buildActivity(LocalPicActivity.class, pick.intent).setup().get();
        row(pics.rvPic, 1).findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(pics).getNextStartedActivityForResult();
        assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("path"));

        ClipPhotoActivity clip = Robolectric.buildActivity(ClipPhotoActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.btn_clip_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String clipped = shadowOf(clip).getResultIntent().getStringExtra("result");
        assertTrue(new File(clipped).length() > 0);

        shadowOf(pics).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(pics.isFinishing());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pics).getResultIntent());
        assertEquals(clipped, info.iconPath);
        info.btnIntroduce.performClick();
        assertTrue(waitFor(info::isFinishing));

        String data = ApiClient.getInstance().fetchUserInfo(user.getUid()).execute().body().getData();
        LoginEntity saved = new Gson().fromJson(SecurityUtil.decryptResultDatae(data), LoginEntity.class);
        assertTrue(saved.getIcon().contains("media/avatar/" + user.getUid() + "-"));
    }

    @Test
    public void picturesBeyondTheFirstPageAreAllListed() {
        String[] paths = new String[51];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = "/sdcard/DCIM/p" + i + ".jpg";
        }
        Pictures.paths = paths;
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        LocalPicActivity pics = Robolectric.buildActivity(LocalPicActivity.class).setup().get();
        pics.onLoadMoreRequested();
        // the camera tile, then every picture once
        assertEquals(52, pics.mImageList.size());
        assertEquals(paths[50], pics.mImageList.get(51));
    }
}
