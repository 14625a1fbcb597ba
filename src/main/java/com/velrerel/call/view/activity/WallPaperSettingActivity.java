/*
 * Keeps the wallpaper switches and seek bars in step with AppConfig. initView reads each closed
 * flag and saved progress and reflects them in the UI, with a switch selected meaning on. A closed
 * seek bar gets the off drawables and stops taking input. Progress is written back only when the
 * user lets go of a bar. onViewClicked toggles a stored flag and then re-reads it to repaint,
 * which keeps AppConfig as the single source of truth. The clear button resets the wallpaper
 * through CommonUtil, shows a toast and finishes.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;

/**
 * Settings for desktop and screen wallpaper. Each has an on/off switch and a seek bar whose
 * progress is stored in AppConfig.
 */
public class WallPaperSettingActivity extends BaseActivity {

    /**
     * WallPaperSettingActivity_ViewBinding injects these fields and routes the clicks on the four
     * views listed in the OnClick annotation to onViewClicked.
     */
    @BindView(R.id.btn_close)
    public Button mCloseBtn;


    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;

    @BindView(R.id.btn_clear_wallpaper)
    public TextView mClearBtn;

    @BindView(R.id.desktop_switch)
    public ImageView mDeskTopSwitch;

    @BindView(R.id.screen_switch)
    public ImageView mScreenSwitch;

    @BindView(R.id.seekbar_screen)
    public SeekBar mSeekBarScreen;

    @BindView(R.id.seekbar_desktop)
    public SeekBar mSeekBarDeskTop;


    @Override
    public int bindLayout() {
        return R.layout.activity_wallpaper_setting;
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("动态壁纸设置");

        boolean isDeskTopClosed = AppConfig.isDesktopWallpaperClosed();
        boolean isScreenClosed = AppConfig.isScreenWallpaperClosed();
        // The switch's selected state is the inverse of the stored closed flag.
        mDeskTopSwitch.setSelected(!isDeskTopClosed);
        // Progress is restored before any disabling, so a closed bar still shows its saved value.
        mSeekBarDeskTop.setProgress(AppConfig.getDesktopWallpaperProgress());

        mScreenSwitch.setSelected(!isScreenClosed);
        mSeekBarScreen.setProgress(AppConfig.getScreenWallpaperProgress());
        // Only the closed state is styled here. An open bar keeps the drawables it starts with.
        if(isDeskTopClosed){
            closeSeekBar(mSeekBarDeskTop);
        }

        if(isScreenClosed){
            closeSeekBar(mSeekBarScreen);

        }
        mSeekBarDeskTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only when the touch ends writes once per drag rather than on every step.
                // The setProgress calls in initView never save, because onProgressChanged ignores
                // changes.
                AppConfig.setDesktopWallpaperProgress(seekBar.getProgress());
            }
        });
        mSeekBarScreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppConfig.setScreenWallpaperProgress(seekBar.getProgress());
            }
        });
    }

    @OnClick({R.id.btn_close, R.id.btn_clear_wallpaper,R.id.desktop_switch,R.id.screen_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_clear_wallpaper:
                // Resets through the shared utility, then confirms with a toast and leaves the
                // screen.
                CommonUtil.resetWallpaper((Context) this);
                ToastUtil.showToast(this, "重置成功");
                finish();
                break;
            case R.id.desktop_switch:
                // Example: with a stored closed flag of true, the flag becomes false, the switch
                // reads false and becomes selected, and openSeekBar re-enables the bar.
                boolean isDeskTopClosed = AppConfig.isDesktopWallpaperClosed();
                AppConfig.setDesktopWallpaperClosed(!isDeskTopClosed);
                // The flag is re-read after writing it, so the switch and the bar show what
                // AppConfig actually holds.
                mDeskTopSwitch.setSelected(!AppConfig.isDesktopWallpaperClosed());
                if(AppConfig.isDesktopWallpaperClosed()){
                    closeSeekBar(mSeekBarDeskTop);
                }else{
                    openSeekBar(mSeekBarDeskTop);
                }
                break;
            case R.id.screen_switch:
                // Follows the same toggle, re-read and restyle sequence as the desktop case,
                // applied to the screen flag and its bar.
                boolean isScreenClosed = AppConfig.isScreenWallpaperClosed();
                AppConfig.setScreenWallpaperClosed(!isScreenClosed);
                mScreenSwitch.setSelected(!AppConfig.isScreenWallpaperClosed());
                if(AppConfig.isScreenWallpaperClosed()){
                    closeSeekBar(mSeekBarScreen);
                }else{
                    openSeekBar(mSeekBarScreen);
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Builds an explicit intent for this screen without extra flags, so callers pass a Context
     * that can start an activity directly, such as an Activity.
     */
    public static void startActivity(Context context) {
        Intent intent =new Intent(context, WallPaperSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Swaps in the off thumb and track drawables and disables the bar. Disabling stops dragging,
     * so no stop-tracking save can happen while the bar is closed.
     */
    private void closeSeekBar(SeekBar seekBar) {
        Drawable thumb = getResources().getDrawable(R.drawable.seek_bar_thumb_off);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg_off));
        seekBar.setThumb(thumb);
        seekBar.setClickable(false);//禁用
        seekBar.setEnabled(false);//禁用
        seekBar.setSelected(false);//禁用
        seekBar.setFocusable(false);//禁用
    }

    /**
     * Mirrors closeSeekBar with the on drawables and restores input, so the bar is draggable again
     * and its progress can be saved.
     */
    private void openSeekBar(SeekBar seekBar) {
        Drawable thumb = getResources().getDrawable(R.drawable.seek_bar_thumb_on);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar_bg_on));
        seekBar.setThumb(thumb);
        seekBar.setClickable(true);
        seekBar.setEnabled(true);
        seekBar.setSelected(true);
        seekBar.setFocusable(true);
    }

}
