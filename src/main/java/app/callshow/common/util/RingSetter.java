package app.callshow.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velrerel.call.data.bean.CallshowRringBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Makes an audio file (the sound taken from a video) the system ringtone or the ringtone of
 * chosen contacts: the file is registered in the media store and its entry is set.
 */
public class RingSetter {

    /**
     * Sets bean's file as the default sound of the given RingtoneManager type (1 = ringtone).
     * Returns 1 when set, 0 when the file is missing or the system refused.
     */
    public int setRing(Context context, CallshowRringBean bean, int type) {
        try {
            Uri uri = insertRing(context, bean.getRing_path(), bean.getRing_name());
            if (uri == null) {
                return 0;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            return 1;
        } catch (RuntimeException e) {
            // Without the "modify system settings" grant the system throws SecurityException.
            return 0;
        }
    }

    /**
     * Sets the file as the custom ringtone of each contact id in contactIds.
     */
    public static boolean setRingForContacts(Context context, String path, String title, List<String> contactIds) {
        try {
            Uri uri = insertRing(context, path, title);
            if (uri == null || contactIds == null) {
                return false;
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
            for (String id : contactIds) {
                if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
                    continue;
                }
                resolver.update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)),
                        values, null, null);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static Uri insertRing(Context context, String path, String title) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, TextUtils.isEmpty(title) ? file.getName() : title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                return null;
            }
            return uri;
        }
        String absolute = file.getAbsolutePath();
        values.put(MediaStore.MediaColumns.DATA, absolute);
        Uri table = MediaStore.Audio.Media.getContentUriForPath(absolute);
        resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{absolute});
        return resolver.insert(table, values);
    }
}
