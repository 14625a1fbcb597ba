package core.callshow.base.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.quatatec.ailaidian.R;

/**
 * Says the video is now the call show; the button (go on setting) closes it and runs the accept
 * listener.
 */
public class SetSuccessDialog extends VideoTipDialog {

    private View.OnClickListener acceptListener;

    public SetSuccessDialog(Context context) {
        super(context, "设置成功", "来电时将展示这个视频", "继续设置");
    }

    public void setAcceptOnClickListener(View.OnClickListener listener) {
        this.acceptListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
        if (acceptListener != null) {
            acceptListener.onClick(findViewById(R.id.btn_video_tip_confirm));
        }
    }
}
