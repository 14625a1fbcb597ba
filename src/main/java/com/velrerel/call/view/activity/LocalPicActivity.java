/*
 * Lets the user pick a local JPEG or PNG, or shoot a new photo, then sends the chosen path through
 * ClipPhotoActivity and returns the cropped path to the caller as the "result" extra with
 * RESULT_OK. initParms opens a MediaStore cursor, newest first, and loadLocalBitmap copies image
 * paths from it page by page into mImageList. The adapter shows that list in a three-column grid
 * behind a "photo" camera tile at position 0. Each load-more request raises pageCount and reads
 * rows up to pageCount times limit. The cursor is closed once all rows are read or the activity is
 * destroyed. The camera path runs a permission check, then a capture into a DCIM file, then the
 * crop.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.LocalPicAdapter;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.base.core.ui.widget.LoadMoreView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPicActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code for PermissionMustDialogActivity, which is shown when the camera permission is
     * denied; onActivityResult reads its "closeType" extra.
     */
    public static final int CHECK_CAMEAR = 10;
    public static final int REQUEST_CODE_TAKE_PICTURE = 20;//打开相机回调
    public static final int REQUEST_CODE_CLIP = 30; //裁剪界面回调

    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.rv_pic)
    public RecyclerView rvPic;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;

    //图片列表
    public List<String> mImageList;
    public LocalPicAdapter mAdapter;
    //加载更多view
    public LoadMoreView mLoadMoreView;
    /**
     * Guards onLoadMoreRequested so a second request while a page is loading does not advance
     * pageCount twice.
     */
    public boolean isLoading;

    //加载本地图片
    public Cursor mCursor;
    /**
     * Page size: page n covers cursor rows up to n times 50, so pageCount 2 means up to 100 rows
     * listed.
     */
    public int limit = 50;
    public int pageCount = 1;//当前页码
    public String[] forbidPermission;

    public boolean isForbid;
    public boolean isSkipToSystemSetting = false;

    /**
     * Path of the file the camera was told to write, kept so the capture result can be handed on
     * to the crop screen.
     */
    public String filePath;


    @Override
    public int bindLayout() {
        return R.layout.activity_local_pic;
    }

    @Override
    public void initParms(Bundle parms) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // Only JPEG and PNG rows are queried, sorted by modification date descending so the newest
        // images come first; a null cursor makes loadLocalBitmap do nothing.
        mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{
                        "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        mImageList = new ArrayList<>();
        loadLocalBitmap();
    }

    @Override
    public void initView(View view) {
        mLoadMoreView = new LoadMoreView();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvPic.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new LocalPicAdapter(mImageList);
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.setOnLoadMoreListener(this, rvPic);
        // Inserts the camera tile at index 0 ahead of the image paths; loadLocalBitmap checks for
        // this entry, so list index n holds cursor row n minus 1.
        mAdapter.addData(0,"photo");
        rvPic.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Position 0 is the camera tile; any other position indexes mImageList directly,
                // which works because the tile sits in that list too.
                if (position == 0){
                    checkCameraPermission();
                }else {
                    Intent intent = new Intent(LocalPicActivity.this,ClipPhotoActivity.class);
                    intent.putExtra("path",mImageList.get(position));
                    startActivityForResult(intent,REQUEST_CODE_CLIP);
                }


            }
        });
    }

    private void checkCameraPermission(){
        // Asks for CAMERA with request code 0; the callbacks below either open the camera or route
        // the denial through the dialog activity.
        PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.CAMERA}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                List<String> deniedList = new ArrayList<String>();
                List<String> forbidList = new ArrayList<String>();
                List<String> requestList = new ArrayList<String>();
                if(!PermissionUtil.hasPermissions(LocalPicActivity.this, new String[] {Manifest.permission.CAMERA})){
                    deniedList.add(Manifest.permission.CAMERA);
                }

                if (deniedList.size() > 0) {
                    String[] deniedPermissions = new String[deniedList.size()];
                    deniedList.toArray(deniedPermissions);
                    // When no rationale should be shown after a denial, the permission goes into
                    // forbidList; otherwise it goes into requestList as one that can be asked for
                    // again. isForbid ends up reflecting the last permission checked, here the
                    // only one.
                    for (int i = 0; i < deniedPermissions.length; i++){
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(LocalPicActivity.this, deniedPermissions[i])) {
                            forbidList.add(deniedPermissions[i]);
                            isForbid = true;

                        } else {
                            requestList.add(deniedPermissions[i]);
                            isForbid = false;

                        }
                    }
                    Intent intent = new Intent(LocalPicActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", deniedPermissions);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    intent.putExtras(bundle);
                    LocalPicActivity.this.startActivityForResult(intent, CHECK_CAMEAR);
                }
            }

            @Override
            public void onPermissionGranted() {
                //跳转系统相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A millisecond timestamp names the file so repeated captures get distinct files
                // in the public DCIM folder, which is handed to the camera app as a FileProvider
                // content URI.
                String fileName = System.currentTimeMillis()+".jpg";
                File takePhotoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
                Uri uriTakePhotoFile = FileProvider.getUriForFile(BaseApp.getContext(), "com.velrerel.call.fileprovider", takePhotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTakePhotoFile);
                filePath = takePhotoFile.getPath();
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera, crop or dialog leaves this screen as it
        // was.
        if (Activity.RESULT_OK == resultCode) {
            if (CHECK_CAMEAR == requestCode) {
                if (null != data) {
                    // closeType from the dialog chooses the follow-up: 2 asks for the permission
                    // again if denied ones came back, 1 shows a failure toast, and 3 stores the
                    // denied permissions and sets the flag for a jump to system settings.
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                        if (deniedPermissions != null && deniedPermissions.length > 0) {
                            // 给权限请求
                            checkCameraPermission();
                        }
                    } else if (closeType == 1) {
                        showSetFailTip();
                    } else if (closeType == 3 &&
                            data.getStringArrayExtra("deniedPermissions") != null) {
                        isSkipToSystemSetting = true;
                        forbidPermission = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            }else if (REQUEST_CODE_TAKE_PICTURE == requestCode){
                //打开裁剪界面
                Intent intent = new Intent(LocalPicActivity.this,ClipPhotoActivity.class);
                intent.putExtra("path", filePath);
                startActivityForResult(intent,REQUEST_CODE_CLIP);
            }else if (REQUEST_CODE_CLIP == requestCode){
                // Forwards the crop screen's "result" path to this activity's caller and closes.
                String path = data.getStringExtra("result");
                Intent intent1 = new Intent();
                intent1.putExtra("result",path);
                setResult(Activity.RESULT_OK,intent1);
                finish();

            }

        }

    }


    private void showSetFailTip() {
        ToastUtil.showToast(BaseApp.getContext(), "设置失败");
    }

    /**
     * Appends the cursor rows not listed yet, up to loadCount. Once every row is read, it closes
     * the cursor and ends load-more.
     */
    private void loadLocalBitmap() {
        if (mCursor == null){
            return;
        }

        // An empty cursor ends load-more at once; the cursor is closed only when the adapter
        // exists, so that the list can be ended in the same step.
        if (mCursor.getCount() <= 0){
            isLoading = false;
            setLoadingState(false);
            if (mAdapter != null){
                mCursor.close();
                mCursor = null;
                mAdapter.loadMoreEnd();
            }
            return;
        }

        // Rows to have listed after this page are min(count, pageCount * limit). With 120 images,
        // page 1 gives 50, page 2 gives 100, and page 3 gives 120 and ends load-more.
        int loadCount = mCursor.getCount() > pageCount * limit ? pageCount * limit : mCursor.getCount();
        int item = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // The camera tile ("photo", added in initView) is no cursor row.
        int i = mImageList.size() - (mImageList.contains("photo") ? 1 : 0);
        // start marks where new rows go, so only the appended range is announced to the adapter,
        // offset by any header views.
        int start = mImageList.size();
        for (; i < loadCount; i++) {
            mCursor.moveToPosition(i);
            String path = mCursor.getString(item);
            mImageList.add(path);

        }
        if (mAdapter != null && mImageList.size() > start){
            mAdapter.notifyItemRangeInserted(start + mAdapter.getHeaderLayoutCount(), mImageList.size() - start);
        }
        // Once loadCount reaches the row count, every image is listed: the cursor is closed and
        // the adapter is told there is no more. Otherwise the loading state is reset for the next
        // page.
        if (mCursor.getCount() <= loadCount){
            isLoading = false;
            setLoadingState(false);
            if (mAdapter != null){
                mCursor.close();
                mCursor = null;
                mAdapter.loadMoreEnd();
            }
        }else {
            LoadMoreComplete();
        }
    }

    /**
     * Clears the loading flag and spinner, lets the adapter accept the next load-more request, and
     * halts any scroll in progress.
     */
    private void LoadMoreComplete(){
        isLoading = false;
        setLoadingState(false);
        if (mAdapter != null){
            mAdapter.loadMoreComplete();
        }
        if (rvPic != null){
            rvPic.stopScroll();
        }

    }


    public void setLoadingState(boolean isShow){
        if (mLoadingView != null){
            if (!isShow){
                mLoadingView.hide();
            }else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored while a page is loading; otherwise advances to the next page and loads it on the
        // calling thread.
        if (!isLoading){
            isLoading = true;
            pageCount++;
            loadLocalBitmap();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cursor if paging never reached the end, and clears the callback held by
        // PermissionUtil.
        if (mCursor != null){
            mCursor.close();
            mCursor = null;
        }
        PermissionUtil.clearCallback();
    }
}
