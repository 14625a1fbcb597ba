/*
 * Hosts two UploadFragment pages in a view pager under a tab strip. Both pages use the same
 * fragment class but get a different type code, 124 or 125, under the "my_upload" argument. Each
 * page has its own edit toggle text view, and the flags isUpEdit and isPubEdit track whether that
 * page is in edit mode; switching a toggle on hides the upload button and switching it off shows
 * it again. Fragments report through changeEdit whether their toggle should be offered, and the
 * page listener shows only the current page's toggle. A delete success event resets the matching
 * page's toggle, and the upload button asks for storage read permission before opening the local
 * video picker.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.adapter.UploadPageAdapter;
import com.velrerel.call.data.event.EventDeleteSuccess;
import com.velrerel.call.data.event.EventReadMessage;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.module.ugc.LocalVideoActivity;
import com.velrerel.call.view.fragment.UploadFragment;
import com.velrerel.call.view.widget.MyViewPager;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.DensityUtil;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyUploadActivity extends BaseActivity {

    @BindView(R.id.magic_indicator)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    public MyViewPager mViewPager;
    @BindView(R.id.tv_edit)
    public TextView mUpEditTv;
    @BindView(R.id.tv_edit2)
    public TextView mPubEditTv;
    @BindView(R.id.tv_upload)
    public TextView mtvUpload;

    /**
     * Tab titles. Their order must match the fragment list built in initViewPaper, because the
     * navigator and the pager both index pages by position 0 and 1.
     */
    public String[] mTitles = {"已上传", "已发布"};
    public UploadPageAdapter mFragmentAdapter;
    /**
     * Edit mode flags, one per page. The toggle clicks flip them and a delete success event clears
     * them.
     */
    public boolean isUpEdit = false;
    public boolean isPubEdit = false;
    public UploadFragment mUploadFragment;
    public UploadFragment mPublishFragment;
    /**
     * Page last reported by onPageSelected. It defaults to 0, which is the first page, before any
     * selection event arrives.
     */
    public int mCurrentPosition;
    /**
     * Whether each fragment last asked, through changeEdit, for its edit toggle to be offered.
     * onPageSelected uses these to restore the right visibility when the user switches pages.
     */
    public boolean isShowUpEdit;
    public boolean isShowPubUpEdit;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_upload;
    }

    @Override
    public void initParms(Bundle parms) {
        // Unregistered in onDestroy, so delete success events reach onMessageEventBus only while
        // the activity is alive.
        registerEventBus(this);
    }

    @Override
    public void initView(View view) {
        //初始化ViewPager
        initViewPaper();
        // 初始化导航栏
        initMagicIndicator();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick({R.id.btn_close, R.id.tv_edit, R.id.tv_upload, R.id.tv_edit2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close://关闭
                finish();
                break;
            // Entering edit mode calls changeToEdit, shows the cancel label and hides the upload
            // button. Leaving calls changeToLike and restores both.
            case R.id.tv_edit://编辑
                if (!isUpEdit) {
                    isUpEdit = true;
                    mUploadFragment.changeToEdit();
                    mUpEditTv.setText(R.string.like_cancel);
                    mtvUpload.setVisibility(View.GONE);
                } else {
                    isUpEdit = false;
                    mUploadFragment.changeToLike();
                    mUpEditTv.setText(R.string.like_edit);
                    mtvUpload.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle as above, for the second page and its own flag.
            case R.id.tv_edit2://编辑
                if (!isPubEdit) {
                    isPubEdit = true;
                    mPublishFragment.changeToEdit();
                    mPubEditTv.setText(R.string.like_cancel);
                    mtvUpload.setVisibility(View.GONE);
                } else {
                    isPubEdit = false;
                    mPublishFragment.changeToLike();
                    mPubEditTv.setText(R.string.like_edit);
                    mtvUpload.setVisibility(View.VISIBLE);
                }
                break;
            // The local video picker opens only after the storage permission is granted.
            case R.id.tv_upload://上传
                requestPermission();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }


    /**
     * Type 124 resets the first page's toggle and type 125 the second's; null and other types are
     * ignored. Unlike a click, this does not call changeToLike; it only restores the flag, the
     * label and the upload button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventDeleteSuccess eventBean) {
        if (eventBean != null) {
            if (eventBean.getType() == 124) {
                isUpEdit = false;
                mUpEditTv.setText(R.string.like_edit);
                mtvUpload.setVisibility(View.VISIBLE);
            } else if (eventBean.getType() == 125) {
                isPubEdit = false;
                mPubEditTv.setText(R.string.like_edit);
                mtvUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // On a new intent, both fragments and the tab strip are built again from scratch rather
        // than reused.
        super.onNewIntent(intent);
        //初始化ViewPager
        initViewPaper();
        // 初始化导航栏
        initMagicIndicator();

    }

    /**
     * 初始化导航栏
     */
    private void initMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the title views evenly across the indicator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.tab_item_upload, null);
                final TextView titleText = view.findViewById(R.id.tv_title);
                titleText.setText(mTitles[index]);
                final View redPoint = view.findViewById(R.id.red_point);
                // The first title is moved to the right edge of its cell and the second to the
                // left edge of its cell, each with an 18 dp margin, so the two titles face each
                // other across their shared boundary.
                if (index == 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    layoutParams.rightMargin = DensityUtil.dipToPx(context, 18);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleText.setLayoutParams(layoutParams);

                } else if (index == 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dipToPx(context, 18);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    titleText.setLayoutParams(layoutParams);
                    //显示红点
                    if (AppConfig.isType5Unread()) {
                        redPoint.setVisibility(View.VISIBLE);
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                }
                commonPagerTitleView.setContentView(view);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setSelected(true);
                        // Selecting the second tab clears the unread state once: it hides the dot,
                        // stores false and posts EventReadMessage(5). Later selections skip this
                        // block because the flag is already false.
                        if (index == 1) {
                            if(AppConfig.isType5Unread()){
                                //消息已读
                                redPoint.setVisibility(View.GONE);
                                AppConfig.setType5Unread(false);
                                EventBus.getDefault().post(new EventReadMessage(5));
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap only moves the pager. The selection callbacks above then run
                        // through the pager binding.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // The binding forwards the pager's scroll and selection events to the navigator, which
        // drives onSelected and onDeselected.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    /**
     * 创建viewPaper
     */
    private void initViewPaper() {
        // The order of this list sets the page positions used by mTitles, mCurrentPosition and
        // changeEdit.
        List<BaseFragment> mFragmentList = new ArrayList<>();
        //已上传
        mUploadFragment = new UploadFragment();
        Bundle bundle = new Bundle();
        // The same codes 124 and 125 come back through EventDeleteSuccess.getType() and changeEdit
        // to identify the page.
        bundle.putInt("my_upload", 124);
        mUploadFragment.setArguments(bundle);
        //已发布
        mPublishFragment = new UploadFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("my_upload", 125);
        mPublishFragment.setArguments(bundle2);

        mFragmentList.add(mUploadFragment);
        mFragmentList.add(mPublishFragment);

        mFragmentAdapter = new UploadPageAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // With a limit of one and only two pages, both fragments stay created whichever page is
        // shown.
        mViewPager.setOffscreenPageLimit(1);
    }

    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        /**
         * Only the current page's toggle may show, and only if its fragment asked for it through
         * changeEdit. Any position other than 0 takes the else branch.
         */
        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            if (mCurrentPosition == 0) {
                mUpEditTv.setVisibility(isShowUpEdit ? View.VISIBLE : View.GONE);
                mPubEditTv.setVisibility(View.GONE);
            } else {
                mUpEditTv.setVisibility(View.GONE);
                mPubEditTv.setVisibility(isShowPubUpEdit ? View.VISIBLE : View.GONE);
            }
            Logger.debug("onPageSelected", "currentPosition:" + mCurrentPosition);
        }
    }

    /**
     * Request code used when the permission dialog activity is started for a result.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;
    public boolean isForbid;

    /**
     * Requests READ_EXTERNAL_STORAGE. On grant it opens LocalVideoActivity with argument 1. On
     * denial it launches PermissionMustDialogActivity with the permission placed in either the
     * forbid list or the request list.
     */
    private void requestPermission() {
        final Context context = this;
        final List<String> forbidPermissions = new ArrayList<>();
        final List<String> showRequestPermissions = new ArrayList<>();
        final String[] deniedPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtil.requestPermissions(this, 0, deniedPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                LocalVideoActivity.startActivity(context, 1);
            }

            @Override
            public void onPermissionDenied() {
                // If no rationale would be shown after this denial, the permission counts as
                // forbidden and goes in forbidList. Otherwise it goes in requestList. Each call
                // builds fresh lists, so exactly one of the two holds the permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MyUploadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    forbidPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    isForbid = true;
                } else {
                    showRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    isForbid = false;
                }
                Intent intent = new Intent(context, PermissionMustDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("deniedPermissions", deniedPermissions);
                // These casts hold because both lists are created as ArrayList at the top of the
                // method.
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidPermissions);
                bundle.putStringArrayList("requestList", (ArrayList<String>) showRequestPermissions);
                bundle.putBoolean("isForbid", isForbid);
                bundle.putString("requestType", "localVideo");
                intent.putExtras(bundle);
                startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
            }
        });
    }

    /**
     * A fragment calls this with its type code to say whether its edit toggle should be offered.
     * The choice is always stored, but the view changes only when that page is current; otherwise
     * onPageSelected applies the choice on the next switch. Unknown codes are ignored.
     */
    public void changeEdit(int type, boolean isShow) {
        switch (type) {
            case 124:
                isShowUpEdit = isShow;
                if (mCurrentPosition == 0) {
                    mUpEditTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                break;
            case 125:
                isShowPubUpEdit = isShow;
                if (mCurrentPosition == 1) {
                    mPubEditTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                break;
        }

    }
}
