package app.callshow.core.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.velrerel.call.view.widget.LoadingView;

import app.main.common.ui.dialog.BaseDialog;

/**
 * One modal loading spinner at a time, shown over an activity while a request runs.
 */
public class LoadingHelper {

    private static Dialog dialog;

    public static void show(Activity activity) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final LoadingView loadingView = new LoadingView(activity);
        dialog = new BaseDialog(activity) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(loadingView);
                loadingView.show();
            }
        };
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The activity's window is already gone.
                }
            }
            dialog = null;
        }
    }
}
