package com.velrerel.call.view.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.adapter.PermissionPageAdapter;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.view.fragment.PermissionMustFragment;
import com.velrerel.call.view.widget.MyViewPager;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 权限配置弹窗
 */
public class PermissionCommonDialogActivity extends BaseActivity{

    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.view_pager)
    public MyViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.open_btn)
    public Button mOpenBtn;
    public PermissionPageAdapter mFragmentAdapter;

    public String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };
    @Override
    public int bindLayout() {
        return R.layout.activity_dialog_permission_common;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        initViewPaper();
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return permissions.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // load custom layout
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_tab_indicator, null);
                final ImageView indicatorImg = (ImageView) customLayout.findViewById(R.id.indicator_img);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        indicatorImg.setBackgroundResource(R.drawable.indicator_selected_icon);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        indicatorImg.setBackgroundResource(R.drawable.indicator_icon);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(position);
                        }
                    });
                return commonPagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);


    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick({R.id.btn_close, R.id.open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        //当新的页面被滑动时
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }


    /**
     * 初始化 ViewPaper
     */
    private void initViewPaper() {
        ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
        // one page per permission, as the indicator has one tab per permission
        for (String permission : permissions) {
            BaseFragment fragment = new PermissionMustFragment();
            Bundle bundle = new Bundle();
            bundle.putString("MustPermission", permission);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        //创建适配器
        mFragmentAdapter = new PermissionPageAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        //当页面改变时
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        //limit限制
        mViewPager.setOffscreenPageLimit(2);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
