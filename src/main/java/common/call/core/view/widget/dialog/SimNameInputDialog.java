package common.call.core.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.call.core.util.ToastUtil;
import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

/**
 * Names SIM card 1 or 2 (show(simId)); a confirmed name is stored and handed to the listener.
 */
public class SimNameInputDialog extends BaseDialog {

    public static final String KEY_SIM_NAME = "sim_name_";

    public OnNameInputListener listener;
    public int simId;
    public TextView titleView;
    public EditText nameEdit;

    public SimNameInputDialog(Context context) {
        super(context);
    }

    private static String getSimName(int simId) {
        return AppConfig.getString(KEY_SIM_NAME + simId, "");
    }

    public void setOnNameInputListener(OnNameInputListener listener) {
        this.listener = listener;
    }

    public void show(int simId) {
        this.simId = simId;
        show();
        titleView.setText("卡" + simId + "名称");
        nameEdit.setText(getSimName(simId));
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sim_name_input);
        titleView = findViewById(R.id.tv_sim_name_title);
        nameEdit = findViewById(R.id.et_sim_name);
        findViewById(R.id.btn_sim_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_sim_name_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(getContext(), "请输入名称");
                    return;
                }
                AppConfig.putString(KEY_SIM_NAME + simId, name);
                dismiss();
                if (listener != null) {
                    listener.onNameInput(name, simId);
                }
            }
        });
    }

    public interface OnNameInputListener {
        void onNameInput(String name, int simId);
    }
}
