package app.support.core.ui.upload.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Progress of a video upload. Status 1: uploading, with the percent; closing it only tells the
 * listener (the upload is cancelled and its end dismisses the dialog). Status 2: done, with a
 * button to the user's uploads; closing it dismisses the dialog and tells the listener.
 */
public class UploadDialog extends BaseDialog {

    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_DONE = 2;

    private final TextView statusText;
    private final ProgressBar progressBar;
    private final TextView percentText;
    private final Button uploadListButton;
    private UploadDialogListener listener;
    private int status;

    public UploadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_upload);
        setCancelable(false);
        statusText = findViewById(R.id.tv_upload_status);
        progressBar = findViewById(R.id.pb_upload);
        percentText = findViewById(R.id.tv_upload_percent);
        uploadListButton = findViewById(R.id.btn_upload_list);
        findViewById(R.id.iv_upload_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_DONE) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        uploadListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUploadListClick();
                }
            }
        });
    }

    public void setOnClickListener(UploadDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog in the given status; a new upload starts at 0 %. */
    public void showStatus(int status) {
        this.status = status;
        if (status == STATUS_DONE) {
            statusText.setText("上传成功，审核通过后即可发布");
            progressBar.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
            uploadListButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("视频上传中…");
            progressBar.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            uploadListButton.setVisibility(View.GONE);
            setProgress(0);
        }
        if (!isShowing()) {
            show();
        }
    }

    /** percent 0-100. */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    public interface UploadDialogListener {
        /** "查看我的上传" was pressed after the upload. */
        void onUploadListClick();

        /** The close mark was pressed: a cancel while uploading, leaving once done. */
        void onCloseClick();
    }
}
