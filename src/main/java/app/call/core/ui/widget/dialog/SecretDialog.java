package app.call.core.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatatec.ailaidian.R;
import com.velrerel.call.view.activity.CustomWebViewActivity;

import app.call.core.config.UserManager;
import app.main.common.ui.dialog.BaseDialog;

/**
 * The privacy dialog a new user sees before anything else: the user agreement and the privacy
 * policy open as web pages from the text. "同意" clears the new-user flag and closes the dialog,
 * so the caller's dismiss listener carries on; "不同意" closes the screen that showed it without
 * calling that listener. It cannot be cancelled with the back key.
 */
public class SecretDialog extends BaseDialog {

    public static final String LICENSE_URL = "http://h5.app.example/cs_license.html";
    public static final String PRIVACY_URL = "http://h5.app.example/cs_privacy.html";

    private final Context context;

    public SecretDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret);
        TextView content = findViewById(R.id.tv_secret_content);
        SpannableStringBuilder text = new SpannableStringBuilder(
                "欢迎使用来电秀！我们非常重视你的个人信息和隐私保护。来电时播放你选的视频，需要读取电话状态、"
                        + "联系人和存储。使用前请阅读");
        appendLink(text, "《用户协议》", LICENSE_URL, "用户协议");
        text.append("和");
        appendLink(text, "《隐私政策》", PRIVACY_URL, "隐私政策");
        text.append("，点击“同意”即表示你已阅读并同意。");
        content.setText(text);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_secret_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().setFirstLaunch(false);
                dismiss();
            }
        });
        findViewById(R.id.tv_secret_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDismissListener(null);
                dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    private void appendLink(SpannableStringBuilder text, String label, final String url, final String title) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomWebViewActivity.startActivity(context, url, title);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FE3C87"));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
