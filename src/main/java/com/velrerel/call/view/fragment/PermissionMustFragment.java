/*
 * Shows one screen explaining why a required permission is needed, chosen from the fragment
 * arguments. initParams reads the permission name and an optional request type, and finishes the
 * host activity when the permission is empty. initView then maps that pair to an index into two
 * parallel arrays of icons and titles. setUIData shows that entry with a detail line.
 */
package com.velrerel.call.view.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrerel.call.manager.base.BaseFragment;
import com.quatatec.ailaidian.R;

public class PermissionMustFragment extends BaseFragment {

    /**
     * Parallel to permissions below: entry i of each array describes the same case. Both must keep
     * thirteen entries in the same order, because setUIData indexes them together.
     */
    public int[] imgs = new int[]{
            R.drawable.ld_permission_read_phone_icon,
            R.drawable.ld_permission_stograge_icon,
            R.drawable.permission_read_contacts_icon,
            R.drawable.permission_use_camera,
            R.drawable.permission_write_contacts,
            R.drawable.stograge_bell_icon,
            R.drawable.motify_system_bell,
            R.drawable.stograge_picture_icon,
            R.drawable.ld_permission_stograge_icon,
            R.drawable.stograge_picture_icon,
            R.drawable.stograge_picture_icon,
            R.drawable.stograge_picture_icon,
            R.drawable.stograge_picture_icon
    };

    public String[] permissions = new String[]{
            "展示来电号码",
            "存储来电视频",
            "展示联系人备注",
            "使用相机功能",
            "编辑联系人",
            "存储铃声",
            "修改系统铃声",
            "存储图片",
            "存储壁纸视频",
            "查看下载视频",
            "查看本地视频",
            "开启存储权限下载安装包",
            "头像编辑"
    };

    @BindView(R.id.permission_img)
    public ImageView mPermissionImg;
    @BindView(R.id.permission_title)
    public TextView mPermissionTitle;
    @BindView(R.id.permission_detail)
    public TextView mPermissionDetail;


    public String permission;
    public String requestType;

    @Override
    public int bindLayout() {
        return R.layout.fragment_permission_init;
    }

    @Override
    public void initParams() {
        // This key holds a platform permission string such as Manifest.permission.CAMERA, which
        // initView compares.
        permission = getArguments().getString("MustPermission");
        if (TextUtils.isEmpty(permission)){
            // finish only asks the activity to close, and this method keeps running, so initView
            // repeats the empty check.
            getActivity().finish();
        }

        // requestType stays null when the argument is missing, and initView's chain treats null
        // like an unknown type.
        if (getArguments().getString("requestType")!=null) {
            requestType = getArguments().getString("requestType");
        }
    }

    @Override
    public void initView(View view) {
        // Default detail text. setUIData replaces it for only four of the titles, so the others
        // keep this line.
        mPermissionDetail.setText("开启全部权限才能正常使用哦");
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        if (permission.equals(Manifest.permission.READ_PHONE_STATE)){
            setUIData(0);

        }else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)||permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){

            // Both storage permissions share this branch, and requestType picks the entry. For
            // example, "bell" gives index 5 and "wallpaper" gives index 8, while null or any other
            // value gives index 1.
            if (!TextUtils.isEmpty(requestType)&&"bell".equals(requestType)) {
                setUIData(5);
            }else if (!TextUtils.isEmpty(requestType)&&"picture".equals(requestType)){
                setUIData(7);
            }else if (!TextUtils.isEmpty(requestType)&&"downloadVideo".equals(requestType)){
                setUIData(9);
            }else if (!TextUtils.isEmpty(requestType)&&"localVideo".equals(requestType)){
                setUIData(10);
            }else if (!TextUtils.isEmpty(requestType)&&"updateVersion".equals(requestType)){
                setUIData(11);
            }else if ("wallpaper".equals(requestType)){
                setUIData(8);
            }else if ("editIcon".equals(requestType)){
                setUIData(12);
            }else{
                setUIData(1);
            }

        }else if (permission.equals(Manifest.permission.READ_CONTACTS)){
            setUIData(2);

        }else if (permission.equals(Manifest.permission.CAMERA)){
            setUIData(3);

        }else if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            setUIData(4);

        }else{
            // Any other permission falls back to the phone-state entry at index 0.
            setUIData(0);
        }
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Callers pass 0 to 12. The detail line is chosen by comparing the title string: index 9
     * (查看下载视频) gets the storage message, while index 5 keeps the default.
     */
    private void setUIData(int index){
        mPermissionImg.setBackgroundResource(imgs[index]);
        mPermissionTitle.setText(permissions[index]);
        if (TextUtils.equals(permissions[index], "展示来电号码")) {
            mPermissionDetail.setText("请开启【电话】和【通话记录】权限");
        } else if (TextUtils.equals(permissions[index], "存储来电视频")||TextUtils.equals(permissions[index], "查看下载视频")||TextUtils.equals(permissions[index], "查看本地视频")) {
            mPermissionDetail.setText("请开启【存储】权限");
        } else if (TextUtils.equals(permissions[index], "展示联系人备注")) {
            mPermissionDetail.setText("请开启【联系人】或【通讯录】权限");
        } else if (TextUtils.equals(permissions[index], "使用相机功能")) {
            mPermissionDetail.setText("请开启【相机】权限");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
