package core.callshow.base.ui.widget.dialog;

import android.content.Context;

/**
 * Tells that today's free downloads are used up and offers more by watching a reward ad. The
 * listener decides what the button and the close icon do (and dismisses the dialog).
 */
public class LessDownloadDialog extends VideoTipDialog {

    public interface LessDownloadListener {
        void onConfirm();

        void close();
    }

    private final LessDownloadListener listener;

    public LessDownloadDialog(Context context, LessDownloadListener listener) {
        super(context, "今日下载次数已用完", "观看一段视频广告，即可获得2次免费下载机会", "看视频领次数");
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        listener.onConfirm();
    }

    @Override
    protected void onCloseClick() {
        listener.close();
    }
}
