package app.callshow.common.view.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Asks whether to spend gold on a locked item: unlock, earn more gold, or close.
 */
public class GoldDeblockDialog extends BaseDialog {

    public TextView titleView;
    public TextView deblockView;
    public int type;
    public int score;
    public String title;
    public OnDeblockListener listener;

    public GoldDeblockDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gold_deblock);
        titleView = findViewById(R.id.tv_deblock_title);
        deblockView = findViewById(R.id.tv_deblock);
        deblockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onDeblock();
            }
        });
        findViewById(R.id.tv_earn_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onEarnScore();
            }
        });
        findViewById(R.id.iv_deblock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClose();
            }
        });
        refresh();
    }

    /**
     * Fills in the price (and an optional title) and shows the dialog.
     */
    public void showScore(int type, int score, String title) {
        this.type = type;
        this.score = score;
        this.title = title;
        refresh();
        if (!isShowing()) {
            show();
        }
    }

    public void setOnClickListener(OnDeblockListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        titleView.setText(TextUtils.isEmpty(title) ? "该内容需要解锁" : title);
        deblockView.setText(score + "金币解锁");
    }

    public interface OnDeblockListener {
        void onEarnScore();

        void onDeblock();

        void onClose();
    }
}
