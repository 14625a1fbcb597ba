package lib.shared.core.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.call.core.util.ThemeHelper;
import app.main.common.ui.dialog.BaseDialog;

/**
 * Shown when the server refuses an unlock for lack of gold (code 450): offers the task centre.
 */
public class NotEnoughGoldDialog extends BaseDialog {

    public NotEnoughGoldDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_enough_gold);
        findViewById(R.id.tv_earn_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ThemeHelper.launch(getContext());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
