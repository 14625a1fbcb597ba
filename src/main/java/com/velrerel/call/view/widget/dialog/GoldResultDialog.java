package com.velrerel.call.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

public class GoldResultDialog extends BaseDialog {

    @BindView(R.id.tv_get_fail)
    public TextView tvGetFail;
    @BindView(R.id.tv_get_success)
    public TextView tvGetSuccess;
    @BindView(R.id.tv_get)
    public TextView tvGet;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    public int amount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gold_result);
        ButterKnife.bind(this);

    }


    @Override
    public void onStart() {
        super.onStart();
        showGoldText();
    }

    public GoldResultDialog(Context context) {
        super(context);
    }

    public GoldResultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @OnClick({R.id.tv_get})
    public void onViewClicked() {
        dismiss();
    }

    public static class Builder {
        public int amount;
        public Context context;
        public int themeResId;


        public GoldResultDialog.Builder setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public GoldResultDialog.Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public GoldResultDialog.Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        public GoldResultDialog build() {
            GoldResultDialog dialog;
            if (themeResId != 0) {
                dialog = new GoldResultDialog(context, themeResId);
            } else {
                dialog = new GoldResultDialog(context);
            }
            dialog.amount = this.amount;
            return dialog;
        }
    }

    private void showGoldText() {
        if (tvGetSuccess != null) {
            tvGetSuccess.setText(getContext().getResources().getString(R.string.gold_get_format, amount));
        }
    }
}
