package shared.app.core.view.widget.dialog;

import android.content.Context;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Asks before leaving the repair tool with permissions still off: "确定离开" dismisses and runs
 * the accept listener, "继续修复" only dismisses.
 */
public class ConfirmDialog extends BaseDialog {

    private View.OnClickListener acceptListener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.btn_confirm_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (acceptListener != null) {
                    acceptListener.onClick(v);
                }
            }
        });
        findViewById(R.id.btn_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAcceptOnClickListener(View.OnClickListener listener) {
        this.acceptListener = listener;
    }
}
