package app.core.common.util;

import android.media.MediaRecorder;

import java.io.File;

import app.call.core.config.Constants;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;

/**
 * Records the call (through the microphone) from the dial pad's record button, one AMR file per
 * recording under Constants.ROOT_DIR/record/.
 */
public class CallRecord {

    private static final CallRecord INSTANCE = new CallRecord();

    private MediaRecorder recorder;

    public static CallRecord getInstance() {
        return INSTANCE;
    }

    public synchronized void startRecord() {
        if (recorder != null) {
            return;
        }
        File dir = new File(Constants.ROOT_DIR + "record/");
        dir.mkdirs();
        File file = new File(dir, CommonUtil.formatTimestamp(System.currentTimeMillis()) + ".amr");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
        } catch (Exception e) {
            Logger.error(e);
            r.release();
        }
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: no audio was written.
            Logger.error(e);
        }
        recorder.release();
        recorder = null;
    }
}
