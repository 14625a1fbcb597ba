package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ApiClient;
import app.call.core.ui.view.dialog.BirthPickerDialog;
import app.call.core.ui.view.dialog.SaveDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Profile edit: a picked birth year, and leaving with unsaved changes asks to save them first. */
@RunWith(RobolectricTestRunner.class)
public class InfoEditActivityTest {

    @Before
    public void enableClicks() throws Exception {
        SettingsTestSupport.enableClicks();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void pickedYearIsSavedWhenLeavingAsksToSave() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007015");
        InfoEditActivity info = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        assertTrue(info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(info.isFinishing());

        info = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        info.tvBirth.performClick();
        BirthPickerDialog picker = (BirthPickerDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(1990);
        picker.findViewById(R.id.btn_birth_confirm).performClick();
        assertEquals("1990", info.tvBirth.getText().toString());

        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(info.isFinishing());
        SaveDialog save = (SaveDialog) ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btn_save_confirm).performClick();
        InfoEditActivity edited = info;
        assertTrue(waitFor(edited::isFinishing));
        String data = ApiClient.getInstance().fetchUserInfo(user.getUid()).execute().body().getData();
        assertEquals("1990", new Gson().fromJson(SecurityUtil.decryptResultDatae(data), LoginEntity.class).getYear());
    }

    @Test
    public void aPickedIconIsNotLostByTappingTheSelectedGender() throws Exception {
        SettingsTestSupport.login("13800007016");
        InfoEditActivity info = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // what the picture picker hands back (request code 10)
        info.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("result", picture.getAbsolutePath()));
        assertTrue(info.ivSelectedWoman.isSelected());
        info.ivSelectedWoman.performClick();

        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(info.isFinishing());
    }
}
