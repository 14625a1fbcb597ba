package app.call.core.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Asks whether to save unsaved changes before leaving; the listener decides what each answer does.
 */
public class SaveDialog extends BaseDialog {

    public final SaveDialogListener listener;

    public SaveDialog(Context context, SaveDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        findViewById(R.id.btn_save_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.btn_save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public interface SaveDialogListener {
        void onConfirm();

        void onCancel();
    }
}
