package app.shared.core.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Progress dialog for downloads and media work. Status 103 shows a download with its percentage,
 * 104 shows that a file is being processed (no percentage).
 */
public class DownloadDialog extends BaseDialog {

    public static final int STATUS_DOWNLOAD = 103;
    public static final int STATUS_PROCESS = 104;

    public TextView titleView;
    public ProgressBar progressBar;
    public TextView progressView;
    public int status = STATUS_DOWNLOAD;
    public int progress;
    public String message;

    public DownloadDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        titleView = findViewById(R.id.tv_download_title);
        progressBar = findViewById(R.id.pb_download);
        progressView = findViewById(R.id.tv_download_progress);
        refresh();
    }

    public void setStatus(int status) {
        this.status = status;
        this.progress = 0;
        this.message = null;
        refresh();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        refresh();
    }

    /** Text shown instead of the status's own title. */
    public void setMessage(String message) {
        this.message = message;
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        boolean download = status != STATUS_PROCESS;
        String title = message;
        if (title == null || title.length() == 0) {
            title = download ? "下载中" : "处理中";
        }
        titleView.setText(title);
        progressBar.setIndeterminate(!download);
        progressBar.setProgress(progress);
        progressView.setText(download ? progress + "%" : "请稍候");
    }
}
