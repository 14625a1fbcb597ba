package app.shared.core.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.BlackListManagerActivity;

import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Asks to block one number. On confirm the number is added to the server blacklist with mark "9";
 * when the server does not take it, it goes to the local blacklist, as on the add page. Type 2
 * shows both buttons, any other type only the confirm button.
 */
public class BlockNumberDialog extends BaseDialog {

    private int type;
    private String message;
    private String cancelText;
    private String ensureText;
    private String phone;
    private Activity activity;

    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvEnsure;

    public BlockNumberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_block_number);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvEnsure = findViewById(R.id.tv_ensure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockNumber();
                dismiss();
            }
        });
        applyTexts();
    }

    /**
     * activity: the page whose blacklist is reloaded once the number is added.
     */
    public void setup(int type, String message, Activity activity, String cancelText, String ensureText) {
        this.type = type;
        this.message = message;
        this.activity = activity;
        this.cancelText = cancelText;
        this.ensureText = ensureText;
        applyTexts();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void applyTexts() {
        if (tvContent == null) {
            return;
        }
        tvContent.setText(message);
        tvCancel.setText(cancelText);
        tvEnsure.setText(ensureText);
        tvCancel.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    private void blockNumber() {
        if (phone == null) {
            return;
        }
        final String number = phone;
        Call<ResponseDate> call = ApiClient.getInstance().addBlackList(SecurityUtil.encrypt(number, Constants.ENCRYPT_KEY), "9", number);
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (response.getCode() != 200) {
                    saveLocal(number);
                }
                reloadList();
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object error) {
                saveLocal(number);
                reloadList();
            }
        });
    }

    private static void saveLocal(String number) {
        List<BlackListBean> local = AppConfig.getLocalBlackList();
        if (local == null) {
            local = new ArrayList<>();
        }
        BlackListBean bean = new BlackListBean();
        bean.setName(number);
        bean.setPhone(number);
        bean.setMarkType("9");
        local.add(bean);
        AppConfig.saveLocalBlackList(local);
    }

    private void reloadList() {
        if (activity instanceof BlackListManagerActivity && !activity.isFinishing()) {
            ((BlackListManagerActivity) activity).getBlackList();
        }
    }
}
