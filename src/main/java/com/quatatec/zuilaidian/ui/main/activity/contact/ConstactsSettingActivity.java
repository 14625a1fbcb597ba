/*
 * Shows the per-contact call-show settings list. initViews builds the RecyclerView adapter, a
 * header row for the default call show read from CallShowSettings, and a scroll listener that
 * toggles a sticky back-to-top view. onResume registers a CallHelper listener whose results either
 * fill the adapter or replace the list with an error message. Tapping a row or the header puts the
 * video, ringtone and content values into a Bundle and opens the contact detail page by route.
 * Each row falls back to the stored default for any empty field. The success callback relies on
 * initViews having already created the adapter.
 */
package com.quatatec.zuilaidian.ui.main.activity.contact;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.common.listener.SafeClickListener;
import com.quatatec.zuilaidian.ui.main.presenter.BasePresenter;
import com.quatatec.zuilaidian.ui.main.bean.ConstactsBean;
import com.gyf.immersionbar.ImmersionBar;
import com.quatatec.zuilaidian.ui.main.widget.WrapRecyclerView;
import app.call.core.manager.track.ClickTracker;
import app.call.core.util.DensityUtil;
import com.quatatec.zuilaidian.utils.DeviceType;
import com.quatatec.zuilaidian.utils.callhelper.CallHelper;
import com.quatatec.zuilaidian.utils.callhelper.CallHelperListener;
import com.quatatec.zuilaidian.utils.prefs.CallShowSettings;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;
import com.quatatec.zuilaidian.widget.titlebar.TitleBar;

import java.util.List;

@Route(path = "/main/ConstactsSettingActivity")
public class ConstactsSettingActivity extends BaseActivity<BasePresenter> {
    @BindView(R.id.contacts_rv)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.titBar)
    TitleBar titBar;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_tv)
    TextView mErrorTv;
    @BindView(R.id.sticky)
    TextView sticky;
    /**
     * Raw-typed adapter shared by two places: initViews creates it, and the onResume callback
     * replaces its data.
     */
    private BaseQuickAdapter adapter;

    /**
     * These belong to the header, not to list rows; they show the stored default video and
     * ringtone names and are filled once in initViews.
     */
    TextView showNameTv, ringNameTv; //来电秀名字
    View headerView;

    @Override
    public void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_setting;
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Only for device type 2, the title bar is pushed down by the status bar height and the
        // status bar is made transparent, so the title is not drawn under the bar.
        if (DeviceType.getDeviceType() == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titBar.getLayoutParams();
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
            StatusBarHelper.setStatusBarTransparent(this, true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载列表数据
        CallHelper.getInstance().addListener(this, new CallHelperListener() {
            @Override
            public void onError(String message) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mErrorTv.setText(message);
            }

            @Override
            public void onSuccess(List<ConstactsBean> constactsBeans) {
                mErrorLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // setNewData replaces the whole list rather than appending to it.
                adapter.setNewData(constactsBeans);
            }
        });
    }

    private LinearLayoutManager layoutManager;

    @Override
    protected void initViews() {
        ClickTracker.trackEvent("来电秀浏览", "", "");

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<ConstactsBean, BaseViewHolder>(R.layout.adapter_contacts_setting) {
            @Override
            protected void convert(BaseViewHolder helper, final ConstactsBean item) {

                helper.setText(R.id.name_tv, item.contactName);
                // On device type 2 every row uses the same fixed text colors whatever isSelect is.
                // Elsewhere, selected rows switch to the accent color. The icons and the checkbox
                // below follow isSelect on every device.
                if (DeviceType.getDeviceType() == 2) {
                    helper.setTextColor(R.id.name_tv, Color.parseColor("#353535"));
                    helper.setTextColor(R.id.show_name_tv, mContext.getResources().getColor(R.color.color_353535_60));
                    helper.setTextColor(R.id.ring_name_tv, mContext.getResources().getColor(R.color.color_353535_60));
                } else {
                    helper.setTextColor(R.id.name_tv, Color.parseColor(item.isSelect ? "#FF3B84" : "#FFFFFF"));
                    helper.setTextColor(R.id.show_name_tv, Color.parseColor(item.isSelect ? "#FF3B84" : "#626379"));
                    helper.setTextColor(R.id.ring_name_tv, Color.parseColor(item.isSelect ? "#FFFF3B84" : "#FF626379"));
                }

                helper.setImageResource(R.id.shipin_logo, item.isSelect ? R.drawable.shipin_select_iv : R.mipmap.shipin_unselect_iv);
                helper.setImageResource(R.id.ring_iv, item.isSelect ? R.mipmap.ring_select_iv : R.mipmap.ring_unselect_iv);
                helper.setChecked(R.id.status_cb, item.isSelect);

                // An empty video name shows a placeholder. Names of 8 or more characters are cut
                // to their first 8 plus "...": a 10-character name shows characters 0–7 and the
                // suffix, and an exactly 8-character name also gets the suffix.
                String videoName = "还没有设置专属来电秀";
                if (!TextUtils.isEmpty(item.videoName)) {
                    if (item.videoName.length() >= 8) {
                        videoName = item.videoName.substring(0, 8) + "...";
                    } else {
                        videoName = item.videoName;
                    }
                }

                // Ringtone names are cut only when longer than 8 characters, so an 8-character
                // name is shown whole; an empty name shows a placeholder.
                String ringToneName = "还没有设置专属来电铃声哦";
                if (!TextUtils.isEmpty(item.ringToneName)) {
                    if (item.ringToneName.length() > 8) {
                        ringToneName = item.ringToneName.substring(0, 8) + "...";
                    } else {
                        ringToneName = item.ringToneName;
                    }
                }

                helper.setText(R.id.ring_name_tv, ringToneName);
                helper.setText(R.id.show_name_tv, videoName);
                // The listener is set on every bind, so a recycled row view always acts on the
                // item currently bound to it.
                helper.setOnClickListener(R.id.item_ly, v -> onItemClick(item, v));
            }

            // Builds the detail-page extras. Every content field prefers the contact's own value
            // and falls back to the global CallShowSettings value when that value is null or
            // empty. The video name, contact name and phone are passed as they are, even if empty.
            private void onItemClick(ConstactsBean item, View v) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_video_name", item.videoName);
                CallShowSettings settings = new CallShowSettings();
                String videoCover = !TextUtils.isEmpty(item.videoCover) ? item.videoCover : settings.getVideoCover();
                String videoUrl = !TextUtils.isEmpty(item.videoPath) ? item.videoPath : settings.getVideoPath();
                String ringUrl = !TextUtils.isEmpty(item.ringUrl) ? item.ringUrl : settings.getRingUrl();
                String contentType = !TextUtils.isEmpty(item.contentType) ? item.contentType : settings.getContentType();
                String contentId = !TextUtils.isEmpty(item.contentId) ? item.contentId : settings.getContentId();
                String contentTitle = !TextUtils.isEmpty(item.contentTit) ? item.contentTit : settings.getContentTitle();
                // The category id and name extras are taken from the contact's id and name,
                // falling back to the stored contact id and name.
                String contentCateId = !TextUtils.isEmpty(item.contactId) ? item.contactId : settings.getContactId();
                String contentCateName = !TextUtils.isEmpty(item.contactName) ? item.contactName : settings.getContactName();
                bundle.putString("extra_video_cover", videoCover);
                bundle.putString("extra_video_url", videoUrl);
                bundle.putString("extra_ring_url", ringUrl);
                bundle.putString("extra_contacts_name", item.contactName);
                bundle.putString("extra_contacts_number", item.contactPhone);
                bundle.putString("default_content_type", contentType);
                bundle.putString("default_content_id", contentId);
                bundle.putString("default_content_title", contentTitle);
                bundle.putString("default_content_cate_id", contentCateId);
                bundle.putString("default_content_cate_name", contentCateName);
                ConstactsSettingActivity.this.startPage("/main/ConstactsDetailActivity", bundle);
                ClickTracker.trackEvent("查看联系人", "", "");
            }
        };
        mRecyclerView.setAdapter(adapter);

        // Inflated against the RecyclerView but not attached, so it gets list layout params before
        // addHeaderView inserts it.
        headerView = LayoutInflater.from(this).inflate(R.layout.contacts_setting_header, mRecyclerView, false);
        showNameTv = (TextView) headerView.findViewById(R.id.show_name_tv);
        ringNameTv = (TextView) headerView.findViewById(R.id.ring_name_tv);
        mRecyclerView.addHeaderView(headerView);

        // The two names are read once here and captured by the click listener. The header's check
        // and labels therefore reflect the settings as they were when the screen was built. The
        // cover, URLs and content fields, by contrast, are re-read on each click.
        CallShowSettings settings = new CallShowSettings();
        String videoName = settings.getVideoName();
        String ringName = settings.getRingToneName();

        headerView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                String videoCover = settings.getVideoCover();
                String videoUrl = settings.getVideoPath();
                String ringUrl = settings.getRingUrl();
                String contentType = settings.getContentType();
                String contentId = settings.getContentId();
                String contentTitle = settings.getContentTitle();
                String contentCateId = settings.getContactId();
                String contentCateName = settings.getContactName();
                // Without a stored video name the header tap does nothing. Otherwise the detail
                // page opens with fixed contact name and number extras rather than a real
                // contact's.
                if (!TextUtils.isEmpty(videoName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_video_name", videoName);
                    bundle.putString("extra_video_cover", videoCover);
                    bundle.putString("extra_video_url", videoUrl);
                    bundle.putString("extra_ring_url", ringUrl);
                    bundle.putString("default_content_type", contentType);
                    bundle.putString("default_content_id", contentId);
                    bundle.putString("default_content_title", contentTitle);
                    bundle.putString("default_content_cate_id", contentCateId);
                    bundle.putString("default_content_cate_name", contentCateName);
                    bundle.putString("extra_contacts_name", "最爱的联系人");
                    bundle.putString("extra_contacts_number", "12345678910");
                    ConstactsSettingActivity.this.startPage("/main/ConstactsDetailActivity", bundle);
                }
            }
        });

        // An empty name leaves whatever text the header layout defines.
        if (!TextUtils.isEmpty(videoName)) {
            showNameTv.setText(videoName);
        }
        if (!TextUtils.isEmpty(ringName)) {
            ringNameTv.setText(ringName);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The sticky view is hidden only while the first item is still at position 0 and
                // has moved up by less than 80dp. For example, at 3x density the threshold is
                // 240px: a top of -100px hides it, while -300px, or any later first position,
                // shows it.
                final int firstPos = layoutManager.findFirstVisibleItemPosition();
                // A row scrolled upward has a negative top, so the absolute value is the distance
                // scrolled past the list's top edge.
                int offset = Math.abs(layoutManager.findViewByPosition(firstPos).getTop());
                if (offset < DensityUtil.dipToPx(ConstactsSettingActivity.this, 80.0F) && firstPos < 1) {
                    sticky.setVisibility(View.GONE);
                } else {
                    sticky.setVisibility(View.VISIBLE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Tapping the sticky view jumps straight to position 0 without a smooth scroll.
     */
    @OnClick({R.id.sticky})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.sticky) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
