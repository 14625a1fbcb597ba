package core.callshow.base.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * The player's small prompt: a close icon, a title, a line of text and one button. Subclasses
 * give the texts and say what the button and the close icon do.
 */
public abstract class VideoTipDialog extends BaseDialog implements View.OnClickListener {

    private final String title;
    private final String content;
    private final String buttonText;

    protected VideoTipDialog(Context context, String title, String content, String buttonText) {
        super(context);
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_tip);
        ((TextView) findViewById(R.id.tv_video_tip_title)).setText(title);
        ((TextView) findViewById(R.id.tv_video_tip_content)).setText(content);
        TextView button = findViewById(R.id.btn_video_tip_confirm);
        button.setText(buttonText);
        button.setOnClickListener(this);
        findViewById(R.id.iv_video_tip_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_video_tip_confirm) {
            onConfirmClick();
        } else {
            onCloseClick();
        }
    }

    protected abstract void onConfirmClick();

    protected void onCloseClick() {
        dismiss();
    }
}
