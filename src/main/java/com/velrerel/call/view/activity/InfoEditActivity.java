/*
 * Lets the signed-in user edit nickname, gender, birth year and picture, and uploads them as one
 * multipart request. initView loads the current values from UserManager's login entity. The text
 * watcher, gender taps, year picker and picked picture each compare against those values and call
 * changeValue. Picking a picture first passes a storage permission request, then LocalPicActivity,
 * whose path comes back in onActivityResult. Save, the close button and the back key all lead to
 * updateUser; close and back first ask through SaveDialog when something changed.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.image.ImageLoader;
import app.call.core.ui.view.dialog.BirthPickerDialog;
import app.call.core.ui.view.dialog.SaveDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Profile editor for nick, gender, birth year and icon. Each isChange* flag compares the current
 * value with the value loaded in initView. isChangeValue is their OR together with a picked icon, and Save and the close
 * confirmation act only while it is true.
 */
public class InfoEditActivity extends BaseActivity {
    /**
     * Same value as the literal request code used for PermissionMustDialogActivity in
     * checkCanSetIcon and onActivityResult.
     */
    public static final int SELECTED_PIC = 20;
    /**
     * Same value as the literal request code used for LocalPicActivity in checkCanSetIcon and
     * onActivityResult.
     */
    public static final int SET_ICON = 10;

    @BindView(R.id.btn_close)
    public Button btnClose;

    @BindView(R.id.btn_edit_icon)
    public ImageView btnEditIcon;

    @BindView(R.id.set_btn_save)
    public Button btnIntroduce;

    @BindView(R.id.btn_selected_birth)
    public ImageView btnSelectedBirth;
    /**
     * Denied permissions handed back when the permission dialog closes with type 3.
     */
    public String[] forbidPermission;
    /**
     * Local path of a newly picked picture; empty means none was picked, and it counts as a change
     * in changeValue.
     */
    public String iconPath;

    @BindView(R.id.iv_selected_man)
    public ImageView ivSelectedMan;

    @BindView(R.id.iv_selected_woman)
    public ImageView ivSelectedWoman;

    @BindView(R.id.tv_edit)
    public EditText mEdit;
    public SaveDialog mSaveDialog;
    /**
     * Built in updateUser; set to null when no picture was picked, and replaced only when the
     * picked file exists.
     */
    public MultipartBody.Part photo;

    @BindView(R.id.tv_birth)
    public TextView tvBirth;
    /**
     * Reflects the last permission examined in onPermissionDenied and is passed on to the
     * permission dialog.
     */
    public boolean isForbid = false;
    public boolean isSkipToSystemSetting = false;
    public boolean isChangeNick = false;
    public boolean isChangeYear = false;
    public boolean isChangeSex = false;
    public boolean isChangeValue = false;
    /**
     * Current gender string, "男" or "女"; initView defaults it to "男" before reading the login
     * entity.
     */
    public String sex;
    /**
     * Values taken once from the login entity in initView; the change flags compare against them.
     */
    public String orginsex;
    public String orginyear;
    public String orginname;
    /**
     * Birth year sent on upload; empty unless the profile had one or the picker set it.
     */
    public String year;

    /**
     * Callers pass whether their own field differs from the loaded value, and that sets the button
     * style. The aggregate flag is rebuilt from all three flags and the picked icon on every call.
     */
    private void changeValue(boolean changed) {
        // The style below follows only the argument, not this aggregate. Example: if the year
        // differs and the nick is typed back to the original, the watcher passes false, so the
        // button turns dim while isChangeValue stays true from isChangeYear.
        this.isChangeValue = this.isChangeNick || this.isChangeSex || this.isChangeYear || !TextUtils.isEmpty(this.iconPath);
        if (changed) {
            // -1 as a color is 0xFFFFFFFF, opaque white, matching the enabled look; the false
            // branch uses the dimmed background and 80-alpha text.
            this.btnIntroduce.setBackground(getResources().getDrawable(R.drawable.set_callshow_bg));
            this.btnIntroduce.setTextColor(-1);
            return;
        }
        this.btnIntroduce.setBackground(getResources().getDrawable(R.drawable.bg_cycle_1affff_16));
        this.btnIntroduce.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
    }

    /**
     * On grant it opens LocalPicActivity under request code 10; on denial it opens
     * PermissionMustDialogActivity under code 20.
     */
    private void checkCanSetIcon() {
        PermissionUtil.requestPermissions(this, 0, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                ArrayList<String> forbidList = new ArrayList();
                ArrayList requestList = new ArrayList();
                List deniedList = new ArrayList();
                // Each permission is checked on its own so only those still missing go to the
                // dialog.
                if (!PermissionUtil.hasPermissions(InfoEditActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                    deniedList.add("android.permission.READ_EXTERNAL_STORAGE");
                }
                if (!PermissionUtil.hasPermissions(InfoEditActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    deniedList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                // If both are held by now, the denial callback opens nothing.
                if (deniedList.size() > 0) {
                    String[] deniedPermissions = new String[deniedList.size()];
                    deniedList.toArray(deniedPermissions);
                    // Permissions without a rationale were denied permanently
                    for (String permission : deniedPermissions) {
                        // isForbid is overwritten on each pass. With READ permanently denied and
                        // WRITE still askable, the dialog receives isForbid false.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(InfoEditActivity.this, permission)) {
                            forbidList.add(permission);
                            InfoEditActivity.this.isForbid = true;
                        } else {
                            requestList.add(permission);
                            InfoEditActivity.this.isForbid = false;
                        }
                    }
                    Intent intent = new Intent(InfoEditActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", deniedPermissions);
                    bundle.putStringArrayList("forbidList", forbidList);
                    bundle.putStringArrayList("requestList", requestList);
                    bundle.putBoolean("isForbid", InfoEditActivity.this.isForbid);
                    bundle.putString("requestType", "editIcon");
                    intent.putExtras(bundle);
                    // The result comes back to onActivityResult under code 20, where closeType
                    // picks the next step.
                    InfoEditActivity.this.startActivityForResult(intent, 20);
                }
            }

            @Override
            public void onPermissionGranted() {
                InfoEditActivity.this.startActivityForResult(new Intent(InfoEditActivity.this, LocalPicActivity.class), 10);
            }
        });
    }

    /**
     * Leaves at once when nothing changed; otherwise it shows the save prompt, which is built once
     * and reused on later close or back presses.
     */
    private void finishActivity() {
        if (this.isChangeValue) {
            if (this.mSaveDialog == null) {
                this.mSaveDialog = new SaveDialog(this, new SaveDialog.SaveDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming with an empty nick flags the field instead of uploading. The
                        // dialog closes either way, and the activity stays open until the upload's
                        // onSuccess finishes it.
                        if (TextUtils.isEmpty(InfoEditActivity.this.mEdit.getText().toString())) {
                            InfoEditActivity.this.mEdit.setError("请输入昵称");
                        } else {
                            InfoEditActivity.this.updateUser();
                        }
                        InfoEditActivity.this.mSaveDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel discards every edit and leaves.
                        InfoEditActivity.this.mSaveDialog.dismiss();
                        InfoEditActivity.this.finish();
                    }
                });
            }
            this.mSaveDialog.show();
            return;
        }
        finish();
    }

    /**
     * The caller sets sex first and reselects its icon afterwards. Example: loaded "女", tapping
     * man sets sex to "男", which differs, so isChangeSex becomes true.
     */
    private void setSexSelectedOff() {
        this.ivSelectedMan.setSelected(false);
        this.ivSelectedWoman.setSelected(false);
        if (!TextUtils.equals(this.sex, this.orginsex)) {
            this.isChangeSex = true;
            changeValue(true);
            return;
        }
        this.isChangeSex = false;
        changeValue(false);
    }

    private void showSetFailTip() {
        ToastUtil.showErrorToast(BaseApp.getContext(), "设置失败");
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, InfoEditActivity.class));
    }

    /**
     * Sends every field on each save, not only changed ones: token, the nick from the edit box,
     * gender, year and an empty signature, plus the picture part when one is built.
     */
    private void updateUser() {
        MultipartBody.Part tokenPart = MultipartBody.Part.createFormData("token", UserManager.getInstance().getToken());
        MultipartBody.Part nickPart = MultipartBody.Part.createFormData("nick", this.mEdit.getText().toString());
        MultipartBody.Part genderPart = MultipartBody.Part.createFormData("gender", this.sex);
        MultipartBody.Part yearPart = MultipartBody.Part.createFormData("year", this.year);
        MultipartBody.Part signaturePart = MultipartBody.Part.createFormData("signature", "");
        if (!TextUtils.isEmpty(this.iconPath)) {
            File file = new File(this.iconPath);
            // If the picked file no longer exists, photo keeps whatever it held before.
            if (file.exists()) {
                this.photo = MultipartBody.Part.createFormData("iconFile", file.getName(), RequestBody.create(MediaType.parse("application/otcet-stream"), file));
            }
        } else {
            // With no picked picture, iconPath takes the current remote icon and no file part is
            // sent.
            this.iconPath = UserManager.getInstance().getLoginEntity().getIcon();
            this.photo = null;
        }
        Call<ResponseDate<Void>> uploadUserInfo = ApiClient.getInstance().uploadUserInfo(this.photo, tokenPart, nickPart, genderPart, yearPart, signaturePart);
        // NetRequestCallList is not declared in this class; the call is added to it before being
        // queued.
        NetRequestCallList.add(uploadUserInfo);
        uploadUserInfo.enqueue(new ResponseCallback<ResponseDate<Void>>() {
            @Override
            public void onFailure(Call<ResponseDate<Void>> call, Object error) {
                // A failure only shows the error text, and the screen stays open so the user can
                // save again.
                ToastUtil.showToast(BaseApp.getContext(), "" + error);
            }

            @Override
            public void onSuccess(Call<ResponseDate<Void>> call, ResponseDate<Void> responseDate) {
                // Code 200 means accepted and under review, and 501 shows the server's message.
                // Any other code or a null body shows nothing, but the activity closes on every
                // onSuccess.
                if (responseDate != null && 200 == responseDate.getCode()) {
                    ToastUtil.showToast(BaseApp.getContext(), "保存成功 审核中");
                } else if (responseDate != null && 501 == responseDate.getCode()) {
                    ToastUtil.showToast(BaseApp.getContext(), responseDate.getMsg());
                }
                InfoEditActivity.this.finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_info_edit;
    }

    @Override
    public void doBusiness(Context context) {
    }

    @Override
    public void initParms(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        // Runs before any field is set, so every flag is false and iconPath is still null, which
        // TextUtils.isEmpty treats as empty. The save button therefore starts dimmed.
        changeValue(false);
        this.iconPath = "";
        this.sex = "男";
        this.ivSelectedMan.setSelected(true);
        this.year = "";
        // The entity, its nick and its gender are dereferenced directly, so a login entity with
        // these values must exist before this screen opens.
        LoginEntity loginEntity = UserManager.getInstance().getLoginEntity();
        this.orginname = loginEntity.getNick();
        this.orginyear = loginEntity.getYear();
        this.mEdit.setText(this.orginname);
        // Places the cursor after the loaded nick.
        this.mEdit.setSelection(this.orginname.length());
        this.mEdit.clearFocus();
        // Without an icon URL, the layout's own image stays.
        if (!TextUtils.isEmpty(loginEntity.getIcon())) {
            ImageLoader.loadWithPlaceholder(BaseApp.getContext(), loginEntity.getIcon(), this.btnEditIcon, R.drawable.ld_default_user_icon);
        }
        // Any gender value other than "男" is loaded as "女".
        if (loginEntity.getGender().equals("男")) {
            this.orginsex = "男";
            this.ivSelectedWoman.setSelected(false);
            this.ivSelectedMan.setSelected(true);
            this.sex = "男";
        } else {
            this.ivSelectedMan.setSelected(false);
            this.ivSelectedWoman.setSelected(true);
            this.orginsex = "女";
            this.sex = "女";
        }
        // Without a stored year, year stays empty and the birth text keeps its layout text and
        // color.
        if (!TextUtils.isEmpty(this.orginyear)) {
            this.tvBirth.setText(this.orginyear);
            this.tvBirth.setTextColor(-1);
            this.year = this.orginyear;
        }
        // Added after setText so that loading the original nick does not count as an edit.
        this.mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Typing back exactly the original nick clears isChangeNick.
                if (TextUtils.equals(editable.toString(), InfoEditActivity.this.orginname)) {
                    InfoEditActivity.this.isChangeNick = false;
                    InfoEditActivity.this.changeValue(false);
                    return;
                }
                InfoEditActivity.this.isChangeNick = true;
                InfoEditActivity.this.changeValue(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; any other result, such as backing out of either screen, is
        // ignored.
        if (-1 == resultCode) {
            // Result of PermissionMustDialogActivity
            if (20 == requestCode) {
                if (intent != null) {
                    // 2 with denied permissions asks again through checkCanSetIcon, 1 shows the
                    // failure toast, and 3 records that the user is sent to system settings.
                    int closeType = intent.getIntExtra("closeType", -1);
                    if (closeType == 2 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        String[] deniedPermissions = intent.getStringArrayExtra("deniedPermissions");
                        if (deniedPermissions != null && deniedPermissions.length > 0) {
                            checkCanSetIcon();
                        }
                    } else if (closeType == 1) {
                        showSetFailTip();
                    } else if (closeType == 3 && intent.getStringArrayExtra("deniedPermissions") != null) {
                        this.isSkipToSystemSetting = true;
                        this.forbidPermission = intent.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (10 == requestCode) {
                // changeValue runs before iconPath is assigned, so its aggregate still sees the
                // old path; the next line forces the flag true.
                changeValue(true);
                this.isChangeValue = true;
                // The picked path arrives in the "result" extra and replaces any earlier pick.
                String resultPath = intent.getStringExtra("result");
                this.iconPath = resultPath;
                ImageLoader.loadWithPlaceholder(BaseApp.getContext(), resultPath, this.btnEditIcon, R.drawable.common_default_bg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionUtil.clearCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Back passes through the same unsaved-changes check as the
        // close button, and the event is consumed.
        if (keyCode == 4) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @OnClick({R.id.set_btn_save, R.id.btn_close, R.id.btn_edit_icon, R.id.tv_edit, R.id.iv_selected_man, R.id.iv_selected_woman, R.id.tv_birth, R.id.btn_selected_birth})
    public void onViewClicked(View view) {
        // Any tap on a bound view first ends nick editing and hides the keyboard; the tv_edit case
        // then takes focus back.
        EditText editText = this.mEdit;
        if (editText != null && editText.hasFocus()) {
            this.mEdit.clearFocus();
            this.mEdit.setCursorVisible(false);
            hideSoftInput();
        }
        switch (view.getId()) {
            case R.id.btn_close:
                finishActivity();
                return;
            case R.id.btn_edit_icon:
                checkCanSetIcon();
                return;
            case R.id.btn_selected_birth:
            case R.id.tv_birth:
                // A new picker is built on each tap. The chosen year is compared with the loaded
                // one, shown in white and stored for upload.
                BirthPickerDialog birthPickerDialog = new BirthPickerDialog(this, new BirthPickerDialog.OnYearSelectedListener() {
                    @Override
                    public void onYearSelected(String selectedYear) {
                        if (!TextUtils.equals(InfoEditActivity.this.orginyear, selectedYear)) {
                            InfoEditActivity.this.isChangeYear = true;
                            InfoEditActivity.this.changeValue(true);
                        } else {
                            InfoEditActivity.this.isChangeYear = false;
                            InfoEditActivity.this.changeValue(false);
                        }
                        InfoEditActivity.this.tvBirth.setText(selectedYear);
                        InfoEditActivity.this.tvBirth.setTextColor(-1);
                        InfoEditActivity.this.year = selectedYear;
                    }
                });
                birthPickerDialog.show();
                return;
            case R.id.iv_selected_man:
                // sex must be set before setSexSelectedOff compares it with orginsex; the icon is
                // selected after because that method clears both.
                this.sex = "男";
                setSexSelectedOff();
                this.ivSelectedMan.setSelected(true);
                return;
            case R.id.iv_selected_woman:
                this.sex = "女";
                setSexSelectedOff();
                this.ivSelectedWoman.setSelected(true);
                return;
            case R.id.set_btn_save:
                // Save does nothing until something differs from the loaded profile, and an empty
                // nick is flagged on the field with nothing sent.
                if (this.isChangeValue) {
                    if (TextUtils.isEmpty(this.mEdit.getText().toString())) {
                        this.mEdit.setError("请输入昵称");
                        return;
                    } else {
                        updateUser();
                        return;
                    }
                }
                return;
            case R.id.tv_edit:
                // Restores the focus, cursor and keyboard that the code at the top of this method
                // hid.
                this.mEdit.requestFocus();
                this.mEdit.setCursorVisible(true);
                showSoftInput();
                return;
            default:
                return;
        }
    }
}
