package app.call.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.data.db.PhoneAttributions;
import com.velrerel.call.service.VideoWallpaperService;

import org.json.JSONObject;
import org.litepal.LitePal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.callshow.common.callback.DownloadCallback;
import app.shared.core.config.store.AppConfig;

/**
 * Shared helpers of the call-show app: network state, click throttling, dates, contacts, device
 * ids, channel, calls in progress, the video live wallpaper and audio extraction.
 */
public class CommonUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final long FAST_CLICK_INTERVAL = 500;
    private static final String KEY_DEVICE_ID = "device_id";
    /** requestCode of the live wallpaper chooser; the player screens check it in onActivityResult. */
    public static final int REQUEST_SET_WALLPAPER = 137;

    private static long lastClickTime;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True for a second tap within 500 ms of the previous one; the first tap is let through. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Counts of 10000 and more as "1.2w", smaller counts as they are. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1fw", count / 10000f);
    }

    /** True when at least days whole days have passed since timeMillis. */
    public static boolean isDaysPassed(long timeMillis, int days) {
        return System.currentTimeMillis() - timeMillis >= days * DAY_MILLIS;
    }

    /** The local date of timeMillis as "yyyyMMdd". */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(timeMillis));
    }

    /** True when date ("yyyyMMdd") is today moved by offsetDays (0 = today, -1 = yesterday). */
    public static boolean isSameDay(String date, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        return TextUtils.equals(date, formatDate(calendar.getTimeInMillis()));
    }

    /** A time stamp for file and video names, e.g. "20240105143012". */
    public static String formatTimestamp(long timeMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timeMillis));
    }

    public static String getSign(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(data.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Display name of the contact with this number, or null when none (or no permission). */
    public static String getContactName(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /** Photo of the contact with this number, or null. */
    public static Bitmap getContactPhoto(String phoneNumber, Context context) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0));
                try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(), contactUri, true)) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /** First character of a name for the letter avatar, upper-cased; "" for an empty name. */
    public static String getNameInitial(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        return trimmed.substring(0, trimmed.offsetByCodePoints(0, 1)).toUpperCase();
    }

    /**
     * Region and carrier of a number from the local PhoneAttributions table, e.g. "浙江杭州 移动",
     * or "上海 电信" for the four municipalities; an empty buffer when nothing is found. The key is
     * the 3-digit ("010", "02x") or 4-digit area code of a fixed line, or the first 7 digits of a
     * mobile number.
     */
    public static StringBuffer getPhoneLocalArea(String phoneNumber) {
        StringBuffer result = new StringBuffer();
        if (TextUtils.isEmpty(phoneNumber)) {
            return result;
        }
        String number = phoneNumber.replace(" ", "").replace("-", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        String prefix = null;
        if (number.startsWith("0")) {
            if (number.startsWith("010") || number.matches("^02[0-9]\\d+$")) {
                prefix = number.substring(0, 3);
            } else if (number.length() > 4) {
                prefix = number.substring(0, 4);
            }
        } else if (number.length() > 7) {
            prefix = number.substring(0, 7);
        }
        if (prefix == null) {
            return result;
        }
        List<PhoneAttributions> rows = LitePal.where("phone = ?", prefix).limit(1).find(PhoneAttributions.class);
        if (rows == null || rows.isEmpty()) {
            return result;
        }
        PhoneAttributions row = rows.get(0);
        String prov = row.getProv();
        String city = row.getCity();
        String isp = row.getIsp();
        if ("北京".equals(prov) || "上海".equals(prov) || "天津".equals(prov) || "重庆".equals(prov)) {
            result.append(city).append(" ").append(isp);
        } else if (city != null && isp != null) {
            result.append(prov).append(city).append(" ").append(isp);
        }
        return result;
    }

    /** The app's device id: ANDROID_ID, or a random id when there is none, kept once made. */
    public static String getDeviceId() {
        String id = AppConfig.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId();
            if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            AppConfig.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(BaseApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Makes and keeps the device id at start-up, so later requests all send the same one. */
    public static void initDevice(Context context) {
        getDeviceId();
    }

    /** Common query parameters of the H5 pages, e.g. for feedback. */
    public static String getCommonParams() {
        return "deviceId=" + getDeviceId()
                + "&verCode=" + AppInfoUtil.getVersionCode()
                + "&versionName=" + BaseApp.getVersionName()
                + "&model=" + Uri.encode(getDeviceModel())
                + "&osVersion=" + Build.VERSION.RELEASE;
    }

    /**
     * Channel written into the package as an empty entry "META-INF/" + prefix + name, e.g.
     * "META-INF/channel_huawei" for prefix "channel_"; "" when there is none.
     */
    public static String getChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /** Bucket 0-9 of a user id for sampled features; -1 for no id. */
    public static int isSampled(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        return Math.abs(userId.hashCode() % 10);
    }

    /** True when the user's bucket is the sampled one. */
    public static boolean checkUid(int bucket, int sampledBucket) {
        return bucket == sampledBucket;
    }

    /**
     * ROMs that ask for contacts and call-log access on first use instead of through runtime
     * permissions (before Android 6, oppo ColorOS V3.0, vivo up to 3.2) show their prompt when
     * these providers are read; this reads one row of each, for the number if one is given.
     */
    public static void resetPermission(Context context, String phoneNumber) {
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                TextUtils.isEmpty(phoneNumber) ? null : ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                TextUtils.isEmpty(phoneNumber) ? null : new String[]{phoneNumber}, null)) {
            if (c != null) {
                c.moveToFirst();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER},
                TextUtils.isEmpty(phoneNumber) ? null : CallLog.Calls.NUMBER + " = ?",
                TextUtils.isEmpty(phoneNumber) ? null : new String[]{phoneNumber}, null)) {
            if (c != null) {
                c.moveToFirst();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /** Guard service for the refuse reminder: needed from Android 8, where background starts are limited. */
    public static boolean isCallGuardEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Opening the app from outside goes through the splash unless one of its screens is alive. */
    public static boolean shouldShowSplash(Context context) {
        return ActivityStack.getInstance().isEmpty();
    }

    /**
     * No call-show window can be drawn while its overlay permission (展示来电秀) is not granted;
     * in dialer mode too the video shows over the app's own call screen. The check gives 0 when granted.
     */
    public static boolean isOverlaySuppressed() {
        return new app.base.core.permission.check.impl.PermissionChecker(BaseApp.getContext())
                .checkPermission(com.velrerel.accessibility.PermissionType.TYPE_OVERLAY.getValue()) != 0;
    }

    /** Before Android 8 CALL_PHONE is asked for only on Xiaomi, whose ROM needs it to end calls. */
    public static boolean needCallPhonePermission() {
        return Utils.is_xiaomi();
    }

    /** Any call ringing, dialing, active or held. */
    @SuppressLint("MissingPermission")
    public static boolean isInCall() {
        try {
            TelecomManager tm = (TelecomManager) BaseApp.getContext().getSystemService(Context.TELECOM_SERVICE);
            return tm != null && tm.isInCall();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** A call is off the hook (active or held). */
    @SuppressLint("MissingPermission")
    public static boolean isPhoneBusy() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** vivo resumes activities behind its permission pages with a stray back press. */
    public static boolean needShieldBack() {
        return Utils.is_vivo();
    }

    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) BaseApp.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isScreenOff() {
        PowerManager pm = (PowerManager) BaseApp.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }

    /** ROMs with their own notch API: Huawei, Oppo, vivo, Xiaomi. */
    public static boolean isNotchRom() {
        return Utils.is_huawei() || Utils.is_oppo() || Utils.is_vivo() || Utils.is_xiaomi();
    }

    public static boolean hasNotchScreen(Context context) {
        try {
            if (Utils.is_huawei()) {
                Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
            }
            if (Utils.is_oppo()) {
                return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
            if (Utils.is_vivo()) {
                Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
                return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
            }
            if (Utils.is_xiaomi()) {
                return "1".equals(RomInfoManager.getSystemPropertiesByKey("ro.miui.notch"));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /** The push extras (a JSON object) as string extras. */
    public static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(json)) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return bundle;
    }

    /** Opens the system installer for a downloaded APK (through the app's FileProvider from Android 7). */
    public static void installApk(String path) {
        Context context = BaseApp.getContext();
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Closes the notification shade after a tap on a notification button. */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Method collapse = service.getClass().getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /** JPEG bytes of bitmap; null for a null bitmap (no frame could be read). */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isDouyinInstalled(Context context) {
        return isInstalled(context, "com.ss.android.ugc.aweme");
    }

    public static boolean isTaobaoInstalled(Context context) {
        return isInstalled(context, "com.taobao.taobao");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the app's video wallpaper is the current live wallpaper. */
    public static boolean isLiveWallpaperSet(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && TextUtils.equals(info.getPackageName(), context.getPackageName());
    }

    /**
     * Makes the video at path the live wallpaper: the path is stored for VideoWallpaperService and
     * the system wallpaper preview opens with requestCode 137. vid names the video in the path's
     * log line only.
     */
    public static void setVideoWallpaper(Activity activity, String path, String vid) {
        AppConfig.setWallpaperPath(path);
        Logger.debug("set wallpaper " + vid + ": " + path);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaperService.class));
        try {
            activity.startActivityForResult(intent, REQUEST_SET_WALLPAPER);
        } catch (Exception e) {
            // Launchers without the preview screen get the chooser.
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),
                    REQUEST_SET_WALLPAPER);
        }
    }

    /** Puts the system's default wallpaper back and forgets the video. */
    public static void resetWallpaper(Context context) {
        try {
            WallpaperManager.getInstance(context).clear();
        } catch (Exception e) {
            Logger.error(e);
        }
        AppConfig.setWallpaperPath("");
    }

    /**
     * Copies the audio track of a video into audioPath (an mp4/m4a container) without
     * re-encoding. Runs on the calling thread; the callback says whether it worked.
     */
    public static void extractAudio(String videoPath, String audioPath, DownloadCallback callback) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean ok = false;
        try {
            extractor.setDataSource(videoPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track >= 0) {
                MediaFormat format = extractor.getTrackFormat(track);
                extractor.selectTrack(track);
                File out = new File(audioPath);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                muxer = new MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int outTrack = muxer.addTrack(format);
                muxer.start();
                int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(size);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (true) {
                    int read = extractor.readSampleData(buffer, 0);
                    if (read < 0) {
                        break;
                    }
                    info.offset = 0;
                    info.size = read;
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(outTrack, buffer, info);
                    extractor.advance();
                }
                muxer.stop();
                ok = true;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
