/*
 * Debug screen for one ad position: it shows the stored configuration for that position and
 * requests a live ad into a container. onCreate reads the tapped AdItem, builds infoBuffer from
 * the stored config and then starts the load; the load callbacks combine statusText with
 * infoBuffer into the scrollable info text. A button toggles that text, and a failed load toggles
 * it as well.
 */
package com.pelvivel.jk.weather.ad.test.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatatec.ailaidian.R;
import com.quatatec.deskpushpage.util.GsonUtils;

import com.pelvivel.jk.weather.ad.AdConfigInfo;
import com.pelvivel.jk.weather.ad.test.AdItem;
import com.pelvivel.jk.weather.ad.AdListener;
import com.pelvivel.jk.weather.ad.AdManager;
import com.pelvivel.jk.weather.ad.AdObject;
import com.pelvivel.jk.weather.ad.AdRequest;
import app.shared.core.config.store.AppConfig;

public class ADDetailTestActivity extends Activity {
  public static final String AD_DATA_KEY = "ad_data_key";
  @BindView(R.id.ad_content_flt)
  FrameLayout adContentFlt;
  @BindView(R.id.ad_info_tv)
  TextView adInfoTv;
  @BindView(R.id.button)
  Button button;

  private AdItem adData; //列表中被点击的项，携带有该项的信息（广告名称、广告ID等）
  private String statusText; //请求结果
  private StringBuffer infoBuffer; //请求到的广告SDK的配置信息
  private AdObject adObject;
  /**
   * Starts false to match the info view being set GONE in initViews; toggleConfigInfo keeps the
   * button label and the visibility in step with it.
   */
  private boolean configVisible = false; //配置信息是否在显示

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_debug_ad_detail_test);
    ButterKnife.bind(this);

    // initViews must run first: it sets adData, and both loaders return early when it is absent.
    initViews();
    initAdView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  //加载配置信息和广告
  private void initAdView() {
    // Runs before loadAd because the load callbacks call setInfoText, which reads infoBuffer.
    loadConfigInfo();
    loadAd(adContentFlt);
  }

  //初始化控件的属性、事件等
  private void initViews() {
    adData = (AdItem) getIntent().getSerializableExtra(AD_DATA_KEY);

    adInfoTv.setVisibility(View.GONE);
    adInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    button.setText("显示配置信息");
    button.setOnClickListener(v -> toggleConfigInfo());
  }

  //显示广告请求的整体结果和请求到的广告SDK的配置信息
  private void setInfoText() {
    String info = "广告请求结果：" + statusText + "\n";
    // When no config was stored infoBuffer is empty, so only the status line appears.
    info += infoBuffer.toString();
    adInfoTv.setText(info);
  }

  //加载并显示广告的方法
  public void loadAd(FrameLayout flt_ad_content) {
    if (adData == null) return;

    AdRequest adRequest = new AdRequest()
        .setActivity(this)
        .setAdPosition(adData.adPosition);

    AdManager.getInstance().loadAd(adRequest, new AdListener() {
      @Override
      public void onAdError(AdObject info, int code, String msg) {
        statusText = "请求失败，失败信息：" + msg;
        if (flt_ad_content != null) {
          flt_ad_content.setVisibility(View.GONE);
        }
        // A flip, not a show: from the initial hidden state a failure reveals the info text, but
        // if it was already open it closes.
        toggleConfigInfo();
        setInfoText();
      }

      @Override
      public void onAdSuccess(AdObject info) {
        adObject = info;
        // Both the ad and the container are needed to show anything; if either is null the status
        // records success with an empty result and the container is left as it was.
        if (info != null && flt_ad_content != null) {
          statusText = "请求成功";
          flt_ad_content.removeAllViews();
          View view = info.getAdView();
          flt_ad_content.addView(view);
          flt_ad_content.setVisibility(View.VISIBLE);
        }else {
          statusText = "请求成功==info为空";
        }
        setInfoText();
      }

      @Override
      public void onAdClicked(AdObject adObjectInfo) {
      }

      @Override
      public void onAdExposed(AdObject adObjectInfo) {
      }

      @Override
      public void onAdClose(AdObject info) {
        if (flt_ad_content != null) {
          flt_ad_content.setVisibility(View.GONE);
        }
      }
    });
  }

  //加载当前广告所对应的SDK配置信息
  private void loadConfigInfo() {
    if (adData == null) return;

    infoBuffer = new StringBuffer();
    // The key is the prefix plus the position, e.g. AD_SDK_CONFIG_INFO_xincheng_recharge; a
    // missing entry yields "" and leaves the buffer empty.
    String sp = AppConfig.getString("AD_SDK_CONFIG_INFO_" +adData.adPosition, "");
    if (!TextUtils.isEmpty(sp)) {
      AdConfigInfo info = GsonUtils.init().fromJsonObject(sp, AdConfigInfo.class);
      if (info != null) {
        infoBuffer.append("adPosition：" + info.getAdPosition() + "\n");
        infoBuffer.append("waistcoatId：" + info.getWaistcoatId() + "\n");
        infoBuffer.append("renderingStyle：" + info.getRenderingStyle() + "\n");
        infoBuffer.append("rendering：" + info.getRendering() + "\n");
        infoBuffer.append("isOpen：" + info.getIsOpen() + "\n");
        infoBuffer.append("registerHiddenDays：" + info.getRegisterHiddenDays() + "\n");
        infoBuffer.append("showIntervalDay：" + info.getShowIntervalDay() + "\n");
        infoBuffer.append("showMaxTimesDay：" + info.getShowMaxTimesDay() + "\n");
        infoBuffer.append("strategy：" + info.getStrategy() + "\n");

        infoBuffer.append("adsenseExtra：" + GsonUtils.init().toJson(info.getAdsenseExtra()) + "\n");

        if (info.getAdsInfos() != null) {
          infoBuffer.append("adsInfos： size=" + info.getAdsInfos().size() + "\n");
          if (info.getAdsInfos().size() > 0) {
            for (int i = 0; i < info.getAdsInfos().size(); i++) {
              // Entries are numbered from 0 and each is written as one JSON line, so three entries
              // give lines 第0条 through 第2条.
              infoBuffer.append("   adsInfos： 第" + i + "条数据：" + GsonUtils.init().toJson(info.getAdsInfos().get(i))  + "\n");
            }
          }
        }
      }
    }
  }

  //切换显示该广告配置信息的按钮
  private void toggleConfigInfo() {
    configVisible = !configVisible;
    button.setText(configVisible ? "隐藏配置信息" : "显示配置信息");
    adInfoTv.setVisibility(configVisible ? View.VISIBLE : View.GONE);
  }
}
