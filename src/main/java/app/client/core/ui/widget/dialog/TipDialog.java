package app.client.core.ui.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Asks before leaving a screen early, e.g. skipping a reward video: confirm closes the dialog
 * and finishes the screen given to setContent, cancel only closes the dialog.
 */
public class TipDialog extends BaseDialog {

    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;
    public Activity target;

    public TipDialog(Activity activity) {
        super(activity);
    }

    /** Runs on the first show(); setContent is called after it. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_tip_content);
        confirmButton = findViewById(R.id.btn_tip_confirm);
        cancelButton = findViewById(R.id.btn_tip_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (target != null && !target.isFinishing()) {
                    target.finish();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * target is the screen confirm finishes (type, the kind of question, changes nothing here).
     * Empty button texts keep the layout's own.
     */
    public void setContent(int type, String content, Activity target, String confirmText, String cancelText) {
        this.target = target;
        contentView.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }
}
