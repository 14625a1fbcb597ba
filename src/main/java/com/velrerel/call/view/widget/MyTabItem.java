package com.velrerel.call.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrerel.call.data.event.EventReadMessage;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义底部tab按钮
 */
public class MyTabItem extends LinearLayout {

    public Context context;
    public TextView nameView;
    public View redPointView;
    public String title;
    //标识当前是哪个tab
    public String tabKey;
    public View selectBgView;

    public MyTabItem(Context context) {
        this(context, null);
    }

    public MyTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.item_tab_bar, this);
        // 居中显示
        setGravity(Gravity.CENTER);
        findViews();

        // Registered in the constructor and unregistered in onDetachedFromWindow. An item never
        // attached stays registered, and one re-attached after detaching is not registered again.
        EventBus.getDefault().register(this);
    }

    private void findViews() {
        selectBgView = ViewUtils.findView(this,R.id.select_bg_view);
        nameView = (TextView) ViewUtils.findView(this, R.id.tab_name);
        redPointView = ViewUtils.findView(this, R.id.red_point);
    }

    /**
     * tabKey "dyd" or "me" picks which unread flags drive the red dot, and other keys leave it
     * untouched. bind only shows the dot and never hides it; hiding happens in onMessageEventBus.
     */
    public void bind(String tabName,String tabKey) {
        title = tabName;
        this.tabKey = tabKey;
        if (nameView != null) nameView.setText(tabName);
        if (TextUtils.equals(tabKey, "dyd")) {
            if (AppConfig.isType2Unread() || AppConfig.isType3Unread() || AppConfig.isType4Unread()
                    || AppConfig.isType7Unread() || AppConfig.isType8Unread()
                    || AppConfig.isType9Unread() || AppConfig.isType10Unread()) {
                redPointView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(tabKey, "me")) {
            if (AppConfig.isType5Unread()) {
                redPointView.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be changed here. Type 5 updates only the "me"
     * tab, and types 2, 3, 4, 7, 8, 9 and 10 update only the "dyd" tab. Both recheck AppConfig and
     * can hide the dot, while other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventReadMessage eventReadMessage) {
        if (eventReadMessage.getType() == 5) {
            if (redPointView != null && TextUtils.equals(tabKey, "me")) {
                if (!AppConfig.isType5Unread()) {
                    redPointView.setVisibility(View.GONE);
                } else {
                    redPointView.setVisibility(View.VISIBLE);
                }
            }
        } else if (eventReadMessage.getType() == 2 || eventReadMessage.getType() == 3
                || eventReadMessage.getType() == 4 || eventReadMessage.getType() == 7
                || eventReadMessage.getType() == 8 || eventReadMessage.getType() == 9
                || eventReadMessage.getType() == 10) {
            if (redPointView != null && TextUtils.equals(tabKey, "dyd")) {
                if (!AppConfig.isType2Unread() && !AppConfig.isType3Unread() && !AppConfig.isType4Unread()
                        && !AppConfig.isType7Unread() && !AppConfig.isType8Unread()
                        && !AppConfig.isType9Unread() && !AppConfig.isType10Unread()) {
                    redPointView.setVisibility(View.GONE);
                } else {
                    redPointView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing when select_bg_view is absent from item_tab_bar.
     */
    public void setSelectView(boolean isSelect){
        if(selectBgView != null){
            if(isSelect){
                selectBgView.setVisibility(View.VISIBLE);
            }else{
                selectBgView.setVisibility(View.GONE);
            }
        }
    }
}
