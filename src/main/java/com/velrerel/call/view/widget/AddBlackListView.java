/*
 * Inflates a form with name and phone fields for a blacklist entry, and getData turns what is
 * typed into a BlackListBean. Watchers on both fields keep an external button's enable state in
 * step with whether the phone field has text. They post an EventBtnState on the default EventBus
 * only when that state flips. isPhoneFilled is written only by the phone watcher, and btnIsEnable
 * records the last state posted, so repeated edits send no duplicate events.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.event.EventBtnState;
import com.quatatec.ailaidian.R;

import app.call.core.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * * 描述：添加黑名单
 */
public class AddBlackListView extends RelativeLayout {
    public EditText phoneEdit;
    public EditText nameEdit;
    //默认没有电话号码,按钮不可点击
    public boolean isPhoneFilled = false;
    /**
     * Last state published to the bus; it is compared before posting so subscribers see only
     * transitions, not one event per keystroke.
     */
    public boolean btnIsEnable = false;
    public Context context;

    public AddBlackListView(Context context) {
        this(context,null);
    }

    public AddBlackListView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AddBlackListView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Attaches the layout to this view, so the field lookups below search its children.
        LayoutInflater.from(context).inflate(R.layout.layout_add_black_list, this);
        nameEdit = (EditText) ViewUtils.findView(this, R.id.edit_name);
        phoneEdit = (EditText) ViewUtils.findView(this, R.id.edit_phone);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Reads isPhoneFilled as last set by the phone watcher rather than testing the phone
            // text itself.
            @Override
            public void afterTextChanged(Editable editable) {
                //如果有电话号码，按钮
                if( isPhoneFilled  ){
                    if ( !btnIsEnable){
                        //发布按钮状态改变
                        EventBus.getDefault().post(new EventBtnState(true));
                        btnIsEnable = true;
                    }
                }else {
                    if (  btnIsEnable){
                        //发布按钮状态改变
                        EventBus.getDefault().post(new EventBtnState(false));
                        btnIsEnable = false;
                    }
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // For example, typing into an empty phone field posts true once, and further digits
            // post nothing. Deleting back to empty posts false and resets btnIsEnable.
            @Override
            public void afterTextChanged(Editable editable) {
                //如果电话号码不为空，按钮可点击
                isPhoneFilled = !TextUtils.isEmpty(editable.toString());

                //如果有电话号码，按钮
                if( isPhoneFilled  ){
                    if ( !btnIsEnable){
                        //发布按钮状态改变
                        EventBus.getDefault().post(new EventBtnState(true));
                        btnIsEnable = true;
                    }
                }else {
                    if (  btnIsEnable){
                        //发布按钮状态改变
                        EventBus.getDefault().post(new EventBtnState(false));
                        btnIsEnable = false;
                    }
                }
            }
        });
    }

    /**
     * 获取数据
     * @return 黑名单bean
     */
    public BlackListBean getData(){
        BlackListBean blackListBean = new BlackListBean();
        // Name falls back to the phone text when the name field is empty, so an entry with an
        // empty name and phone 123 gets name 123 and phone 123.
        if (nameEdit != null){
            if (!TextUtils.isEmpty(nameEdit.getText())){
                blackListBean.setName(nameEdit.getText().toString());
            }else if (phoneEdit != null && phoneEdit.getText() != null){
                blackListBean.setName(phoneEdit.getText().toString());
            }
        }
        // Phone is copied as typed, empty string included; no format check is made here.
        if (phoneEdit != null && phoneEdit.getText() != null){
            blackListBean.setPhone(phoneEdit.getText().toString());
        }
        return blackListBean;
    }
}
