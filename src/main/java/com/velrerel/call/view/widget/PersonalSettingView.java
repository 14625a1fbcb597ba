/*
 * Builds a three-page settings screen: a pager holding one page per title, a tab strip above it,
 * and a save button. The constructor inflates the layout and attaches the page adapter first, then
 * builds the tab strip, which binds to that pager. currentPosition is written by tab selection,
 * tab clicks and setCurrentPosition, and the save button sends it to the group listener. The title
 * strings serve as tab labels and also as the view tags used to find each page again.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.call.adapter.PersonalSettingPageAdpater;
import com.velrerel.call.data.bean.CallBtnPreviewBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import app.call.core.util.DensityUtil;

public class PersonalSettingView extends RelativeLayout {
    public OnGroupListener groupListener;
    public MagicIndicator magicIndicator;
    public PersonalSettingPageAdpater pageAdapter;
    public Button saveBtn;
    public MyViewPager viewPager;
    /**
     * The order matters: index 0 is looked up as a SetCallBtnView, 1 as a PersonalAvatarView and 2
     * as an AnswerStyleView.
     */
    public String[] titles = {"个性按钮", "个性头像", "接听方式"};
    public int currentPosition = 0;
    public Context context = null;

    public interface OnGroupListener {
        void onCallBtnPreviewChanged(CallBtnPreviewBean value);

        void onItemChanged(String item, int index);

        void onNameChanged(String value);

        void onSave(int currentItem);

        void onSettingsChanged(String callBtnId, String bgId, String headFrameId, int vibrate);
    }

    /**
     * The index is stored even when the pager is null. When the pager exists, paging to it also
     * moves the bound tab strip.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        MyViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public void setOnGroupListener(OnGroupListener listener) {
        this.groupListener = listener;
        // The adapter gets the same listener, so the pages it creates can report their own
        // changes.
        this.pageAdapter.bindListener(listener);
    }

    public PersonalSettingView(Context context) {
        this(context, null);
    }

    public PersonalSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot true, the layout's children are added to this view, and the returned
        // view is this view, which is then searched for ids.
        bindViews(LayoutInflater.from(this.context).inflate(R.layout.personal_setting_view, this, true));
        setupIndicator();
    }

    private void bindViews(View view) {
        this.viewPager = (MyViewPager) view.findViewById(R.id.view_pager);
        this.magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        this.saveBtn = (Button) view.findViewById(R.id.set_btn_save);
        this.pageAdapter = new PersonalSettingPageAdpater(this.context, this.titles);
        this.viewPager.setAdapter(this.pageAdapter);
        // With three pages, a limit of 3 keeps every page alive, so findViewWithTag can reach any
        // of them, not only the visible one.
        this.viewPager.setOffscreenPageLimit(3);
        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                PersonalSettingView personalSettingView = PersonalSettingView.this;
                // The index reported is the last one recorded from a tab selection or click, for
                // example 2 after the third tab is chosen.
                personalSettingView.groupListener.onSave(personalSettingView.currentPosition);
            }
        });
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(BaseApp.getContext());
        // With adjust mode off, tabs keep their own width and the strip scrolls, instead of
        // splitting the width equally; the right padding is 12dp converted to pixels.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setRightPadding(DensityUtil.dipToPx(BaseApp.getContext(), 12.0f));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return PersonalSettingView.this.titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Inflated without a parent; setContentView attaches it to the title view.
                View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_personal_setting, null);
                final TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
                final View tabLine = tabView.findViewById(R.id.tab_line);
                View lineView = tabView.findViewById(R.id.view_line);
                tvTitle.bringToFront();
                tvTitle.setText(PersonalSettingView.this.titles[index]);
                // The last tab has no divider after it
                if (index == PersonalSettingView.this.titles.length - 1) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so only tabs before the last show a
                    // divider.
                    lineView.setVisibility(8);
                } else {
                    lineView.setVisibility(0);
                }
                commonPagerTitleView.setContentView(tabView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index2, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index2, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index2, int totalCount) {
                        // A selected tab highlights its title, shows its underline, and records
                        // its index as the current page.
                        tvTitle.setSelected(true);
                        tabLine.setVisibility(0);
                        PersonalSettingView.this.currentPosition = index2;
                    }

                    @Override
                    public void onDeselected(int index2, int totalCount) {
                        tvTitle.setSelected(false);
                        // 4 is View.INVISIBLE, which hides the underline but keeps its space, so
                        // tab heights do not change.
                        tabLine.setVisibility(4);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Paging the pager also drives onSelected through the ViewPagerHelper
                        // binding.
                        PersonalSettingView.this.viewPager.setCurrentItem(index);
                        PersonalSettingView.this.currentPosition = index;
                    }
                });
                // When the strip is built, the tab matching currentPosition (0 by default) is
                // clicked once, so the pager moves to it and its title starts out highlighted.
                if (index == PersonalSettingView.this.currentPosition) {
                    commonPagerTitleView.performClick();
                    tvTitle.setSelected(true);
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; each tab shows its own underline instead.
                return null;
            }
        });
        this.magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(this.magicIndicator, this.viewPager);
        // Tells the indicator about the starting page, so that tab receives its selected state
        // right away.
        this.magicIndicator.onPageSelected(this.currentPosition);
    }

    // Pages are found in the pager by their title, which is used as the view tag
    public void updateItemValue(String value, String itemName) {
        // Any itemName other than "button", "head" or "phone", including null, changes nothing.
        if ("button".equals(itemName)) {
            View targetView = this.viewPager.findViewWithTag(this.titles[0]);
            // A page that cannot be found under its tag is skipped without error.
            if (targetView == null) {
                return;
            }
            ((SetCallBtnView) targetView).unlockBtn(value);
            return;
        }
        if ("head".equals(itemName)) {
            View targetView2 = this.viewPager.findViewWithTag(this.titles[1]);
            if (targetView2 == null) {
                return;
            }
            ((PersonalAvatarView) targetView2).markUnlocked(value);
            return;
        }
        if ("phone".equals(itemName)) {
            View targetView3 = this.viewPager.findViewWithTag(this.titles[2]);
            if (targetView3 == null) {
                return;
            }
            ((AnswerStyleView) targetView3).unlockAvatar(value);
        }
    }

    /**
     * Each page found under its tag is reloaded with true. Any page not found is left alone.
     */
    public void setItemsEnabled(int status) {
        SetCallBtnView callBtnView = (SetCallBtnView) this.viewPager.findViewWithTag(this.titles[0]);
        PersonalAvatarView avatarView = (PersonalAvatarView) this.viewPager.findViewWithTag(this.titles[1]);
        AnswerStyleView styleView = (AnswerStyleView) this.viewPager.findViewWithTag(this.titles[2]);
        if (callBtnView != null) {
            callBtnView.loadData(true);
        }
        if (avatarView != null) {
            avatarView.loadAvatars(true);
        }
        if (styleView != null) {
            styleView.loadAvatars(true);
        }
    }

    /**
     * Only the call button page is affected: it scrolls its list back to its selected entry, if
     * the page can be found.
     */
    public void refreshCallBtn() {
        View targetView = this.viewPager.findViewWithTag(this.titles[0]);
        if (targetView == null) {
            return;
        }
        ((SetCallBtnView) targetView).scrollToSelected();
    }
}
