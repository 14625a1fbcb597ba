/*
 * Shows the user's blocked-number list, merging entries from the server with entries added from
 * contacts that are stored locally, and lets the user delete entries or start adding new ones.
 * initView first shows the cached server list, then getBlackList refreshes it from the network, or
 * rebuilds it from both local stores when offline. A delete removes the row and updates both
 * stores at once, while the server delete runs in the background. Adding goes through a source
 * chooser, then a runtime permission request, and on denial a permission activity whose result can
 * retry the request. Returning to the screen after onPause fetches the list again.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.BlackListAdapter;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;
import app.shared.core.ui.widget.ErrorTipView;
import app.shared.core.ui.widget.dialog.BlockNumberDialog;
import app.shared.core.ui.widget.dialog.InterceptDialog;
import app.shared.core.config.store.AppConfig;
import app.call.core.config.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 黑名单管理页
 */
public class BlackListManagerActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.btn_add_blacklist)
    public Button btnAddBlacklist;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mRl_tip_contain;
    /**
     * Created in initView after the first getBlackList call, so every callback that refreshes rows
     * checks it for null.
     */
    public BlackListAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Each place that replaces this reference also passes it to
     * setNewData, so the positions used by the delete handler match the adapter's rows.
     */
    public List<BlackListBean> mData;
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    /**
     * Number passed through startActivity(context, phone); when it is non-empty, initView opens a
     * dialog to confirm blocking it.
     */
    public String phone;
    /**
     * Set in onPause so that onResume refetches only when the user comes back, not on the first
     * resume after creation.
     */
    public boolean isPause = false;
    /**
     * Source chooser opened by the add button; it is dismissed and cleared once the permission is
     * granted.
     */
    public InterceptDialog dialog;
    public String[] constactsPermission = {Manifest.permission.READ_CONTACTS};
    public String[] calllogPermission = {Manifest.permission.READ_CALL_LOG};
    /**
     * Written once for each denied permission in checkPermission, so it ends up holding the result
     * for the last one checked.
     */
    public boolean isForbid;

    /**
     * Request code for PermissionMustDialogActivity; onActivityResult acts only on results that
     * carry it.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 15;//自定义请求Activity的值
    /**
     * Set, together with forbidPermission, when the permission activity returns closeType 3.
     */
    public boolean isSkipToSystemSetting = false;
    public String[] forbidPermission;
    /**
     * 1 for contacts, 0 for call log. It is remembered so that a retry from onActivityResult
     * requests the same permission again.
     */
    public int selectedType;

    @Override
    public int bindLayout() {
        return R.layout.activity_blacklist_manager;
    }

    @Override
    public void initParms(Bundle parms) {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("黑名单管理");
        // Shows the last saved server list before the network reply arrives. When offline,
        // getBlackList replaces its contents right away with both local stores.
        mData = AppConfig.getCachedBlackList();
        getBlackList();
        //recyclerview设置
        mAdapter = new BlackListAdapter(mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips a position that is no longer inside mData.
                if (position < mData.size()) {
                    // The phone is read before the entry is removed. The server delete is
                    // asynchronous, and the cache and the contact-added list are updated without
                    // waiting for its result.
                    String phone = mData.get(position).getPhone();
                    deleteBlackList(phone);
                    mData.remove(position);
                    // withoutPhone drops every entry with this number, so both stores lose it even
                    // if it appears more than once.
                    AppConfig.saveCachedBlackList(withoutPhone(AppConfig.getCachedBlackList(), phone));
                    AppConfig.saveLocalBlackList(withoutPhone(AppConfig.getLocalBlackList(), phone));
                    adapter.notifyDataSetChanged();
                    if (mData.size() == 0) {
                        showNoData(true);
                    }
                }
            }
        });

        // Only a launch that carries a number opens the confirmation, which is built with mode 2
        // and this activity.
        if (!TextUtils.isEmpty(phone)) {
            BlockNumberDialog blockDialog = new BlockNumberDialog(this);
            blockDialog.show();
            blockDialog.setup(2, String.format("将%s加入黑名单，不再接收此号码来电，确定吗？", phone), this, "取消", "确定");
            blockDialog.setPhone(phone);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * Online, a reply counts only when it has code 200 and non-null data. The data is decrypted,
     * parsed as a JSON list, and has the locally stored contact entries appended after it. Only
     * the server part is saved to the cache. Any other reply changes nothing on screen.
     */
    public void getBlackList() {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            getNoNetData();
            return;
        }
        ApiClient.getInstance().getBlackList().enqueue(new ResponseCallback<ResponseDate<List<BlackListBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<BlackListBean>>> call, ResponseDate<List<BlackListBean>> response) {
                if (200 == response.getCode() && response.getData() != null) {
                    Gson gson = new Gson();
                    String s = SecurityUtil.decryptResultDatae(response.getData());
                    List<BlackListBean> results = gson.fromJson(s, new TypeToken<List<BlackListBean>>() {
                    }.getType());
                    // Gson returns null for empty or "null" JSON. In that case only the empty view
                    // is shown, and the adapter keeps its previous rows.
                    if (results == null) {
                        //无数据时，显示空布局界面
                        showNoData(true);
                    } else {
                        // mData is a copy, so the contact entries appended below stay out of
                        // results and of the cache saved from it.
                        mData = new ArrayList<>(results);
                        //合并通讯录加入的数据
                        List<BlackListBean> cachedContactBlackList = AppConfig.getLocalBlackList();
                        if (cachedContactBlackList != null && cachedContactBlackList.size() > 0) {
                            mData.addAll(cachedContactBlackList);
                        }
                        // For example, 0 server rows plus 2 contact rows gives 2 rows, so the
                        // empty view is hidden.
                        showNoData(mData.size() == 0);
                        if (mAdapter != null) {
                            //刷新数据
                            mAdapter.setNewData(mData);
                        }
                        AppConfig.saveCachedBlackList(results);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<List<BlackListBean>>> call, Object error) {
                // On failure only the server cache is shown, without the contact-added entries
                // that the offline path includes.
                mData = AppConfig.getCachedBlackList();
                if (mData == null) {
                    showNoData(true);
                } else {
                    if (mAdapter != null) {
                        mAdapter.setNewData(mData);
                    }
                }
            }
        });
    }

    /**
     * The stored list without the entries for phone; null gives an empty list.
     */
    private static List<BlackListBean> withoutPhone(List<BlackListBean> list, String phone) {
        List<BlackListBean> kept = new ArrayList<>();
        if (list != null) {
            // For example, entries [A, B, A] with phone A give [B]. TextUtils.equals also compares
            // null numbers without throwing.
            for (BlackListBean bean : list) {
                if (!TextUtils.equals(bean.getPhone(), phone)) {
                    kept.add(bean);
                }
            }
        }
        return kept;
    }

    /**
     * 没网时加载本地缓存的数据
     */
    private void getNoNetData() {
        // Reuses the existing list object, clearing and refilling it, so an adapter already
        // holding it shows the new contents after setNewData.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        List<BlackListBean> cachedBlackList = AppConfig.getCachedBlackList();
        List<BlackListBean> cachedContactBlackList = AppConfig.getLocalBlackList();
        // Server entries come first and contact entries after them, the same order as the online
        // merge.
        if (cachedBlackList != null) {
            mData.addAll(cachedBlackList);
        }
        if (cachedContactBlackList != null) {
            mData.addAll(cachedContactBlackList);
        }
        if (mData == null) {
            showNoData(true);
        } else {
            if (mAdapter != null) {
                //刷新数据
                mAdapter.setNewData(mData);
            }
        }

    }

    /**
     * Does nothing until the tip container is bound. true shows the empty-state message in the
     * container, and false hides it.
     */
    private void showNoData(boolean show) {
        if (mRl_tip_contain != null && mErrorTipView != null) {
            if (show) {

                mErrorTipView.showEmptyView(mRl_tip_contain, "加黑后，不再收到TA的电话", R.drawable.ld_blacklist_null_icon, 14, R.color.color_66FFFFFF);
            } else {
                mErrorTipView.hideErrorTip();
            }
        }
    }


    public static void startActivity(Context context) {
        Intent launcher = new Intent(context, BlackListManagerActivity.class);
        // Activities are ContextThemeWrappers. Other contexts, such as the application context,
        // need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launcher);
    }

    public static void startActivity(Context context, String phone) {
        Intent launcher = new Intent(context, BlackListManagerActivity.class);
        // Read back by initParms under the same "phone" key.
        launcher.putExtra("phone", phone);
        if (!(context instanceof ContextThemeWrapper)) {
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launcher);
    }


    private void deleteBlackList(String blackList) {
        // The number is encrypted with Constants.ENCRYPT_KEY before it is sent. A failure is
        // ignored: the row is already gone locally, and the next refetch shows whatever the server
        // still returns.
        ApiClient.getInstance().deleteBlackList(SecurityUtil.encrypt(blackList, Constants.ENCRYPT_KEY)).enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                ToastUtil.showToast(BaseApp.getContext(), "删除成功");
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object error) {
            }
        });
    }

    @OnClick({R.id.btn_close, R.id.btn_add_blacklist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_add_blacklist:
                // Mode 1 chooser. Each choice records selectedType before it requests the matching
                // permission.
                dialog = new InterceptDialog(this, 1, new InterceptDialog.OnSelectListener() {
                    @Override
                    public void onContactsSelected() {
                        selectedType = 1;
                        checkPermission(constactsPermission, 1);
                    }

                    @Override
                    public void onCallLogSelected() {
                        selectedType = 0;
                        checkPermission(calllogPermission, 0);
                    }

                });
                dialog.show();
                break;
        }
    }

    /**
     * When the permission is granted, it opens AddBlackListActvity with the type and closes the
     * chooser. When it is denied, it splits the permissions still missing into ones the system
     * will no longer prompt for and ones it can request again, then hands both lists to
     * PermissionMustDialogActivity for a result.
     */
    private void checkPermission(String[] permission, final int type) {//0为通话记录，1为通讯录
        PermissionUtil.requestPermissions(BlackListManagerActivity.this, 0, permission, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                AddBlackListActvity.startActivity(BlackListManagerActivity.this, type);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onPermissionDenied() {
                List<String> deniedList = new ArrayList<>();//全部被拒绝权限
                List<String> forbidList = new ArrayList<>();//被永久拒绝的权限
                List<String> requestList = new ArrayList<>();//非永久拒绝的权限
                for (String s : permission) {
                    if (!PermissionUtil.hasPermissions(BlackListManagerActivity.this, new String[]{s})) {
                        deniedList.add(s);
                    }
                }
                if (deniedList.size() > 0) {
                    String[] tempArray = new String[deniedList.size()];
                    deniedList.toArray(tempArray);
                    for (int i = 0; i < tempArray.length; i++) {
                        // A false rationale after a denial means the user chose not to be asked
                        // again, so the permission goes to forbidList. For example, READ_CONTACTS
                        // denied that way gives forbidList [READ_CONTACTS] and isForbid true.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(BlackListManagerActivity.this, tempArray[i])) {
                            forbidList.add(tempArray[i]);
                            isForbid = true;
                        } else {
                            requestList.add(tempArray[i]);
                            isForbid = false;
                        }
                    }

                    Intent intent = new Intent(BlackListManagerActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", tempArray);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. closeType 1 does nothing, 2 requests the
        // permission again, and 3 stores the denied permissions for a trip to the system settings.
        if (Activity.RESULT_OK == resultCode) {//自定义请求Dialog回调
            if (SKIP_TO_MUST_PERMISSION == requestCode) {
                if (data != null) {
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 1) {

                    } else if (closeType == 2) { //Dialog的申请立即开启按钮
                        if (data.getStringArrayExtra("deniedPermissions") != null) {
                            String[] permissions = data.getStringArrayExtra("deniedPermissions");
                            if (permissions != null && permissions.length > 0) {
                                // selectedType picks which permission to request again, since the
                                // returned array is used only to check that something was denied.
                                if (selectedType == 1) {
                                    checkPermission(constactsPermission, 1);
                                } else if (selectedType == 0) {
                                    checkPermission(calllogPermission, 0);
                                }
                            }
                        }
                    } else if (closeType == 3) {//Dialog的去系统设置打开按钮
                        if (data.getStringArrayExtra("deniedPermissions") != null) {
                            isSkipToSystemSetting = true;
                            forbidPermission = data.getStringArrayExtra("deniedPermissions");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and pairs with the PermissionUtil.requestPermissions calls
        // in checkPermission, whose callbacks reference this activity.
        PermissionUtil.clearCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back, for example from AddBlackListActvity or the system settings, reloads the
        // list so that changes made there appear.
        if (isPause) {
            getBlackList();
            isPause = false;
        }
    }
}
