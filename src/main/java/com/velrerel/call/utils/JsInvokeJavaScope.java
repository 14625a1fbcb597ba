/*
 * Static handlers for calls from web pages, each taking the calling WebView, a JSON argument and a
 * JS bridge callback. They use the WebView's context, often cast to Activity, to start screens,
 * finish the host page, open store or share flows, or change the user's score, sometimes posting
 * an EventBus event for other screens. Only showToast answers through the callback; the other
 * handlers send nothing back to the page.
 */
package com.velrerel.call.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.VideoPlayActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.zxy.jsbridge.core.JsCallback;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.ui.activity.LoginLauncher;
import app.call.core.util.AppInfoUtil;
import app.core.common.util.MarketUtil;
import app.call.core.util.ToastUtil;
import app.call.core.manager.cache.VideoCacheManager;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import app.call.core.util.ShareManager;

public class JsInvokeJavaScope {

    /**
     * 唤醒添加QQ群页面
     */
    public static void addqqQun(WebView webView, JSONObject data, JsCallback callback) {
        // If no app handles this URI, startActivity throws ActivityNotFoundException and control
        // moves to the catch; the WebView context must be an Activity for the cast.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DexampleGroupKey"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed group number, used only in the clipboard fallback; nothing is read from data.
        String key = "100000001";
        System.out.println("qq群:" + key);
        try {
            ((Activity)webView.getContext()).startActivity(intent);
        } catch (Exception e) {
            // QQ not available: copy the group number instead
            ClipboardManager cmb = (ClipboardManager) ((Activity)webView.getContext()).getSystemService(webView.getContext().CLIPBOARD_SERVICE);
            cmb.setText(key);
            ToastUtil.showToast(BaseApp.getContext(), "复制QQ群号成功");
        }
    }

    /**
     * H5传递过来的积分数直接加上
     */
    public static void updateScore(WebView webView, JSONObject data, JsCallback callback){

        // Null data is skipped silently; a missing or non-integer score throws JSONException, so
        // neither the add nor the event happens. Example: {"score":10} adds 10, and negative
        // values pass to addScore unchanged.
        if (data!=null){
            try {
                int score = data.getInt("score");
                UserManager.getInstance().addScore(score);
                // The event is a plain String, so subscribers must accept String and compare it to
                // this text.
                EventBus.getDefault().post("getScoreSuccess");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * 播放H5传入的视频
     */
    public static void videoPlay(WebView webView, JSONObject data, JsCallback callback){
        try {
            // Both message (used as the video id) and videoUrl are required; a missing key or null
            // data lands in the catch and shows the failure toast.
            String vid = data.getString("message");
            String videoUrl = data.getString("videoUrl");
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setUrl(videoUrl);
            videoInfoBean.setVid(vid);
            LinkedList<VideoInfoBean> videosSource = new LinkedList<VideoInfoBean>();
            videosSource.add(videoInfoBean);
            // The 129 here is repeated as FORMTYPPE below, and POSITION 0 indexes the only entry
            // of this one-item list.
            VideoCacheManager.getInstance().cacheVideos(videosSource, 129);

            Intent intent = new Intent(webView.getContext(), VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", 0);
            bundle.putInt("FORMTYPPE", 129);
            bundle.putInt("PAGENO", 1);
            bundle.putString("VID", vid);
            intent.putExtras(bundle);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(BaseApp.getContext(), "视频播放失败");
        }
    }


    /**
     * 看广告获得金币
     */
    public static void lookAdAchieveGold(WebView webView, JSONObject data, JsCallback callback) {

    }
    /**
     * 跳转到常见问题页面
     */

    public static void skipToCommonProblem(WebView webView, JSONObject data, JsCallback callback){
        // The page URL is built from AppConfig.H5_HOST; data and callback are ignored.
        CustomWebViewActivity.startActivity(webView.getContext(), AppConfig.H5_HOST + "/cs_q1.html", "常见问题", false);
    }

    /**
     * 发布意见成功
     */
    public static void feedSuccess(WebView webView, JSONObject data, JsCallback callback){
        ((Activity) webView.getContext()).finish();
        // Uses the application context, so the toast still shows after the host activity has been
        // finished.
        ToastUtil.showToast(BaseApp.getContext(),"感谢反馈，我们会尽快联系您！");
    }

    /**
     * 登录获得金币
     */
    public static void login(WebView webView, JSONObject data, JsCallback callback){
        LoginLauncher.start(webView.getContext());
    }


    /**
     * 分享视频获得金币
     */
    public static void shareVideoAchieveGold(WebView webView, JSONObject data, JsCallback callback){

        ((Activity) webView.getContext()).finish();
        // The host web page is finished first, then the main screen opens with code 135; data is
        // ignored.
        MainActivity.startActivity(webView.getContext(), 135);

    }

    /**
     * 点击邀请QQ好友获得金币
     */
    public static void inviteQQFriendAchieveGold(WebView webView, JSONObject data, JsCallback callback){
        // Same invite flow as the WEIXIN handler below, differing only in the share target.
        ShareManager.getInstance().shareInvite(SHARE_MEDIA.QQ, webView.getContext());

    }

    /**
     * 点击邀请微信好友获得金币
     */
    public static void inviteWeixinFriendAchieveGold(WebView webView, JSONObject data, JsCallback callback){
        ShareManager.getInstance().shareInvite(SHARE_MEDIA.WEIXIN, webView.getContext());

    }

    /**
     * 点击给好评获得金币
     */
    public static void goodAppraiseAchieveGold(WebView webView, JSONObject data, JsCallback callback){
        MarketUtil.goToMarket(BaseApp.getContext() );
        AppInfoUtil.completeTask("comment", webView.getContext());
        // A global flag left set for other code to read; nothing in this class clears it.
        AppConfig.needThanksTip = true;
    }

    public static void showToast(WebView webView, JSONObject data, JsCallback callback) {
        // Shows the whole JSON argument as text, then reports success with no data; null data
        // throws at toString, so the callback never runs.
        Toast.makeText(webView.getContext(), data.toString(), Toast.LENGTH_SHORT).show();
        JsCallback.invoke(callback, true, null, null);
    }

}
