/*
 * In-call control grid with six items (mute, keypad, speaker, add call, hold, record) in three
 * columns, each click routed by its title through handleItem. Most items post an EventBus event
 * and record the checked state in the shared DialStateManager under the item's list position. The
 * record item first requests audio and storage permissions, then starts or stops CallRecord.
 * restoreState copies stored states back into the adapter and reopens the keypad, syncItemState
 * pushes outside mute and speaker changes into the grid, and setSpeekModle toggles the
 * speakerphone and voice-call volume.
 */
package com.velrerel.call.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrerel.call.adapter.DialsAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.data.event.EventDialPadState;
import com.velrerel.call.data.event.EventDialState;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.core.common.call.DialStateManager;
import app.core.common.util.CallRecord;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialsView extends LinearLayout {

    public RecyclerView recyclerView;
    public Context context;
    public DialsAdapter adapter;
    /**
     * Order fixes the indices used everywhere else: 0 mute, 1 keypad, 2 speaker, 3 add call, 4
     * hold, 5 record.
     */
    public List<ItemMeBean> items = new ArrayList<>();
    public DialStateManager dialState;
    public static final String PACKAGE_SCHEME = "package:";
    /**
     * Voice-call volume to restore when the speakerphone is turned off; it stays 0 until
     * setSpeekModle runs with the speaker off.
     */
    public int savedVolume = 0;

    public DialsView(Context context) {
        this(context, null);
    }

    public DialsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_dials, this);
        dialState = DialStateManager.getInstance();
        initItems();
        initRecycler();
    }

    private void initItems() {
        items.clear();
        // Titles double as switch keys in handleItem and syncItemState, so renaming one here needs
        // the same change there.
        items.add(createItem("静音", R.drawable.dial_item_mute_selector));
        items.add(createItem("拨号键盘", R.drawable.dial_item_dialpad_selector));
        items.add(createItem("免提", R.drawable.dial_item_handfree_selector));
        items.add(createItem("添加通话", R.drawable.dial_item_addcall_selector));
        items.add(createItem("保持", R.drawable.dial_item_keep_selector));
        items.add(createItem("录音", R.drawable.dial_item_record_selector));
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(BaseApp.getContext(), 3));
        adapter = new DialsAdapter(R.layout.rv_item_phonecall, items, new DialsAdapter.DialClickListener() {
            @Override
            public void onDialClick(String name, boolean isSelected) {
                handleItem(name, isSelected);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * isOpen acts as a toggle request: with true the speaker flips state, with false only the
     * audio mode is set. Example: speaker off, voice volume 4 of max 7; a call with true saves 4,
     * turns the speaker on and sets volume 7; the next call with true keeps 4 because the speaker
     * is on, turns it off and restores 4.
     */
    public void setSpeekModle(boolean isOpen) {
        AudioManager systemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        systemService.setMode(AudioManager.MODE_IN_CALL);
        // savedVolume is read from the voice-call stream only while the speaker is off, before the
        // speaker state changes.
        if (!systemService.isSpeakerphoneOn()) {
            savedVolume = systemService.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        // Mode ends as MODE_IN_COMMUNICATION on API 21 and later and MODE_IN_CALL before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemService.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            systemService.setMode(AudioManager.MODE_IN_CALL);
        }

        if (!systemService.isSpeakerphoneOn() && isOpen) {
            systemService.setSpeakerphoneOn(true);
            systemService.setStreamVolume(AudioManager.STREAM_VOICE_CALL, systemService.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            ToastUtil.showToast(context, "免提模式");
        } else if (systemService.isSpeakerphoneOn() && isOpen) {
            systemService.setSpeakerphoneOn(false);
            systemService.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            ToastUtil.showToast(context, "关闭免提");
        }
    }

    private void handleItem(String name, boolean isSelected) {
        AudioManager audioService = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Matches the exact title string; the indices given to setItemChecked must follow the
        // order in initItems.
        switch (name) {
            case "静音":
                // Codes posted with the checked state: 10 for mute, 20 for speaker and 40 for
                // hold.
                EventBus.getDefault().post(new EventDialState(10, isSelected));
                dialState.setItemChecked(0, isSelected);
                break;
            case "拨号键盘":
                // The keypad event always asks to show the keypad, whatever isSelected is; only
                // the stored state follows isSelected.
                EventBus.getDefault().post(new EventDialPadState(true));
                dialState.setItemChecked(1, isSelected);
                break;
            case "免提":
                EventBus.getDefault().post(new EventDialState(20, isSelected));
                dialState.setItemChecked(2, isSelected);
                break;
            // Add call only stores its checked state; nothing is posted.
            case "添加通话":
                dialState.setItemChecked(3, isSelected);
                break;
            case "保持":
                // Below API 23 hold does nothing, not even storing its state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    EventBus.getDefault().post(new EventDialState(40, isSelected));
                    dialState.setItemChecked(4, isSelected);
                }
                break;
            case "录音":
                // The cast requires this view's context to be an Activity; any other context
                // throws ClassCastException.
                PermissionUtil.requestPermissions((Activity) context, 0, new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Both permissions are checked again before recording, and a missing one
                        // is handled like a denial.
                        if (PermissionUtil.hasPermissions(BaseApp.getContext(), android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (isSelected) {
                                CallRecord.getInstance().startRecord();
                                // Checks and unchecks on item 5 are guarded so the adapter is only
                                // changed when its state differs.
                                if (!adapter.isItemChecked(5)) {
                                    adapter.setItemChecked(5, true);
                                }
                            } else {
                                CallRecord.getInstance().stopRecord();
                                if (adapter.isItemChecked(5)) {
                                    adapter.setItemChecked(5, false);
                                }
                            }
                            // Stored only after recording was started or stopped; on denial the
                            // stored state is left as it was.
                            dialState.setItemChecked(5, isSelected);
                        } else {
                            ToastUtil.showLongToast(BaseApp.getContext(), "录音权限被拒绝，将无法使用录音功能");
                            if (adapter.isItemChecked(5)) {
                                adapter.setItemChecked(5, false);
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Logger.verbose("ldvideo", "--onPermissionDenied--");
                        ToastUtil.showLongToast(BaseApp.getContext(), "录音权限被拒绝，将无法使用录音功能");
                        if (adapter.isItemChecked(5)) {
                            adapter.setItemChecked(5, false);
                        }
                    }
                });
                break;

        }
    }

    /**
     * Dialog whose Quit button just dismisses and whose Settings button opens this app's system
     * details page.
     */
    private void showHelpDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.help);
        dialog.setMessage(R.string.string_help_text);
        dialog.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppDetails();
            }
        });
        dialog.show();
    }

    private void openAppDetails() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI is "package:" followed by this app's package name, which the details screen uses
        // to pick the app.
        intent.setData(Uri.parse(PACKAGE_SCHEME + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Only the mute and speaker titles change a check; any other title still triggers a full
     * notifyDataSetChanged.
     */
    public void syncItemState(String item, boolean isSelected) {
        if (item.equals("静音")) {
            adapter.setItemChecked(0, isSelected);
        } else if (item.equals("免提")) {
            adapter.setItemChecked(2, isSelected);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only sets checks that are stored as true and leaves the others untouched, so it adds to the
     * adapter's current selection rather than replacing it.
     */
    public void restoreState() {
        for (int i = 0; i < items.size(); i++) {
            if (dialState.isItemChecked(i)) {
                adapter.setItemChecked(i, true);
            }
        }
        // If the keypad was open when state was stored, posting EventDialPadState(true) opens it
        // again.
        if (dialState.isItemChecked(1)) {
            Logger.info("ldvideo", "restore keyboard");
            EventBus.getDefault().post(new EventDialPadState(true));
        }
    }

    public void resetAdapter() {
        if (adapter != null) {
            Logger.verbose("ldvideo", "--resetDialAdapter--");
            adapter.clearSelected();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PermissionUtil.clearCallback();
    }

    private ItemMeBean createItem(String name, int drawableId) {
        ItemMeBean item = new ItemMeBean();
        item.setTitle(name);
        item.setImgResId(drawableId);
        return item;
    }

}
