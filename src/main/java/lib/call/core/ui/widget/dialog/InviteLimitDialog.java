package lib.call.core.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;

/**
 * Tells the user that the invite code typed has reached its number of invitations.
 */
public class InviteLimitDialog extends BaseDialog {

    public InviteLimitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_limit);
        findViewById(R.id.btn_invite_limit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
