package app.client.core.ui.page;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.fragment.IncomeFragment;

import org.greenrobot.eventbus.EventBus;

import app.call.core.net.ResponseCallback;
import app.call.core.util.ToastUtil;

import retrofit2.Call;

/**
 * Answer of the sign-in reward (the task page's "singninToshowAd2"): the server's message is shown;
 * on success the reward (decrypted) goes back to the page and the score is announced as changed.
 * What the page sent with the call is not needed for the request.
 */
public class SignInAdCallback extends ResponseCallback<ResponseDate> {

    public final IncomeFragment fragment;
    public final CallBackFunction function;

    public SignInAdCallback(IncomeFragment fragment, String pageData, CallBackFunction function) {
        this.fragment = fragment;
        this.function = function;
    }

    @Override
    public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtil.showToast(BaseApp.getContext(), response.getMsg());
        }
        if (response.getCode() == 200) {
            function.onCallBack(SecurityUtil.decryptResultDatae(response.getData()));
            EventBus.getDefault().post("getScoreSuccess");
        }
    }

    @Override
    public void onFailure(Call<ResponseDate> call, Object error) {
        if (fragment.getActivity() != null) {
            ToastUtil.showToast(BaseApp.getContext(), "网络连接异常，请检查网络！");
        }
    }
}
