package app.base.common.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * The upload rules, shown once before the user first picks a video to upload.
 */
public class UploadTipDialog extends BaseDialog {

    public UploadTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_upload_tip);
        findViewById(R.id.btn_upload_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
