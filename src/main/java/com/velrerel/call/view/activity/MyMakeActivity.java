/*
 * Lists the videos found under Constants.LOCAL_VIDEO_PATH in a two-column grid. Tapping a video of
 * allowed length opens an encoding screen, and an edit mode lets the user select and delete video
 * files. doBusiness starts a background scan when online, and its results are appended to
 * mVideoInfoBeans on the UI thread for the adapter to show. The edit/cancel header, the delete
 * button label and the tip in mTipContainView are all driven from that list and the adapter's
 * selection.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.VideoMakeAdapter;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.module.ugc.view.EncodeVideoNewActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.common.base.media.scan.video.VideoScanner;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.shared.core.ui.widget.ErrorTipView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.call.core.util.DensityUtil;

/**
 * 描述:主题制作
 */

public class MyMakeActivity extends BaseActivity {

  @BindView(R.id.rl_tip_contain)
  public RelativeLayout mTipContainView;
  @BindView(R.id.ll_edit)
  public LinearLayout llEdit;
  @BindView(R.id.tv_cancel)
  public TextView tvCancel;
  @BindView(R.id.rv_make)
  public RecyclerView rvMake;
  @BindView(R.id.btn_bottom)
  public Button btnBottom;

  public boolean mIsEditing;
  /**
   * Backing list handed to the adapter. Scan results are appended to it and deleted entries are
   * removed from it.
   */
  public List<VideoInfoBean> mVideoInfoBeans = new ArrayList<>();
  public ErrorTipView mErrorTipView = ErrorTipView.create();
  public VideoMakeAdapter mVideoMakeAdapter;


  /**
   * Retry handler for the network-error and error tips. When offline it only shows a toast and
   * keeps the tip; otherwise it hides the tip and starts a new scan.
   */
  public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
        ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
        return;
      }
      mErrorTipView.hideErrorTip();
      requestMakeVideo();
    }
  };

  @Override
  public void initView(View view) {
    initViews();
  }

  @Override
  public void doBusiness(Context mContext) {
    // Without a connection only the network-error tip is requested, and no scan starts.
    if (!CommonUtil.isNetworkConnected(this)) {
      showErrorTip(1);
      return;
    }
    requestMakeVideo();
  }

  @Override
  public void initParms(Bundle parms) {

  }

  @Override
  public int bindLayout() {
    return R.layout.activity_my_make;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void initViews() {
    // R.string.delete is used as a format taking one integer, the selected count, which starts at
    // 0.
    btnBottom.setText(String.format(getString(R.string.delete), 0));
    GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseApp.getContext(), 2);
    rvMake.setLayoutManager(gridLayoutManager);
    mVideoMakeAdapter = new VideoMakeAdapter(mVideoInfoBeans);
    rvMake.setAdapter(mVideoMakeAdapter);
    rvMake.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With two spans the index is 0 or 1. Column 0 gets 16dp left and 8dp right, column 1 gets
        // 8dp left and 16dp right, and both get 16dp bottom, so the gap between columns matches
        // the outer edges. The spacing is set as the item's padding, leaving outRect unchanged.
        int index = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        if (index % 2 == 0) {
          view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 16.0F), 0, DensityUtil.dipToPx(BaseApp.getContext(), 8.0F), DensityUtil.dipToPx(BaseApp.getContext(), 16.0F));
        } else {
          view.setPadding(DensityUtil.dipToPx(BaseApp.getContext(), 8.0F), 0, DensityUtil.dipToPx(BaseApp.getContext(), 16.0F), DensityUtil.dipToPx(BaseApp.getContext(), 16.0F));

        }
      }
    });
    mVideoMakeAdapter.setOnCheckClickListener(new VideoMakeAdapter.OnCheckClickListener() {
      @Override
      public void onCheckClick(View view) {
        // The label shows the selected count, or 0 when nothing is selected.
        if (mVideoMakeAdapter.getSelectedItem() != null && mVideoMakeAdapter.getSelectedItem().size() > 0) {
          btnBottom.setText(String.format(getString(R.string.delete), mVideoMakeAdapter.getSelectedItem().size()));

        } else {
          btnBottom.setText(String.format(getString(R.string.delete), 0));
        }
      }
    });

    mVideoMakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoInfoBean item = mVideoInfoBeans.get(position);
        // Durations are compared in milliseconds, as the 1000 * 60 * 5 bound shows. 4000 is
        // rejected as under 5 s and 300001 as over 5 minutes, while 60000 opens the encoding
        // screen. The bounds 5000 and 300000 themselves pass.
        if (item.getDura() < 5000) {
          ToastUtil.showToast(BaseApp.getContext(), "暂不支持上传5秒钟以下的视频");
          return;
        } else if (item.getDura() > 1000 * 60 * 5) {
          ToastUtil.showToast(BaseApp.getContext(), "暂不支持上传5分钟以上的视频");
          return;
        }
        EncodeVideoNewActivity.startActivity(MyMakeActivity.this,item);
      }
    });
  }

  /**
   * Shared with deleteFile: the entry being deleted and the count shown on the button, both
   * overwritten on each delete.
   */
  public VideoInfoBean mDeleteSeleted= new VideoInfoBean();
  public int count= 0;
  /**
   * 删除制作视频
   */
  private void deleteFile() {
    // Copying the selection gives the loop a fixed snapshot while the list and adapter change
    // under it.
    List<VideoInfoBean> list = new ArrayList<>();

      list.addAll(mVideoMakeAdapter.getSelectedItem());

      Logger.debug("hrx","---"+list.toString()+mVideoMakeAdapter.getSelectedItem());
      if (list.size() > 0) {
        // count starts at the selection size and drops by one for each file that is deleted and
        // removed from the list. The empty tip is shown once the list itself is empty.
        count = list.size();
        for (int i = 0; i < list.size() ; i ++) {
          mDeleteSeleted = list.get(i);
          String url = mDeleteSeleted.getUrl();
          Logger.debug("hrx","-url--"+url);
          // Example: 3 are selected and the second file is missing. count goes from 3 to 2 after
          // the first file and to 1 after the third, so the label ends at 1.
          if(FileUtils.isFileExists(url)) {
            boolean delete = FileUtils.deleteFile(list.get(i).getUrl());
            // A row is removed only when its file was actually deleted and it is still listed. A
            // failed delete leaves both the file and its row.
            if (delete && mVideoInfoBeans.contains(mDeleteSeleted)) {
              count --;
              mVideoInfoBeans.remove(mDeleteSeleted);
              mVideoMakeAdapter.notifyDataSetChanged();
              btnBottom.setText(String.format(getString(R.string.delete), count));
              if (mVideoInfoBeans.isEmpty()) {
                showErrorTip(2);
              }
            }
            Logger.debug("hrx","-url--"+url+delete);
          }
        }
        // The selection is kept by position, so it is dropped once the rows have moved.
        mVideoMakeAdapter.clearSelected();
      }
  }

  /**
   * 请求制作的视频列表
   */
  private void requestMakeVideo() {
    // Scanning runs on a new thread to keep file access off the UI thread. The results are copied
    // and then appended on the UI thread, where the adapter's list is changed.
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                final List<VideoInfoBean> scanned = new ArrayList<>(VideoScanner.scan(new File(Constants.LOCAL_VIDEO_PATH)));
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    // Appends without clearing first, so a rescan adds to the entries already
                    // listed.
                    mVideoInfoBeans.addAll(scanned);
                    Logger.debug("hrx","---"+mVideoInfoBeans.size());
                    updateMakeVideoData();
                  }
                });
              }
            }
    ).start();

  }



  /**
   * 更新制作的视频列表
   */
  private void  updateMakeVideoData() {
    // When called from the UI thread, as requestMakeVideo does, runOnUiThread runs the block
    // immediately.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mVideoInfoBeans != null && mVideoInfoBeans.size() > 0) {
          mVideoMakeAdapter.setNewData(mVideoInfoBeans);
          mVideoMakeAdapter.notifyDataSetChanged();
        } else {
          showErrorTip(2);
          btnBottom.setVisibility(View.GONE);
        }
      }
    });
  }

  @OnClick({R.id.ll_edit, R.id.tv_cancel, R.id.btn_bottom, R.id.btn_close})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_edit:
        setEditing(true);
        // With nothing listed, the bottom button that setEditing just showed is hidden again,
        // since there is nothing to select.
        if (mVideoInfoBeans != null && mVideoInfoBeans.size() > 0) {
          mVideoMakeAdapter.notifyCheckBox(true);
        } else {
          btnBottom.setVisibility(View.GONE);
        }
        break;
      case R.id.tv_cancel:
        setEditing(false);
        if (mVideoInfoBeans != null && mVideoInfoBeans.size() > 0) {
          // The selection is cleared before the checkboxes are hidden. The label is reset to 0
          // even when the list is empty.
          mVideoMakeAdapter.clearSelected();
          mVideoMakeAdapter.notifyCheckBox(false);
        }
        btnBottom.setText(String.format(getString(R.string.delete), 0));
        break;
      case R.id.btn_bottom:
        deleteFile();
        break;
      case R.id.btn_close:
        this.finish();
        break;
      default:
    }
  }

  /**
   * Entering edit mode hides the edit entry and shows the cancel text and delete button; leaving
   * it reverses all three.
   */
  public void setEditing(boolean isEditing) {
    if (isEditing) {
      llEdit.setVisibility(View.GONE);
      tvCancel.setVisibility(View.VISIBLE);
      btnBottom.setVisibility(View.VISIBLE);
    } else {
      llEdit.setVisibility(View.VISIBLE);
      tvCancel.setVisibility(View.GONE);
      btnBottom.setVisibility(View.GONE);
    }
  }

  public void showErrorTip(int state) {
    // A tip is placed only while the adapter holds no rows; with no adapter or with rows present,
    // a network-error toast is shown instead. State 1 shows the network error with retry, 2 the
    // empty view, and 3 the error view with retry. Any other value shows nothing.
    if (mVideoMakeAdapter == null || mVideoMakeAdapter.getItemCount() != 0) {
      ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
      return;
    }
    if (null != mTipContainView && mErrorTipView != null) {
      switch (state) {
        case 1:
          mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
          break;
        case 2:
          mErrorTipView.showEmptyView(mTipContainView);
          break;
        case 3:
          mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
          break;
      }
    }
  }

}
