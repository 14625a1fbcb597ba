/*
 * Lets the user pick contacts for a call-show video passed in through the intent, then sends the
 * choice back over EventBus. initViews reads the video bean and a source tag from the extras,
 * builds the list adapter, and registers a CallHelper listener that fills the list or shows an
 * error. Row taps flip each ConstactsBean's isSelect flag, and updateSelection recounts the flags
 * to show or hide the title-bar clear action and the confirm button. Confirm posts a
 * ConstactExtraBean holding the selected beans, the video and the source, then closes the screen.
 */
package com.quatatec.zuilaidian.ui.main.activity.contact;

import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.common.listener.SafeClickListener;
import com.quatatec.zuilaidian.ui.main.presenter.BasePresenter;
import com.quatatec.zuilaidian.ui.main.bean.ConstactExtraBean;
import com.quatatec.zuilaidian.ui.main.bean.ConstactsBean;
import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;
import com.gyf.immersionbar.ImmersionBar;
import com.quatatec.zuilaidian.utils.DeviceType;
import app.call.core.util.DensityUtil;
import com.quatatec.zuilaidian.utils.callhelper.CallHelper;
import com.quatatec.zuilaidian.utils.callhelper.CallHelperListener;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;
import com.quatatec.zuilaidian.widget.titlebar.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人
 */
@Route(path = "/main/ContactsActivity")
public class ContactsActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.contacts_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.sure_tv)
    TextView mSureTv;
    @BindView(R.id.error_ly)
    ViewGroup mErrorLy;
    @BindView(R.id.empty_top_tv)
    TextView mEmptyTopTv;
    @BindView(R.id.empty_end_tv)
    TextView mEmptyEndTv;
    @BindView(R.id.img_shadow)
    ImageView imgShadow;


    private BaseQuickAdapter adapter;
    private TextView rightTextView;
    /**
     * The video the chosen contacts are for; it is passed back unchanged in the posted event.
     */
    private VideoListBean.DataBean.RowsBean videoBean;
    /**
     * Caller-supplied tag copied into the event's from field, so it travels back with the result.
     */
    private String fromSource;

    @Override
    public void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void initEvents() {
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Only for device type 2: the shadow is hidden, the status bar is made transparent, and
        // the views are shifted down by the status bar height.
        if (DeviceType.getDeviceType() == 2) {
            imgShadow.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitleBar.getLayoutParams();
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
            ConstraintLayout.LayoutParams recycleParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            // Places the list just below the title bar, at status bar height plus 44dp. For
            // example, at 3x density with a 72px status bar this gives 72 + 132 = 204px.
            recycleParams.topMargin = ImmersionBar.getStatusBarHeight(this) + DensityUtil.dipToPx(this, 44.0F);
            StatusBarHelper.setStatusBarTransparent(this, true, true);

            // The error layout gets the same offset, so it sits where the list would be.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mErrorLy.getLayoutParams();
            params.topMargin = ImmersionBar.getStatusBarHeight(this) + DensityUtil.dipToPx(this, 44.0F);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initViews() {
        mEmptyTopTv.setText("貌似还没找到联系人呢");
        mEmptyEndTv.setVisibility(View.GONE);

        // Both extras are read without checks, so the starting intent must carry an extras bundle.
        // A missing video bean becomes null and is posted as such.
        videoBean = (VideoListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("extra_video_bean");
        fromSource = getIntent().getExtras().getString("extra_contacts_from");
        rightTextView = mTitleBar.getRightTextView();
        // Both actions start hidden and appear only once updateSelection counts at least one
        // selected row.
        rightTextView.setVisibility(View.GONE);
        mSureTv.setVisibility(View.GONE);
        rightTextView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The title-bar action clears every selection.
                updateSelection(true);
            }
        });
        mSureTv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Collects the selected rows in list order; the event holds the same bean objects
                // the adapter shows.
                List<ConstactsBean> datas = adapter.getData();
                List<ConstactsBean> selectDatas = new ArrayList<>();
                for (ConstactsBean data : datas) {
                    if (data.isSelect) {
                        selectDatas.add(data);
                    }
                }
                ConstactExtraBean bean = new ConstactExtraBean();
                bean.videoBean = videoBean;
                bean.contactsList = selectDatas;
                bean.from = fromSource;
                // The result is posted before finish, so receivers get it while this screen is
                // closing.
                EventBus.getDefault().post(bean);
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ConstactsBean, BaseViewHolder>(R.layout.adapter_select_contacts) {

            @Override
            protected void convert(BaseViewHolder helper, final ConstactsBean item) {
                helper.setText(R.id.name_tv, item.contactName);

                // Unselected colors depend on device type. Selected rows use the same accent color
                // on every device.
                int nameDefaultColor = Color.parseColor(DeviceType.getDeviceType() == 2 ? "#CC353535" : "#FFFFFF");
                int subTitleDefaultColor;
                if (DeviceType.getDeviceType() == 2) {
                    subTitleDefaultColor = mContext.getResources().getColor(R.color.color_353535_60);
                } else {
                    subTitleDefaultColor = Color.parseColor("#FFFFFF");
                }
                helper.setTextColor(R.id.name_tv, item.isSelect ? Color.parseColor("#FF3B84") : nameDefaultColor);
                helper.setTextColor(R.id.show_name_tv, item.isSelect ? Color.parseColor("#99FF3B84") : subTitleDefaultColor);
                helper.setTextColor(R.id.ring_name_tv, item.isSelect ? Color.parseColor("#99FF3B84") : subTitleDefaultColor);

                helper.setImageResource(R.id.shipin_logo, item.isSelect ? R.drawable.shipin_select_iv : R.mipmap.shipin_unselect_iv);
                helper.setImageResource(R.id.ring_iv, item.isSelect ? R.mipmap.ring_select_iv : R.mipmap.ring_unselect_iv);
                helper.setChecked(R.id.status_cb, item.isSelect);

                // Both labels are cut only when longer than 8 characters: a 12-character name
                // shows its first 8 plus "...", while an 8-character name is shown whole. Empty
                // names show a placeholder.
                String videoName = "还没有设置专属来电秀";
                if (!TextUtils.isEmpty(item.videoName)) {
                    if (item.videoName.length() > 8) {
                        videoName = item.videoName.substring(0, 8) + "...";
                    } else {
                        videoName = item.videoName;
                    }
                }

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

                // Set on every bind, so a recycled view always toggles the item currently bound to
                // it.
                helper.setOnClickListener(R.id.item_ly, v -> onItemClick(item, v));
            }

            private void onItemClick(ConstactsBean item, View v) {
                // Toggles the bean in place. updateSelection(false) then recounts without clearing
                // and rebinds the rows, so the new colors and checkbox appear.
                item.isSelect = !item.isSelect;
                //刷新页面
                updateSelection(false);
            }
        };
        mRecyclerView.setAdapter(adapter);

        // On error, both action views are hidden and the empty-state text is reused for the
        // message; the list view itself is left as it is.
        CallHelper.getInstance().addListener(this, new CallHelperListener() {
            @Override
            public void onError(String message) {
                rightTextView.setVisibility(View.GONE);
                mSureTv.setVisibility(View.GONE);
                mErrorLy.setVisibility(View.VISIBLE);
                mEmptyTopTv.setText(message);
            }

            @Override
            public void onSuccess(List<ConstactsBean> resultData) {
                // Replaces the adapter's list with the delivered contacts.
                adapter.setNewData(resultData);
            }
        });
    }

    /**
     * With isCancel true, each flag is cleared before counting, so the count ends at 0 and both
     * actions hide. Otherwise the flags are only counted; for example, two selected rows give
     * "确认选择 2" with both actions visible. notifyDataSetChanged rebinds every row because any
     * number of flags may have changed.
     */
    private void updateSelection(boolean isCancel) {
        List<ConstactsBean> itemList = adapter.getData();
        int selectCount = 0;
        for (ConstactsBean item : itemList) {
            if (isCancel) {
                item.isSelect = false;
            }
            if (item.isSelect) {
                selectCount++;
            }
        }
        adapter.notifyDataSetChanged();
        boolean isChanged = selectCount > 0;
        rightTextView.setVisibility(isChanged ? View.VISIBLE : View.GONE);
        mSureTv.setVisibility(isChanged ? View.VISIBLE : View.GONE);
        // The label is updated even when the count is 0 and the button is hidden.
        mSureTv.setText("确认选择 " + selectCount);
    }
}
