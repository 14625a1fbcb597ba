/*
 * Shows search results as a single-tab pager: a MagicIndicator title strip above a ViewPager whose
 * only page is a HomeVideoListFragment. The constructor inflates the layout, binds the two views,
 * builds the pager and then the indicator. Later, setData hands each result list and keyword to
 * that fragment. selectedIndex is shared by the tab click handler, the page listener and setData.
 * On detach the view bindings are released and any requests in calls are cancelled.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrerel.call.adapter.HomeVideoPageAdapter;
import com.velrerel.call.data.bean.ResItemSimple;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.view.fragment.HomeVideoListFragment;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import retrofit2.Call;

/**
 * @ClassName SearchResultView
 * @Description 搜索结果
 */
public class SearchResultView extends RelativeLayout {
    /**
     * Assigned by ButterKnife.bind in bindViews and onAttachedToWindow, and set to null again on
     * detach; both fields must be bound before initViewPager and initIndicator run.
     */
    @BindView(R.id.magic_indicator)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    /**
     * Requests to cancel when the view is detached.
     */
    public List<Call> calls = new ArrayList<>();
    //<editor-fold describe="valueable">
    public Context context;
    public Unbinder unbinder;

    /**
     * One title, so the indicator's getCount returns 1 and the strip shows a single tab.
     */
    public String[] titles = new String[]{"视频"};
    /**
     * Current pager item, updated by tab clicks, PageChangeListener and setData; initIndicator
     * uses it to pick the title that starts selected.
     */
    public int selectedIndex = 0;

    public HomeVideoPageAdapter pageAdapter;
    /**
     * The single page fragment; setData forwards results to it.
     */
    public HomeVideoListFragment listFragment;
    //</editor-fold>

    //视频
    public List<VideoInfoBean> videoList = new ArrayList<>();
    public List<ResItemSimple> resItemList = new ArrayList<>();

    public SearchResultView(Context context) {
        // Delegates with no attributes; all three constructors end in initView.
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so the magic_indicator and view_pager ids
        // exist before bindViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.search_result_view, this, true);
        bindViews();
    }

    public void bindViews() {
        // ButterKnife.bind fills mMagicIndicator and mViewPager through
        // SearchResultView_ViewBinding. The pager is set up before the indicator because the
        // indicator binds to it, and its preselected title calls setCurrentItem on it.
        unbinder = ButterKnife.bind(this);
        initViewPager();
        initIndicator();
    }

    /**
     * 设置数据
     */
    public void setData(List<VideoInfoBean> videoList, String keyword) {
        // A null list is ignored, and this.videoList is never null because it starts as an empty
        // list and is only replaced by a non-null one.
        if (this.videoList != null && videoList != null) {
            this.videoList = videoList;
            if (listFragment != null) {
                // listFragment is created in initViewPager during construction, so it is already
                // set whenever setData is called afterwards.
                listFragment.setData(videoList, keyword);
            }
            if (this.videoList.size() > 0) {
                selectedIndex = 0;
            } else {
                // With a single page, the only valid item is 0.
                selectedIndex = 0;
            }
            // Moves the pager back to the first page; the null check covers calls made between
            // detach and reattach, while the bindings are cleared.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(selectedIndex);
            }
        }
    }

    private void initIndicator() {
        // Adjust mode spreads the titles across the whole width instead of letting them scroll.
        CommonNavigator commonNavigator = new CommonNavigator(BaseApp.getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab uses tab_search_item: its text shows the title and its tab_line view is
                // the selection mark.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_search_item, null);
                final TextView titleText = customLayout.findViewById(R.id.tv_title);
                final View tabLine = customLayout.findViewById(R.id.tab_line);
                titleText.bringToFront();
                titleText.setText(titles[index]);
                titleText.setTextSize(16);
                commonPagerTitleView.setContentView(customLayout);
                // Selection is shown only by the text's selected state and the underline's
                // visibility; the leave and enter callbacks are empty, so nothing changes during a
                // swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setSelected(true);
                        tabLine.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setSelected(false);
                        tabLine.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // A click switches the pager and records the index; with the one title in titles
                // the index is 0.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        selectedIndex = index;
                    }
                });

                // The title matching selectedIndex is clicked programmatically when it is created,
                // which moves the pager to it and marks its text as selected.
                if (index == selectedIndex) {
                    commonPagerTitleView.performClick();
                    titleText.setSelected(true);
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // No sliding indicator is drawn; the tab_line view in each title marks the
                // selected tab instead.
                return null;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper forwards pager scroll and selection events to the indicator, and
        // onPageSelected syncs the strip with the starting page.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mMagicIndicator.onPageSelected(selectedIndex);
    }

    private void initViewPager() {
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

        listFragment = new HomeVideoListFragment();
        Bundle homeBundle = new Bundle();
        homeBundle.putInt("home_video_tab", 110);
        listFragment.setArguments(homeBundle);
        fragmentList.add(listFragment);

        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException;
        // its support fragment manager hosts the page fragment.
        pageAdapter = new HomeVideoPageAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Keeps selectedIndex in step with swipes; only onPageSelected does anything.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE, unlike INVISIBLE, also removes the view from layout.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // unbinder is non-null after construction, so this only rebinds on a reattach after
        // onDetachedFromWindow cleared it.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears mMagicIndicator and mViewPager; onAttachedToWindow binds them again if the view
        // is attached again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        try {
            // Each request in calls is cancelled; a thrown exception ends the loop and is ignored.
            for (Call call : calls) {
                call.cancel();
            }
        } catch (Exception e) {

        }
    }
}
