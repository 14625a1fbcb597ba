package core.call.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.call.core.util.ThemeHelper;
import app.main.common.ui.dialog.BaseDialog;

/**
 * Shown when an unlock was refused for lack of gold: "去赚金币" leads to the task tab, "取消"
 * only closes.
 */
public class DeblockFailedDialog extends BaseDialog {

    public DeblockFailedDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_deblock_failed);
        findViewById(R.id.btn_deblock_earn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ThemeHelper.launch(context);
            }
        });
        findViewById(R.id.btn_deblock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
