package vendor.app.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * The home popup: one picture from the server and a close button under it. createDialog shows it;
 * the caller loads the picture into getContentImage() and handles its click.
 */
public class HomeDialog {

    private final Context context;
    private Dialog dialog;
    private ImageView contentImage;
    private ImageView closeImage;

    public HomeDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog (once) and shows it; onDismiss, if not null, is told when it closes.
     */
    public void createDialog(DialogInterface.OnDismissListener onDismiss) {
        if (dialog == null) {
            dialog = new BaseDialog(context);
            // created first: BaseDialog asks for its window features in onCreate, before content
            dialog.create();
            dialog.setContentView(R.layout.dialog_home);
            contentImage = dialog.findViewById(R.id.iv_home_content);
            closeImage = dialog.findViewById(R.id.iv_home_close);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    public ImageView getContentImage() {
        return contentImage;
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
