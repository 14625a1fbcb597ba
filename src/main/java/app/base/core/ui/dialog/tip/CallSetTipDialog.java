package app.base.core.ui.dialog.tip;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * The call-show tip: a picture, a title, an optional second line and up to two buttons, plus a
 * close icon. Each way out dismisses the dialog and then tells the listener: the right button
 * onConfirm, the left button onCancel, the close icon or back onClose. A button whose text is
 * empty is hidden.
 */
public class CallSetTipDialog extends BaseDialog {

    public interface OnTipClickListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    private OnTipClickListener listener;

    public CallSetTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_call_set_tip);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.iv_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.btn_tip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.btn_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * One-button form: the button carries confirmText.
     */
    public void show(int imageRes, String title, String confirmText, OnTipClickListener listener) {
        show(imageRes, title, "", "", confirmText, listener);
    }

    public void show(int imageRes, String title, String desc, String cancelText, String confirmText,
                     OnTipClickListener listener) {
        this.listener = listener;
        ((ImageView) findViewById(R.id.iv_tip_img)).setImageResource(imageRes);
        ((TextView) findViewById(R.id.tv_tip_title)).setText(title);
        setText(R.id.tv_tip_desc, desc);
        setText(R.id.btn_tip_cancel, cancelText);
        setText(R.id.btn_tip_confirm, confirmText);
        View buttons = (View) findViewById(R.id.btn_tip_confirm).getParent();
        buttons.setVisibility(TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
        show();
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
