package core.callshow.base.ui.widget.dialog;

import android.content.Context;

/**
 * Offers to unlock a locked video by watching a reward ad. The listener decides what the button
 * and the close icon do (and dismisses the dialog).
 */
public class AdUnlockDialog extends VideoTipDialog {

    public interface AdUnlockListener {
        void onConfirm();

        void onClickClose();
    }

    private AdUnlockListener listener;

    public AdUnlockDialog(Context context) {
        super(context, "解锁视频", "观看一段视频广告，即可免费解锁并设置这个视频", "看视频解锁");
    }

    /**
     * Shows the dialog with this listener.
     */
    public void createDialog(AdUnlockListener listener) {
        this.listener = listener;
        show();
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCloseClick() {
        if (listener != null) {
            listener.onClickClose();
        } else {
            dismiss();
        }
    }
}
