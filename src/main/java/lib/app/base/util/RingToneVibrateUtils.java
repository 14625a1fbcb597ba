package lib.app.base.util;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.call.core.util.Logger;

/**
 * Rings and vibrates for an incoming call on the app's own call screen, following the ringer
 * mode: the caller's contact ringtone if one is set, otherwise the phone's default.
 */
public class RingToneVibrateUtils {

    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    private final Context context;
    private MediaPlayer player;
    private Vibrator vibrator;

    private RingToneVibrateUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RingToneVibrateUtils create(Context context, String phoneNumber) {
        return new RingToneVibrateUtils(context);
    }

    public void play(String phoneNumber) {
        stop();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio == null ? AudioManager.RINGER_MODE_NORMAL : audio.getRingerMode();
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_PATTERN, 1);
        }
        if (mode != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(context, ringtoneFor(phoneNumber));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.error(e);
            releasePlayer();
        }
    }

    public void stop() {
        releasePlayer();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    private Uri ringtoneFor(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            try (Cursor cursor = context.getContentResolver().query(lookup,
                    new String[]{ContactsContract.PhoneLookup.CUSTOM_RINGTONE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    return Uri.parse(cursor.getString(0));
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    }
}
