package app.client.core.ui.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Result of taking a medal: the gold it gave and the new total, or an error with a retry. The
 * caller fills the texts and sets the button actions.
 */
public class MedalDialog extends BaseDialog {

    public Button actionButton;
    public View closeButton;
    public View rewardView;
    public View errorView;
    public TextView scoreText;
    public TextView totalScoreText;

    public MedalDialog(Activity activity) {
        super(activity);
    }

    /** Runs on the first show(); the getters are used after it. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medal);
        setCanceledOnTouchOutside(false);
        actionButton = findViewById(R.id.btn_medal_action);
        closeButton = findViewById(R.id.iv_medal_close);
        rewardView = findViewById(R.id.ll_medal_reward);
        errorView = findViewById(R.id.tv_medal_error);
        scoreText = findViewById(R.id.tv_medal_score);
        totalScoreText = findViewById(R.id.tv_medal_total_score);
    }

    public Button getActionButton() {
        return actionButton;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public View getRewardView() {
        return rewardView;
    }

    public View getErrorView() {
        return errorView;
    }

    public TextView getScoreText() {
        return scoreText;
    }

    public TextView getTotalScoreText() {
        return totalScoreText;
    }
}
