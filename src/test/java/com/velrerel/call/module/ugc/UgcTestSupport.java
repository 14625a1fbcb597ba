package com.velrerel.call.module.ugc;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.storage.UploadOptions;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.UploadKeyInfoBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.service.MarginalFlashService;

import com.google.gson.Gson;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import butterknife.internal.DebouncingOnClickListener;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.support.core.util.QiniuUploader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test fixture of the own-videos and edge-flash tests: waiting, list clicks, files, login. */
public final class UgcTestSupport {

    private UgcTestSupport() {
    }


    /**
     * Clicks a view and runs what the click posted. ButterKnife's click guard is a static flag
     * that its own posted runnable sets back; a test that ended before that ran leaves it off.
     */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out so its rows have holders. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** Clicks the view with childId (or the row itself for 0) in the row at adapter position. */
    public static void clickRow(RecyclerView list, int position, int childId) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        click(childId == 0 ? row : row.findViewById(childId));
    }

    public static File writeFile(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /**
     * An upload that has arrived whole at the server (video and cover, titled), made through the
     * app's uploader with keys from getUploadKey; returns its vid.
     */
    public static String uploadedVideo(String title) throws Exception {
        ResponseDate<UploadKeyInfoBean> answer = ApiClient.getInstance().getUploadKey().execute().body();
        UploadKeyInfoBean key = new Gson().fromJson(SecurityUtil.decryptResultDatae(answer.getData()), UploadKeyInfoBean.class);
        File video = writeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), key.vid + ".mp4"), new byte[]{0, 0, 0, 24});
        Map<String, String> params = new HashMap<>();
        params.put("x:title", title);
        final int[] done = new int[1];
        QiniuUploader.uploadFile(video.getAbsolutePath(), key.getVideoKey(), key.getVideoToken(),
                (k, info, response) -> done[0] += info.isOK() ? 1 : 0, new UploadOptions(params, null, false, null, null));
        QiniuUploader.uploadData(new byte[]{1, 2}, key.getImgKey(), key.getImgToken(), new HashMap<>(),
                (k, info, response) -> done[0] += info.isOK() ? 1 : 0, null);
        if (!waitFor(() -> done[0] == 2)) {
            throw new AssertionError("upload fixture failed");
        }
        return key.vid;
    }

    /** vid|title of every upload the server lists for type 1 (uploaded) or 2 (published). */
    public static List<String> serverUploads(int type) throws Exception {
        ResponseDate<CollectVideoBean> answer = ApiClient.getInstance().getMyVideoList(1, 100, type, 0).execute().body();
        CollectVideoBean bean = new Gson().fromJson(SecurityUtil.decryptResultDatae(answer.getData()), CollectVideoBean.class);
        List<String> list = new ArrayList<>();
        for (VideoInfoBean v : bean.getList()) {
            list.add(v.getVid() + "|" + v.getTitle());
        }
        return list;
    }

    /** Notification-listener access for the app, as the system settings page grants it. */
    public static void grantListenerAccess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), MarginalFlashService.class).flattenToString());
    }

    /** The runtime permissions a screen asks for plus what the repair tool checks (overlay, listener). */
    public static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ShadowSettings.setCanDrawOverlays(true);
        grantListenerAccess();
    }

    private static int phoneSeq;

    /**
     * Signs a new account in at the server by the verify code it logs (a fresh user with the start
     * score) and stores it as the login screen does.
     */
    public static void login() throws Exception {
        String phone = String.format("1398787%04d", ++phoneSeq);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            ApiClient.getInstance().sendVerifyCode(phone).execute();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("verify code for " + phone + ": (\\d{4})").matcher(log.toString("UTF-8"));
        code.find();
        ResponseDate answer = ApiClient.getInstance().login(phone, code.group(1)).execute().body();
        UserManager.getInstance().saveLogin(new Gson().fromJson(
                SecurityUtil.decryptResultDatae((String) answer.getData()), LoginEntity.class));
    }
}
