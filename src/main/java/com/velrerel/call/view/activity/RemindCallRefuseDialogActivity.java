/*
 * Shows a reminder dialog about an earlier rejected call, over the lock screen, naming the caller
 * and the number's region. startActivity passes the number and a delay type as extras, which
 * initView reads to fill the name, region and reminder text. The region comes first from a local
 * lookup, and a network lookup only fills it in when the local one found nothing. When the
 * call-guard setting is on, initParms starts CallGuardService as a foreground notification and
 * onDestroy stops it. The buttons close the dialog, open the dialer for the number, or send the
 * user into the app.
 */
package com.velrerel.call.view.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.Logger;

import retrofit2.Call;

public class RemindCallRefuseDialogActivity extends FragmentActivity {
    /**
     * Number read from the "delayPhone" extra; it drives the contact-name lookup, both region
     * lookups and the dialer URI.
     */
    public String phone = "";
    /**
     * Region label text. An empty string means no region is known, and only then is a network
     * result applied.
     */
    public String phoneArea = "";//电话归属地
    public static final String TAG = "callshow:RemindCallRefuseDialogActivity";
    /**
     * Set to true just before the change-callshow PendingIntent is sent; nothing in this class
     * sets it back to false.
     */
    public static boolean isClickRefuseDialog = false;
    @BindView(R.id.btn_close)
    public ImageView btnClose;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.btn_call_back)
    public TextView btnCallBack;
    @BindView(R.id.btn_change_callshow)
    public TextView btnChangeCallshow;
    public PowerManager.WakeLock mWakeLock;
    /**
     * Values of the "delayType" extra. initView maps each one to a different reminder sentence:
     * half an hour, one hour or two hours ago.
     */
    public static final int TYPE_HALF = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Network lookup of the number's region, skipped when offline. The number is encrypted with
     * Constants.ENCRYPT_KEY before it is sent, and the reply data is decrypted before parsing.
     */
    private void requestNetWorkPhoneInf() {
        // With no network the lookup is skipped, and the label keeps whatever the local lookup
        // produced.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            Logger.debug("无网络，无法查询归宿地");
            return;
        }
        // The number is encrypted before it is sent, and the call is enqueued asynchronously, so
        // the reply may arrive after initView has already set tvArea.
        Call<ResponseDate<PhoneInfo>> rspBack = ApiClient.getInstance().queryPhoneInfo(SecurityUtil.encrypt(phone, Constants.ENCRYPT_KEY));
        rspBack.enqueue(new ResponseCallback<ResponseDate<PhoneInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PhoneInfo>> call, ResponseDate<PhoneInfo> response) {
                // Only code 200 with non-null data is parsed; any other reply is just logged.
                if (response != null && 200 == response.getCode() && response.getData() != null) {
                    Gson gson = new Gson();
                    // The data field is decrypted into a JSON string first, then Gson maps that
                    // string onto PhoneInfo.
                    String result = SecurityUtil.decryptResultDatae(response.getData());
                    PhoneInfo booksBean = gson.fromJson(result, new TypeToken<PhoneInfo>() {
                    }.getType());

                    if (booksBean != null) {
                        Logger.debug("ldvideo", "查询到号码归属地：" + booksBean.getCity());
                        Logger.debug("ldvideo", "查询到电话是否标记：" + booksBean.getMarkType());
                        Logger.debug("网络查询到号码归属地：" + booksBean.getCity());
                        // initView copies the local result into phoneArea before starting this
                        // request, so a local region is never replaced by the network one.
                        if (TextUtils.isEmpty(phoneArea) || phoneArea.equals("")) {
                            updatePhoneInfo(booksBean);
                        }
                    }
                } else {
                    Logger.debug("onSucess()网络查询号码归属地失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<PhoneInfo>> call, Object error) {
                Logger.debug("onFail()网络查询号码归属地失败");
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as a service or
     * receiver.
     */
    public static void startActivity(final Context context, final int type, final String phone) {
        Intent intent = new Intent(context, RemindCallRefuseDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("delayType", type);
        intent.putExtra("delayPhone", phone);
        context.startActivity(intent);
    }

    /**
     * Builds the label as province, city, space, carrier and shows it. For example, prov "河北",
     * city "唐山" and isp "联通" give "河北唐山 联通".
     */
    private void updatePhoneInfo(PhoneInfo phoneInfo) {
        //{"city":"唐山","isp":"联通","prov":"河北"}
        String provlice = phoneInfo.getProv();
        String city = phoneInfo.getCity();
        String isp = phoneInfo.getIsp();
        StringBuffer sb = new StringBuffer();
        // For these four municipalities the province repeats the city, so only the city is
        // written. For example, prov "北京", city "北京" and isp "联通" give "北京 联通".
        if ("北京".equals(provlice) || "上海".equals(provlice) || "天津".equals(provlice) || "重庆".equals(provlice)) {
            sb.append(city);
            sb.append(" ");
            sb.append(isp);
        } else {
            // For other provinces, a null city or carrier appends nothing, so the label ends up as
            // an empty string.
            if (city != null && isp != null) {
                sb.append(provlice);
                sb.append(city);
                sb.append(" ");
                sb.append(isp);
            }
        }
        if (!sb.equals("")) {
            phoneArea = sb.toString();
        } else {
            phoneArea = "";
        }
        // Writes straight to tvArea, replacing whatever initView displayed.
        tvArea.setText(phoneArea);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the dialog vanish without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration newConfig = res.getConfiguration();
            if (1.0f != newConfig.fontScale) {//非默认值
                newConfig.fontScale = 1.0f;
            }
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    public void initParms() {
        AppConfig.setLastCallTime(System.currentTimeMillis());
        if (CommonUtil.isCallGuardEnabled()) {
            // setShowWhenLocked and setTurnScreenOn exist only from API 27. On older versions the
            // window flags set in onAttachedToWindow do this job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
            Intent intent = new Intent(this, CallGuardService.class);
            // From API 26, startForegroundService is used, and the service must then call
            // startForeground, which CallGuardService.onStartCommand does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    public void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("delayPhone");
        // A missing extra defaults to 0, which is TYPE_HALF.
        int type = intent.getIntExtra("delayType", 0);
        String name = CommonUtil.getContactName(this, phone);
        // The local lookup runs first, and its result is stored in the field before the network
        // request starts.
        StringBuffer phoneArea = CommonUtil.getPhoneLocalArea(phone);
        if (phoneArea != null && !phoneArea.toString().equals("")) {
            Logger.debug("phoneArea赋值");
            this.phoneArea = phoneArea.toString();
        } else {
            Logger.debug("本地数据库号码归属地查询失败");
            this.phoneArea = "";
        }

        requestNetWorkPhoneInf();
        switch (type) {
            case TYPE_HALF:
                tvContent.setText("半小时前来电被您拒接了");
                break;
            case TYPE_ONE:
                tvContent.setText("1小时前来电被您拒接了");
                break;
            case TYPE_TWO:
                tvContent.setText("2小时前来电被您拒接了");
                break;
            // An unknown type leaves the content text as the layout defines it.
            default:
                break;
        }
        // With no matching contact, the raw number is shown as the name.
        if (TextUtils.isEmpty(name)) {
            tvName.setText(phone);
        } else {
            tvName.setText(name);
        }
        tvArea.setText(this.phoneArea);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) view.getLayoutParams();
        // These flags keep the screen on, show the window over the lock screen and wake the
        // display.
        wl.flags |= (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setAttributes(wl);
        // A transparent window background with a drawable on the decor view gives the dialog its
        // own background shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.setBackgroundResource(R.drawable.bg_btn_startegy);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only on API 26, and only for translucent or floating windows, fixOrientation runs before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        // initParms runs before setContentView, so the lock-screen settings and guard service are
        // in place before content appears.
        initParms();
        setContentView(R.layout.activity_remind_refuse_phone);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service that initParms started under the same setting check.
        if (CommonUtil.isCallGuardEnabled()) {
            stopService(new Intent(RemindCallRefuseDialogActivity.this, CallGuardService.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_close, R.id.btn_call_back, R.id.btn_change_callshow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_call_back:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intentDialer = new Intent(Intent.ACTION_DIAL);
                intentDialer.setData(Uri.parse("tel:" + phone));
                intentDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentDialer);
                this.finish();
                break;
            case R.id.btn_change_callshow:
                Intent intentShow;
                // Goes to the splash screen when shouldShowSplash says so; otherwise MainActivity
                // is opened with the tab and source extras.
                if (CommonUtil.shouldShowSplash(BaseApp.getContext())) {
                    intentShow = new Intent(BaseApp.getContext(), SplashActivity.class);
                } else {
                    intentShow = new Intent(BaseApp.getContext(), MainActivity.class);
                    intentShow.putExtra("video_tab", 100);
                    intentShow.putExtra("fromType", 136);
                }
                intentShow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any existing
                // matching PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(BaseApp.getContext(), 0, intentShow, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // The flag is set before send. If send throws CanceledException, the flag
                    // stays true and the dialog stays open.
                    isClickRefuseDialog = true;
                    pendingIntent.send();
                    finish();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * A foreground service whose only work is posting a notification. The activity starts it in
     * initParms and stops it in onDestroy.
     */
    public static class CallGuardService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            NotificationManager mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intentClickNotification = new Intent(this, SplashActivity.class);
            intentClickNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            pendingIntent = PendingIntent.getActivity(this, 0, intentClickNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(getApplicationContext())
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setContentTitle("爱来电守护")
                    .setContentText("正在为您的通话保驾护航")
                    .setSmallIcon(R.mipmap.icon_launcher);
            // Below API 26, tapping the notification opens the splash screen. From API 26 the same
            // intent is attached as a full-screen intent with high priority false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder.setContentIntent(pendingIntent);
            } else {
                builder.setFullScreenIntent(pendingIntent, false);
            }

            // The channel is created on every start command; creating an existing channel id again
            // does not reset the importance the user chose.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "refuse_id";
                String channelName = "refuse";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(channelId);
            }
            // Notification id 1234 puts the service in the foreground, which meets the obligation
            // that startForegroundService creates.
            startForeground(1234, builder.build());
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means clients cannot bind; the service is only started and stopped.
            return null;
        }
    }
}
