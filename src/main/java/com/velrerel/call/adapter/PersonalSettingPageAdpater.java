/*
 * Builds the pages of a ViewPager from an array of titles. Each title picks one of three settings
 * views by matching the constants below, and every callback from that view is forwarded to a
 * single OnGroupListener. A page is keyed by its own view, and a matched page is tagged with its
 * title before it is added to the container. currentPosition records the page whose save action
 * fired last, and the load, reset and clear callbacks rename the group only when they come from
 * that page. bindListener must be called before any page callback runs, because each callback
 * calls mListener directly.
 */
package com.velrerel.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velrerel.call.data.bean.CallBtnPreviewBean;
import com.velrerel.call.view.widget.AnswerStyleView;
import com.velrerel.call.view.widget.PersonalAvatarView;
import com.velrerel.call.view.widget.PersonalSettingView;
import com.velrerel.call.view.widget.SetCallBtnView;

public class PersonalSettingPageAdpater extends PagerAdapter {

    public Context mContext;
    public String[] title;
    public static final String PERSONAL_BUTTON = "个性按钮";
    public static final String AVATOR_BUTTON = "个性头像";
    public static final String ANSWER_BUTTON = "接听方式";
    public PersonalSettingView.OnGroupListener mListener;
    /**
     * Starts at 0, so before any save only the page at position 0 can trigger onNameChanged from
     * its load, reset or clear callback.
     */
    public int currentPosition = 0;

    public PersonalSettingPageAdpater(Context context, String[] title) {
        this.mContext = context;
        this.title = title;
    }

    public void bindListener(PersonalSettingView.OnGroupListener listener){
        mListener = listener;
    }
    @Override
    public int getCount() {
        // One page per title, so an empty array gives an empty pager.
        return title.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so comparing identity is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added and returned as the key for this position.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Stays null when the title matches none of the three constants, and then nothing is added
        // to the container.
        View v = null;
        // Titles are matched by exact text, so the order of the title array decides which view
        // sits at which position; e.g. {AVATOR_BUTTON, PERSONAL_BUTTON} puts the avatar page at 0.
        if(TextUtils.equals(title[position],PERSONAL_BUTTON)){
            SetCallBtnView setCallBtnView = new SetCallBtnView(mContext);
            setCallBtnView.setOnClickListener(new SetCallBtnView.CallBtnSelectListener() {

                @Override
                public void onItemSelected(CallBtnPreviewBean bean) {
                    mListener.onCallBtnPreviewChanged(bean);
                }

                @Override
                public void onAddClicked() {
                       // The save is reported first, and then this page becomes the one whose
                       // later callbacks may rename the group.
                       mListener.onSave(position);
                       currentPosition = position;
                }

                @Override
                public void onDataLoaded() {
                    // Only the page that saved last (or page 0 before any save) renames the group,
                    // so another page finishing its load leaves the name alone.
                    if(currentPosition == position){
                        mListener.onNameChanged(PERSONAL_BUTTON);
                    }
                }
            });
            v = setCallBtnView;
        }else if(TextUtils.equals(title[position],AVATOR_BUTTON)){
            PersonalAvatarView personalAvatarView = new PersonalAvatarView(mContext);
            personalAvatarView.setOnClickListener(new PersonalAvatarView.AvatarListener() {
                @Override
                public void onDismiss() {
                    mListener.onSave(position);
                    currentPosition = position;
                }

                @Override
                public void onListReset() {
                    if(currentPosition == position){
                        mListener.onNameChanged(AVATOR_BUTTON);
                    }
                }

                @Override
                public void onAvatarPicked(String avatarId, String avatarUrl, String avatarName, int avatarStatus) {
                    mListener.onSettingsChanged(avatarId,avatarUrl,avatarName,avatarStatus);
                }
            });
            v = personalAvatarView;
        }else if(TextUtils.equals(title[position],ANSWER_BUTTON)){
            AnswerStyleView answerStyleView = new AnswerStyleView(mContext);
            answerStyleView.setOnClickListener(new AnswerStyleView.AnswerStyleListener() {
                @Override
                public void onSelect(String id, int status) {
                    mListener.onItemChanged(id,status);
                }

                @Override
                public void onSaveClick() {
                    mListener.onSave(position);
                    currentPosition = position;
                }

                @Override
                public void onClear() {
                    if(currentPosition == position){
                        mListener.onNameChanged(ANSWER_BUTTON);
                    }
                }
            });
            v = answerStyleView;
        }

        if(v != null) {
            v.setTag(title[position]);
            container.addView(v);
        }
        return v;
    }

}
