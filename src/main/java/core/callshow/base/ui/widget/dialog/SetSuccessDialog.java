package core.callshow.base.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * Says the video is now the call show. The button runs the accept listener, then closes.
 */
public class SetSuccessDialog extends VideoTipDialog {

    private View.OnClickListener acceptListener;

    public SetSuccessDialog(Context context) {
        super(context, "设置成功", "来电时将展示这个视频", "好的");
    }

    public void setAcceptOnClickListener(View.OnClickListener listener) {
        this.acceptListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
        if (acceptListener != null) {
            acceptListener.onClick(findViewById(com.quatatec.ailaidian.R.id.btn_video_tip_confirm));
        }
    }
}
