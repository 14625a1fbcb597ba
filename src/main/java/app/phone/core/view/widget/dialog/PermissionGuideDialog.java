package app.phone.core.view.widget.dialog;

import android.content.Context;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Tutorials that keep the call show alive: turning on self-start, avoiding the background freeze
 * and locking the app in recents. A row hands the choice to the listener and leaves the dialog
 * open for the next one; the close icon dismisses it.
 */
public class PermissionGuideDialog extends BaseDialog {

    public interface OnGuideClickListener {
        void onClose();

        void onSelfStartClick();

        void onFreezeGuideClick();

        void onLockGuideClick();
    }

    public PermissionGuideDialog(Context context) {
        super(context);
    }

    /**
     * Builds the rows around the listener and shows the dialog.
     */
    public void createDilog(final OnGuideClickListener listener) {
        setContentView(R.layout.dialog_permission_guide);
        findViewById(R.id.iv_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClose();
            }
        });
        findViewById(R.id.tv_guide_self_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelfStartClick();
            }
        });
        findViewById(R.id.tv_guide_freeze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFreezeGuideClick();
            }
        });
        findViewById(R.id.tv_guide_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLockGuideClick();
            }
        });
        show();
    }
}
