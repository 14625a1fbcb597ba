/*
 * Adds phone numbers to the block list from one of three sources, chosen by the integer "type"
 * extra: the call log, contacts, or manual entry. initParms reads the type, and initView puts the
 * matching list view into flList and sets the title. The ensure button starts unclickable and is
 * switched by EventBtnState events while the activity is registered on EventBus, from doBusiness
 * until onDestroy. Pressing ensure sends one addBlackList request per chosen entry with the phone
 * encrypted; an entry whose request fails, or whose reply code is not 200, is appended to the
 * locally saved block list. The activity finishes as soon as the requests are queued, without
 * waiting for replies.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.event.EventBtnState;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.AddBlackListView;
import com.velrerel.call.view.widget.CalllogBlackListView;
import com.velrerel.call.view.widget.ContactsBlackListView;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 添加黑名单
 */
public class AddBlackListActvity extends BaseActivity {
    /**
     * Values of the "type" extra. They select the list view, the title and the data source in both
     * initView and onViewClicked.
     */
    public static final int TYPE_CALLLOG = 0;
    public static final int TYPE_CONTACTS = 1;
    public static final int TYPE_ADD_PHONE = 2;
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.fl_list)
    public FrameLayout flList;
    @BindView(R.id.btn_ensure)
    public TextView btnEnsure;

    /**
     * Only the view that matches type is created, so the other two stay null for the whole life of
     * the activity.
     */
    public CalllogBlackListView mCallLogView;
    public ContactsBlackListView mContactsView;
    public AddBlackListView mAddView;
    public int type;
    /**
     * Filled from AppConfig.getCachedBlackList in initView but not read anywhere else in this
     * class.
     */
    public List<BlackListBean> blackListBeans;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_blacklist;
    }

    /**
     * 打开Activity
     */
    public static void startActivity(Context ctx, int type) {
        final Intent intent = new Intent(ctx, AddBlackListActvity.class);
        intent.putExtra("type", type);
        // A context that is not a ContextThemeWrapper, such as an application or service context,
        // has no task to join, so NEW_TASK is needed for the launch to work.
        if (!(ctx instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing extra defaults to 0, which is TYPE_CALLLOG.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView(View view) {
        blackListBeans = AppConfig.getCachedBlackList();
        // Ensure stays disabled until an EventBtnState with isUse true arrives.
        setBtnNoClick();
        // A type outside 0..2 matches no case, so flList stays empty and the title is left
        // unchanged.
        switch (type) {
            case TYPE_CALLLOG:
                if (mCallLogView == null) {
                    mCallLogView = new CalllogBlackListView(this);
                }
                flList.addView(mCallLogView);
                tvTopBarTitle.setText("从通话记录添加");
                break;
            case TYPE_CONTACTS:
                if (mContactsView == null) {
                    mContactsView = new ContactsBlackListView(this);
                }
                flList.addView(mContactsView);
                tvTopBarTitle.setText("从通讯录添加");
                break;
            case TYPE_ADD_PHONE:
                if (mAddView == null) {
                    mAddView = new AddBlackListView(this);
                }
                flList.addView(mAddView);
                tvTopBarTitle.setText("添加号码");
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The check avoids registering a second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN and only in manual-entry mode, because mAddView is
        // created only there. The event is always passed on afterwards, so the tap still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            if (mAddView != null) {
                View v = getCurrentFocus();
                if (v != null && isShouldHideKeyBord(v, ev)) {
                    hideSoftInput(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // Returns true only when v is an EditText and the touch lies strictly outside its bounds
        // in the window. For example, an EditText at (100,200) sized 300x80 spans x 100..400 and y
        // 200..280, so a touch at (50,250) gives true and one at (150,250) gives false. Any other
        // kind of focused view gives false, and the keyboard is kept.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps a keyboard showing if the user forced it open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in doBusiness, so a destroyed activity no longer receives
        // EventBtnState posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Runs on the main thread because it changes button state. isUse true enables ensure and false
     * disables it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventBtnState event) {
        if (event.isUse()) {
            setBtnClick();
        } else {
            setBtnNoClick();
        }
    }

    /**
     * The null check covers calls made before binding or after unbind. Alpha 0.5 shows the button
     * as disabled, and setClickable(false) blocks presses.
     */
    public void setBtnNoClick() {
        if (btnEnsure != null) {
            btnEnsure.setAlpha(0.5f);
            btnEnsure.setClickable(false);
        }
    }

    public void setBtnClick() {
        if (btnEnsure != null) {
            btnEnsure.setAlpha(1f);
            btnEnsure.setClickable(true);
        }
    }

    /**
     * Both bound buttons come here. Close only finishes, while ensure branches on type.
     */
    @OnClick(value = {R.id.btn_close, R.id.btn_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_ensure:
                switch (type) {
                    case TYPE_CALLLOG:
                        // Sends one request per entry returned by the call-log view. Each call is
                        // added to NetRequestCallList before it is enqueued.
                        for (NamePhoneBean d : mCallLogView.getData()) {
                            // The phone number is encrypted with Constants.ENCRYPT_KEY before
                            // sending; the name is sent as it is, with mark type "9".
                            Call call = ApiClient.getInstance().addBlackList(SecurityUtil.encrypt(d.getPhoneNum(), Constants.ENCRYPT_KEY), "9", d.getName());
                            NetRequestCallList.add(call);
                            call.enqueue(new ResponseCallback<ResponseDate>() {
                                @Override
                                public void onSuccess(Call call, ResponseDate responseDate) {
                                    // A reply that arrives with any code other than 200 is handled
                                    // like a failure: the entry is kept locally instead.
                                    if (responseDate.getCode() != 200) {
                                        // Reads, changes and writes back the whole saved list,
                                        // starting a new list when none is saved yet. Duplicates
                                        // are not checked, so the same number can be appended more
                                        // than once.
                                        List<BlackListBean> cooberBenas = AppConfig.getLocalBlackList();
                                        if (cooberBenas == null) {
                                            cooberBenas = new ArrayList<>();
                                        }
                                        BlackListBean b = new BlackListBean();
                                        b.setName(d.getName());
                                        b.setPhone(d.getPhoneNum());
                                        b.setMarkType("9");
                                        cooberBenas.add(b);
                                        AppConfig.saveLocalBlackList(cooberBenas);
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Object o) {
                                    // On failure the entry is saved to the local list in the same
                                    // way as for a non-200 reply.
                                    List<BlackListBean> cooberBenas = AppConfig.getLocalBlackList();
                                    if (cooberBenas == null) {
                                        cooberBenas = new ArrayList<>();
                                    }
                                    BlackListBean b = new BlackListBean();
                                    b.setName(d.getName());
                                    b.setPhone(d.getPhoneNum());
                                    b.setMarkType("9");
                                    cooberBenas.add(b);
                                    AppConfig.saveLocalBlackList(cooberBenas);
                                }
                            });
                        }
                        // Finishes right after queuing. The callbacks use only AppConfig and the
                        // captured entry, not the activity's views.
                        finish();
                        break;
                    case TYPE_CONTACTS:
                        // Same flow as the call-log case, but the entries come from the contacts
                        // view.
                        for (NamePhoneBean d : mContactsView.getData()) {
                            Call call = ApiClient.getInstance().addBlackList(SecurityUtil.encrypt(d.getPhoneNum(), Constants.ENCRYPT_KEY), "9", d.getName());
                            NetRequestCallList.add(call);
                            call.enqueue(new ResponseCallback<ResponseDate>() {
                                @Override
                                public void onSuccess(Call call, ResponseDate responseDate) {
                                    if (responseDate.getCode() != 200) {
                                        List<BlackListBean> cooberBenas = AppConfig.getLocalBlackList();
                                        if (cooberBenas == null) {
                                            cooberBenas = new ArrayList<>();
                                        }
                                        BlackListBean b = new BlackListBean();
                                        b.setName(d.getName());
                                        b.setPhone(d.getPhoneNum());
                                        b.setMarkType("9");
                                        cooberBenas.add(b);
                                        AppConfig.saveLocalBlackList(cooberBenas);
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Object o) {
                                    List<BlackListBean> cooberBenas = AppConfig.getLocalBlackList();
                                    if (cooberBenas == null) {
                                        cooberBenas = new ArrayList<>();
                                    }
                                    BlackListBean b = new BlackListBean();
                                    b.setName(d.getName());
                                    b.setPhone(d.getPhoneNum());
                                    b.setMarkType("9");
                                    cooberBenas.add(b);
                                    AppConfig.saveLocalBlackList(cooberBenas);
                                }
                            });
                        }
                        finish();
                        break;
                    case TYPE_ADD_PHONE:
                        // Manual entry yields a single BlackListBean, so exactly one request is
                        // sent, using its getPhone and getName.
                        BlackListBean data = mAddView.getData();
                        Call call = ApiClient.getInstance().addBlackList(SecurityUtil.encrypt(data.getPhone(), Constants.ENCRYPT_KEY), "9", data.getName());
                        NetRequestCallList.add(call);
                        call.enqueue(new ResponseCallback<ResponseDate>() {
                            @Override
                            public void onSuccess(Call call, ResponseDate responseDate) {
                                // Uses the same non-200 fallback and appends the entry to the
                                // local list.
                                if (responseDate.getCode() != 200) {
                                    List<BlackListBean> cooberBenas = AppConfig.getLocalBlackList();
                                    if (cooberBenas == null) {
                                        cooberBenas = new ArrayList<>();
                                    }
                                    BlackListBean d = new BlackListBean();
                                    d.setName(data.getName());
                                    d.setPhone(data.getPhone());
                                    d.setMarkType("9");
                                    cooberBenas.add(d);
                                    AppConfig.saveLocalBlackList(cooberBenas);
                                }
                            }

                            @Override
                            public void onFailure(Call call, Object o) {
                                List<BlackListBean> cooberBenas = AppConfig.getLocalBlackList();
                                if (cooberBenas == null) {
                                    cooberBenas = new ArrayList<>();
                                }
                                BlackListBean d = new BlackListBean();
                                d.setName(data.getName());
                                d.setPhone(data.getPhone());
                                d.setMarkType("9");
                                cooberBenas.add(d);
                                AppConfig.saveLocalBlackList(cooberBenas);
                            }
                        });
                        // Finishes without waiting for the single request to complete.
                        finish();
                        break;
                }
                break;
        }
    }
}
