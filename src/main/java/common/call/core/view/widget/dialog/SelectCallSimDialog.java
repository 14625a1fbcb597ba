package common.call.core.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.quatatec.ailaidian.R;

import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

/**
 * Chooses the SIM card calls are made with: card 1, card 2 or ask each time. The choice is stored
 * at once; the listener hears when the dialog has closed.
 */
public class SelectCallSimDialog extends BaseDialog {

    /** Stored value: 0 ask each time, 1 card 1, 2 card 2. */
    public static final String KEY_DEFAULT_CALL_SIM = "default_call_sim";

    public OnDismissListener listener;

    public SelectCallSimDialog(Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private static int getDefaultCallSim() {
        return AppConfig.getInt(KEY_DEFAULT_CALL_SIM, 0);
    }

    public void setOnClickListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_call_sim);
        RadioGroup group = findViewById(R.id.rg_call_sim);
        int sim = getDefaultCallSim();
        group.check(sim == 1 ? R.id.rb_sim_1 : sim == 2 ? R.id.rb_sim_2 : R.id.rb_sim_ask);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppConfig.putInt(KEY_DEFAULT_CALL_SIM, checkedId == R.id.rb_sim_1 ? 1 : checkedId == R.id.rb_sim_2 ? 2 : 0);
                dismiss();
            }
        });
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
