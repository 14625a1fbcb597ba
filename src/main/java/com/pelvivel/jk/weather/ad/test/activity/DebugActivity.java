/*
 * Debug hub screen: it opens the ad list and API settings screens, refreshes the ad configuration,
 * and keeps a check-API switch in step with DebugSwitchManager. The switch state is mirrored in
 * the static isShowCheckApi, so reopening the screen in the same process restores it.
 */
package com.pelvivel.jk.weather.ad.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.quatatec.ailaidian.R;

import com.pelvivel.jk.weather.ad.AdManager;
import app.call.core.util.CommonUtil;
import com.pelvivel.jk.weather.ad.test.DebugSwitchManager;
import app.call.core.util.ToastUtil;

/**
 * 广告调试页面
 */
public class DebugActivity extends BaseActivity {

  @BindView(R.id.switchCompat)
  SwitchCompat switchCompat;

  /**
   * Static, so the value outlives this activity but is lost when the process ends.
   */
  public static boolean isShowCheckApi = false;

  private void initListener() {
    switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
      isShowCheckApi = isChecked;
      DebugSwitchManager.getInstance().setShowCheckApi(isChecked, DebugActivity.this);
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    initListener();
    // Set after the listener is attached, so if this changes the switch's state the listener fires
    // and repeats the DebugSwitchManager call.
    switchCompat.setChecked(isShowCheckApi);
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_debug_page;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // setSelected affects only the view's selected state; the checked state comes from
    // isShowCheckApi.
    switchCompat.setSelected(true);
  }

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {

  }

  @OnClick({R.id.iv_back, R.id.ad_refresh_tv, R.id.ad_test_all_tv, R.id.change_api_tv})
  public void onViewClicked(View view) {
    // Taps that CommonUtil.isFastDoubleClick flags are ignored for all four buttons.
    if (CommonUtil.isFastDoubleClick()) return;

    int id = view.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.ad_test_all_tv) {
      Intent intent = new Intent(DebugActivity.this, ADCollectTestActivity.class);
      startActivity(intent);
    } else if (id == R.id.ad_refresh_tv) {
      AdManager.getInstance().refreshConfig(this, "", null);
      ToastUtil.showToast(this, "刷新了请求");
    } else if (id == R.id.change_api_tv) {
      Intent intent = new Intent(DebugActivity.this, DebugApiSetActivity.class);
      startActivity(intent);
    }
  }
}
