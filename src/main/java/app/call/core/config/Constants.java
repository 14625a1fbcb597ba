package app.call.core.config;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.quatatec.ailaidian.BaseApp;

import java.io.File;

/**
 * Fixed values of the app: its folders, the key phone numbers are encrypted with before they are
 * sent, the runtime permissions it needs and a few build switches; plus some flags shared while
 * the process runs.
 */
public class Constants {

    /**
     * The app's own folder on external storage, with a trailing "/".
     */
    public static final String ROOT_DIR = rootDir();
    /**
     * Call-show videos downloaded from the server, one file per vid.
     */
    public static final String VIDEO_DIR = ROOT_DIR + "video/";
    /**
     * Audio tracks taken out of videos, used as ringtones.
     */
    public static final String RING_DIR = ROOT_DIR + "ring/";
    public static final String AVATAR_DIR = ROOT_DIR + "avatar/";
    /**
     * Answer-button images: "<id>-ringup", "<id>-ringoff" and preview images.
     */
    public static final String CALL_BTN_DIR = ROOT_DIR + "callbtn/";
    /**
     * H5 call themes, each in "<name>/<name>.html".
     */
    public static final String THEME_ROOT_DIR = ROOT_DIR + "theme/";
    /**
     * Edge-flash frame sets, one folder per flash id.
     */
    public static final String MARGINAL_FLASH_DIR = ROOT_DIR + "marginalflash/";
    /**
     * Downloaded update packages.
     */
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";
    /**
     * Permission rule files (rom_info_data.json, permission_rule.json).
     */
    public static final String RULE_FILE_DIR = ROOT_DIR + "rule/";
    /**
     * Videos the user made on this device.
     */
    public static final String LOCAL_VIDEO_PATH = ROOT_DIR + "make/";
    /**
     * Intermediate output of the video editor.
     */
    public static final String TEMP_VIDEO_DIR = ROOT_DIR + "temp/";
    /**
     * Videos the user saved to the gallery.
     */
    public static final String VIDEO_DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/";

    /**
     * Key for SecurityUtil.encrypt of phone numbers sent to the server.
     */
    public static final String ENCRYPT_KEY = "YOUR_PHONE_ENCRYPT_KEY";

    public static final boolean IS_HUAWEI = false;
    public static final boolean HIDE_PERMISSION_TIP = false;
    public static final boolean SEARCH_HOT_WORD_ENABLED = true;

    public static final String TASK_URL = AppConfig.taskUrl + "?token=";

    public static final String[] MUST_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Xiaomi also needs the call log to see the incoming number.
     */
    public static final String[] MUST_PERMISSIONS_XIAOMI = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * From Android 8 answering a call from the overlay needs ANSWER_PHONE_CALLS.
     */
    public static final String[] MUST_PERMISSIONS_O = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A call-button list request is running.
     */
    public static boolean callBtnRequesting;
    /**
     * The phone-area files are being imported into the database.
     */
    public static boolean isImportingPhoneArea;

    private static String rootDir() {
        Context context = BaseApp.getContext();
        File dir = context != null ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "ailaidian");
        }
        return dir.getAbsolutePath() + "/";
    }
}
