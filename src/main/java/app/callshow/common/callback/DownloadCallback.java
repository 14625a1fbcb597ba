package app.callshow.common.callback;

/**
 * Result of a background file job (CommonUtil.extractAudio: the sound of a video as a ringtone).
 */
public interface DownloadCallback {
    void onSuccess();

    void onFailure();
}
