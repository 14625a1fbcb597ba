/*
 * Lists the video files in the download directory as a two-column grid, opens one for playback on
 * tap, and offers an edit mode for selecting and deleting files. Once the read-storage permission
 * is granted, requestDownloadVideo scans the directory on a worker thread and fills videoList on
 * the UI thread; the adapter renders that same list. Selection is tracked in three places that
 * must stay in step: each bean's isSelected flag, mSelectCount and mDeleteVids. Items whose vid
 * matches a name built by initSetVideoDate (call-show video, wallpaper, per-contact videos, switch
 * pool) cannot be selected, and onResume rebuilds those names after a playback screen returns.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.adapter.UploadVideoListAdapter;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.MyGridLayoutManager;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.shared.core.ui.widget.ErrorTipView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;
import app.call.core.util.DensityUtil;
import app.call.core.config.UserManager;

/**
 * 已下载视频界面
 */
public class DownloadActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.tv_edit)
    public TextView mEditBtn;
    @BindView(R.id.recycler_view)
    public DisableRecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;
    @BindView(R.id.tv_selected)
    public TextView mSelectedBtn;
    @BindView(R.id.tv_delete)
    public TextView mDeleteBtn;
    @BindView(R.id.rl_bottom_btn)
    public LinearLayout mBottomBtnLayout;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;

    /**
     * Shows the empty, error or network-error views inside mTipContainView when the list has
     * nothing to display.
     */
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    /**
     * Shared with the adapter, which is built with this instance, so adding or removing here and
     * then notifying the adapter is what updates the grid; only touched on the UI thread.
     */
    public LinkedList<VideoInfoBean> videoList = new LinkedList<>();
    public MyGridLayoutManager mLayoutManager;
    public UploadVideoListAdapter mShortVideoListAdapter;
    /**
     * Last path segment of the call-show video, without its trailing four characters when it
     * contains ".mp4"; null or empty when none is set.
     */
    public String defaultCallshowVideourl;
    /**
     * Last path segments of the switch-pool videos, with extensions kept, as built by
     * initSetVideoDate.
     */
    public List<String> changeCallVideoUrls;

    /**
     * Reduced video names from every stored PhoneNumberBean that has a non-empty video path.
     */
    public List<String> exclusiveVideoUrls;
    /**
     * Wallpaper video name, reduced the same way as defaultCallshowVideourl.
     */
    public String liveWallpaperUrl;

    public boolean isEdit; //true 编辑模式
    /**
     * Vids queued for deletion; every change here is paired with a change to a bean's isSelected
     * and to mSelectCount.
     */
    public List<String> mDeleteVids = new ArrayList<>();
    /**
     * Number of selected items; drives the delete button label through changeSelectCount.
     */
    public int mSelectCount;
    public boolean isAllSelect = false;
    /**
     * Stays -1 until an item is opened for playback, and onResume only refreshes the protected
     * names once it is 0 or more.
     */
    public int clickPosition = -1;

    @Override
    public int bindLayout() {
        return R.layout.activity_download;
    }

    @Override
    public void initParms(Bundle parms) {
        // Fills the protected-name fields that initView hands to the adapter.
        initSetVideoDate();
    }

    @Override
    public void initView(View rootView) {
        // Two spans, so span index 0 is the left column and 1 the right one.
        mLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Receives the protected names so it can mark those items; onResume pushes fresh names
        // through setSetVideoData.
        mShortVideoListAdapter = new UploadVideoListAdapter(videoList, 11, defaultCallshowVideourl,liveWallpaperUrl,changeCallVideoUrls,exclusiveVideoUrls);
        mRecyclerView.setAdapter(mShortVideoListAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Padding is set on the item view, not on outRect. Left column gets 16dp outside
                // and 8dp inside, and the right column the mirror image, so columns sit 16dp apart
                // with 16dp below each row.
                int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (position % 2 == 0) {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16.0f), 0, DensityUtil.dipToPx(BaseApp.getContext(), 8.0f), DensityUtil.dipToPx(BaseApp.getContext(), 16.0f));
                } else {
                    view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 8.0f), 0, DensityUtil.dipToPx(BaseApp.getContext(), 16.0f), DensityUtil.dipToPx(BaseApp.getContext(), 16.0f));
                }
            }
        });

        mShortVideoListAdapter.setOnItemListener(new UploadVideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int pos) {
                // Rejects positions outside 0 to size-1; for example with 3 items pos 3 gives
                // current 4, which exceeds 3, so the tap is ignored.
                int current = pos + 1;
                if(current > videoList.size() || pos < 0) return;
                if (isEdit) { //编辑状态
                    VideoInfoBean bean = videoList.get(pos);
                    String vid = bean.getVid();

                    // Protected names are rebuilt on every tap from the current field values, so
                    // changes made by onResume apply straight away.
                    List list = new ArrayList();

                    if (!TextUtils.isEmpty(defaultCallshowVideourl)){
                        //系统默认来电视频链接
                        list.add(defaultCallshowVideourl);
                    }

                    if(!TextUtils.isEmpty(liveWallpaperUrl)){
                        list.add(liveWallpaperUrl);
                    }
                    if(exclusiveVideoUrls != null && exclusiveVideoUrls.size() >0){
                        //独立视频链接
                        list.addAll(exclusiveVideoUrls);
                    }
                    if(changeCallVideoUrls != null && changeCallVideoUrls.size()>0){
                        //切换池
                        list.addAll(changeCallVideoUrls);
                    }
                    // Protected items ignore taps in edit mode, so they never enter mDeleteVids.
                    if(list.contains(vid)) return;
                    RecyclerView.ViewHolder viewHolder = null;
                    // Only a holder that is currently bound is updated; when it is null the tap
                    // changes no state at all.
                    viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
                    if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                        ImageView imageView = ((BaseViewHolder) viewHolder).getView(R.id.iv_selected);
                        if (bean.isSelected == false) {
                            bean.isSelected = true;
                            imageView.setImageResource(R.drawable.ld_icon_like_selected);
                            mSelectCount++;
                            changeSelectCount();
                            mDeleteVids.add(vid);
                            // Selecting the last selectable item one by one switches the header to the
                            // all-selected state.
                            int selectable = 0;
                            // Counts items not in the protected list; with 5 items and 1
                            // protected, selectable is 4, so the fourth single selection flips the
                            // header into all-selected.
                            for (VideoInfoBean item : videoList) {
                                if (!list.contains(item.getVid())) selectable++;
                            }
                            if (mSelectCount == selectable) {
                                isAllSelect = true;
                                changeToAllSelected(isAllSelect);
                            }
                        } else {
                            bean.isSelected = false;
                            imageView.setImageResource(R.drawable.ld_icon_like_unselected);
                            mSelectCount--;
                            changeSelectCount();
                            mDeleteVids.remove(vid);
                            // Any deselection leaves the set incomplete, so the header goes back
                            // to the select-all label.
                            isAllSelect = false;
                            mSelectedBtn.setText(R.string.like_select);
                        }
                    }
                } else { //正常播放模式
                    // Fast repeat taps are dropped; recording clickPosition makes onResume refresh
                    // the protected names on return.
                    if (!CommonUtil.isFastDoubleClick()) {
                        clickPosition =  pos;
                        PlaySingleVideoActivity.startActivity(DownloadActivity.this, videoList.get(pos),139);
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

        // If the permission is denied nothing is loaded and the loading view is never shown.
        PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        requestDownloadVideo();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });

    }

    private void requestDownloadVideo() {
        setLoadingState(true);
        // Directory listing runs off the main thread; each file becomes a bean whose url is its
        // path, vid its file name and title the name with a fixed prefix.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = FileUtils.listFiles(new File(Constants.VIDEO_DOWNLOAD_DIR));
                final List<VideoInfoBean> found = new ArrayList<>();
                // A null listing leaves found empty, which leads to the empty view below.
                if (files != null) {
                    for (int i = 0, size = files.size(); i < size; i++) {
                        File file = files.get(i);
                        VideoInfoBean bean = new VideoInfoBean();
                        bean.setUrl(file.getPath());
                        bean.setVid(file.getName());
                        bean.setTitle("本地"+file.getName());
                        found.add(bean);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is only changed on the UI thread because the adapter reads it
                        // while drawing.
                        videoList.addAll(found);
                        updateVideoData();
                    }
                });
            }
        }).start();
    }

    private void updateVideoData() {
        // Already on the UI thread when called from requestDownloadVideo, so the runnable executes
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingState(false);
                mShortVideoListAdapter.notifyDataSetChanged();

                if (videoList.size() == 0) {
                    mErrorTipView.showEmptyView(mTipContainView);
                }
            }
        });
    }

    @OnClick({R.id.btn_close, R.id.tv_edit, R.id.tv_selected, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finishActivity();
                break;
            case R.id.tv_edit: //编辑
                // Edit mode cannot be entered while there is nothing to select.
                if(videoList == null || videoList.size() == 0){
                    return;
                }
                // The button text alternates between edit and cancel to match the mode.
                if (isEdit == false) {
                    isEdit = true;
                    changeToEdit();
                    mEditBtn.setText(R.string.like_cancel);
                } else {
                    isEdit = false;
                    changeToNomal();
                    mEditBtn.setText(R.string.like_edit);
                }
                break;
            case R.id.tv_selected: //全选
                // Each press flips between selecting and clearing every selectable item.
                if (isAllSelect == false) {
                    isAllSelect = true;
                    changeToAllSelected(isAllSelect);
                } else {
                    isAllSelect = false;
                    changeToAllSelected(isAllSelect);
                }
                break;
            case R.id.tv_delete: //删除
                deleteVideo();
                break;
        }
    }

    public void changeToEdit() {
        isEdit = true;
        mShortVideoListAdapter.setEdit(true);
        mBottomBtnLayout.setVisibility(View.VISIBLE);
        mShortVideoListAdapter.notifyDataSetChanged();
    }

    public void changeToNomal() {
        isEdit = false;
        mShortVideoListAdapter.setEdit(false);
        mBottomBtnLayout.setVisibility(View.GONE);
        mShortVideoListAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the adapter data, drops protected items, then marks the rest with isSelect.
     * mSelectCount becomes the remaining count, for example 6 items with 2 protected gives 4, and
     * mDeleteVids gains those vids without duplicates or loses them.
     */
    private synchronized void changeToAllSelected(boolean isSelect) {
        List<VideoInfoBean> list = new ArrayList<>();
        List<VideoInfoBean> tempList = mShortVideoListAdapter.getData();
        if (tempList != null) {
            list.addAll(tempList);
            //移除默认来电视频与独立池的视频
            List<String> listIds = new ArrayList<>();
            //系统默认来电视频链接
            if (!TextUtils.isEmpty(defaultCallshowVideourl)){
                listIds.add(defaultCallshowVideourl);
            }
            if(!TextUtils.isEmpty(liveWallpaperUrl)){
                listIds.add(liveWallpaperUrl);
            }
            //独立视频链接
                if(exclusiveVideoUrls != null && exclusiveVideoUrls.size() > 0){
                    //独立视频链接
                    listIds.addAll(exclusiveVideoUrls);
                }
            //切换池链接
                if(changeCallVideoUrls != null && changeCallVideoUrls.size()> 0){
                    listIds.addAll(changeCallVideoUrls);
                }
            // HashSet removes names that appear in more than one source, such as a wallpaper that
            // is also the call-show video.
            List<String> finalList = new ArrayList<>(new HashSet<>(listIds));
            list = listrem(list, finalList);
        }
        if (isSelect) {
            mSelectCount = list.size();
            changeSelectCount();
            mSelectedBtn.setText(R.string.like_unselect);
        } else {
            mSelectCount = 0;
            changeSelectCount();
            mSelectedBtn.setText(R.string.like_select);
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            VideoInfoBean bean = list.get(i);
            bean.isSelected = isSelect;
            String vid = bean.getVid();
            if (isSelect) {
                if (!mDeleteVids.contains(vid)) mDeleteVids.add(vid);
            } else {
                mDeleteVids.remove(vid);
            }
        }
        mShortVideoListAdapter.notifyDataSetChanged();
    }
    //相差的数据
    private List<VideoInfoBean> listrem(List<VideoInfoBean> list,List<String> finalList){
        // Filters the given list in place and returns that same list.
        Iterator<VideoInfoBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            VideoInfoBean vinfo = iterator.next();
            String vid = vinfo.getVid();
            for(int i = 0 ; i<finalList.size(); i++){
                if(vid.equals(finalList.get(i))){
                    iterator.remove();
                }
            }
        }
        return list;
    }

    private void changeSelectCount() {
        // Zero shows the plain label; otherwise the formatted label carries the count, for example
        // "3".
        if (mSelectCount == 0) {
            mDeleteBtn.setText(R.string.like_delete);
        } else {
            mDeleteBtn.setText(getString(R.string.like_delete2, String.valueOf(mSelectCount)));
        }
    }

    private void deleteVideo() {
        // Nothing selected means nothing to delete, so only a toast is shown.
        if (mDeleteVids.size() == 0) {
            ToastUtil.showToast(BaseApp.getContext(), "请选择视频！");
            return;
        }

        // Snapshot for the worker thread so it does not iterate mDeleteVids while the UI thread
        // may change it.
        final List<String> deleteVids = new ArrayList<>(mDeleteVids);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> deletedVids = new ArrayList<>();
                for (String vid : deleteVids) {
                    // The path is the download directory constant followed by the vid; only
                    // deletions that report success are collected, so failed files stay in the
                    // list.
                    if (FileUtils.deleteFile(Constants.VIDEO_DOWNLOAD_DIR + vid)) {
                        deletedVids.add(vid);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (String vid : deletedVids) {
                            //本地列表中清除
                            int videoPos = -1;
                            // Linear search for the first item with this vid; a vid not found is
                            // skipped.
                            for (int i = 0,size = videoList.size(); i < size; i++) {
                                if(vid.equals(videoList.get(i).getVid())){
                                    videoPos = i;
                                    break;
                                }
                            }
                            if(videoPos > -1 ){
                                videoList.remove(videoPos);
                            }
                        }
                        // Resets edit state whether or not every file was deleted.
                        changeListDate();
                    }
                });
            }
        }).start();

    }

    /**
     * 刷新显示的数据
     */
    private void changeListDate(){
        // Called from the UI thread, so the runnable executes immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showSuccessToast(BaseApp.getContext(), "删除完成");

                //还原
                isEdit = false;
                // Also calls notifyDataSetChanged, which is what makes the removed items disappear
                // from the grid.
                changeToNomal();
                mEditBtn.setText(R.string.like_edit);
                // Clearing the queue, count and all-select flag together keeps the three selection
                // records consistent for the next edit session.
                mDeleteVids.clear();
                mSelectCount = 0;
                changeSelectCount();
                isAllSelect = false;
                // Type 2 shows the empty view, and only when the adapter reports no items.
                if(videoList.size() == 0){
                    //空数据
                    showErrorTip(2);
                }
            }
        });
    }

    /**
     * 刷新删除视频的位置
     * @param position
     */
    private void changeAdapterDate(int position) {
        // Removes a single adapter row on the UI thread when position is within the adapter's
        // data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mShortVideoListAdapter != null && position < mShortVideoListAdapter.getData().size()) {
                    mShortVideoListAdapter.remove(position);
                }
            }
        });
    }

    /**
     * 显示加载层
     * @param isLoading
     */
    public void setLoadingState(boolean isLoading) {
        // Null check allows calls after the views are unbound.
        if (mLoadingView != null) {
            if (!isLoading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    //点击事件
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public void showErrorTip(int type) {
        // Types 1, 2 and 3 pick the error, empty and network-error views, but only when the
        // adapter holds no items; otherwise the adapter's load-more is marked failed.
        if(mShortVideoListAdapter!= null && mShortVideoListAdapter.getItemCount() == 0){
            if (mTipContainView != null && mErrorTipView != null) {
                switch (type) {
                    case 1:
                        mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                        break;
                    case 2:
                        //空数据
                        //数据为空展示界面
                        mErrorTipView.showEmptyView(mTipContainView);
                        break;
                    case 3:
                        mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
                        break;
                }
            }
        }else {
            mShortVideoListAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionUtil.clearCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishActivity so the result is RESULT_OK, the same as the close
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }


    public static void startActivity(Context context) {
        Intent starter = new Intent(context, DownloadActivity.class);
        // Activities are ContextThemeWrappers; other contexts, such as an application context,
        // need a new task to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mRecyclerView != null){
            // Runs only after a playback screen was opened, because the user may have set a video
            // there.
            if(clickPosition > -1) {
                initSetVideoDate();
                mShortVideoListAdapter.setSetVideoData(defaultCallshowVideourl,liveWallpaperUrl, changeCallVideoUrls,exclusiveVideoUrls);
                mShortVideoListAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 初始化来电秀和墙纸视频
     */
    private void initSetVideoDate(){
        //获取设置的视频
        defaultCallshowVideourl = UserManager.getInstance().getCallShowVideoUrl();
        if(!TextUtils.isEmpty(defaultCallshowVideourl)){
            // Keeps the last path segment and cuts four trailing characters when ".mp4" appears,
            // for example ".../abc.mp4" becomes "abc"; a value without "/" is kept as is.
            if(defaultCallshowVideourl.contains("/")){
                if(defaultCallshowVideourl.contains(".mp4")){
                    defaultCallshowVideourl = defaultCallshowVideourl.substring(defaultCallshowVideourl.lastIndexOf("/")+1,defaultCallshowVideourl.length()-4);
                }else {
                    defaultCallshowVideourl = defaultCallshowVideourl.substring(defaultCallshowVideourl.lastIndexOf("/")+1,defaultCallshowVideourl.length());
                }
            }
        }
        // New list on every call, so stale names from an earlier call are dropped.
        changeCallVideoUrls = new ArrayList<>();
        //切换池视频
        List<String> callVideoUrls = AppConfig.getChangeCallVideoUrls();
        if(callVideoUrls != null){
            for(int i = 0 , size = callVideoUrls.size();i<size ; i++){
                String tempurl = callVideoUrls.get(i);
                // Switch-pool entries keep their extension, for example ".../abc.mp4" becomes
                // "abc.mp4".
                if(tempurl.contains("/")){
                    tempurl = tempurl.substring(tempurl.lastIndexOf("/")+1,tempurl.length());
                }
                changeCallVideoUrls.add(tempurl);
            }
        }
        exclusiveVideoUrls = new ArrayList<>();
        // Reads every stored PhoneNumberBean; beans with an empty video path are skipped.
        List<PhoneNumberBean> phoneNumberBeanList = LitePal.findAll(PhoneNumberBean.class);
        if(phoneNumberBeanList != null){
            String vurl;
            for (PhoneNumberBean bean : phoneNumberBeanList){
              vurl =  bean.getVideoPath();
                if(!TextUtils.isEmpty(vurl)){
                    if(vurl.contains("/")){
                        if(vurl.contains(".mp4")){
                            vurl = vurl.substring(vurl.lastIndexOf("/")+1,vurl.length()-4);
                        }else {
                            vurl = vurl.substring(vurl.lastIndexOf("/")+1,vurl.length());
                        }

                    }
                    exclusiveVideoUrls.add(vurl);
                }
            }
        }
        // Wallpaper path is reduced the same way as the call-show URL.
        liveWallpaperUrl = AppConfig.getWallpaperPath();
        if(!TextUtils.isEmpty(liveWallpaperUrl)){
            if(liveWallpaperUrl.contains("/")){
                if(liveWallpaperUrl.contains(".mp4")){
                    liveWallpaperUrl = liveWallpaperUrl.substring(liveWallpaperUrl.lastIndexOf("/")+1,liveWallpaperUrl.length()-4);
                }else {
                    liveWallpaperUrl = liveWallpaperUrl.substring(liveWallpaperUrl.lastIndexOf("/")+1,liveWallpaperUrl.length());
                }

            }
        }
    }

}
