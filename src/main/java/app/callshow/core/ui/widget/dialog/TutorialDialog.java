package app.callshow.core.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Explains how to use a copied video link; "view tutorial" leads to the tutorial page.
 */
public class TutorialDialog extends BaseDialog {

    public TutorialListener listener;

    public TutorialDialog(Context context) {
        super(context);
    }

    /**
     * Shows the dialog; its buttons report to listener.
     */
    public void createDilog(TutorialListener listener) {
        this.listener = listener;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial);
        findViewById(R.id.tv_tutorial_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        findViewById(R.id.iv_tutorial_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClose();
            }
        });
    }

    public interface TutorialListener {
        void onConfirm();

        void onClose();
    }
}
