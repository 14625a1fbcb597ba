package com.velrerel.call.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.event.EventAdUnLock;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.AutoFixService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.velrerel.call.ad.AdConfig;
import app.call.core.ad.AdLoader;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.media.player.PlayerManager;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FontUtils;
import app.main.common.util.ListUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ShareManager;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import app.call.common.ui.dialog.guide.GuideDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;
import app.debug.log.DebugLog;
import java.text.DecimalFormat;
import java.util.LinkedList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class VideoPlayActivity extends BaseActivity implements PermissionDialog.PermissionDialogListener {
	public int activityRequestCode;
	public int channel;
	public String[] forbidPermission;
	public int formType;
	public boolean isPreview;
	public VideoInfoBean mCurrentVideoInfoBean;
	public GuideDialog mGuideDialog;
	public int mPageNo;
	public VideoPagerAdapter mPagerAdapter;
	public long mPlayDuration;
	public String mVid;
	public FrameLayout mVideoFloatContainer;
	public VideoPageViewHolder mVideoPageViewHolder;
	public PlayTimeHandler mVideoProcessUpdater;
	public StayInDyReceiver stayInDyRecevier;
	public LinkedList<VideoInfoBean> mVideoList = new LinkedList<>();
	/**
	 * -1 means no page chosen yet.
	 */
	public int mCurrentPosition = -1;
	public int mPlayPosition = -1;
	public boolean activityIsStop = false;
	public boolean shieldBack = false;
	public int currentShareCount = 0;
	public PermissionDialog mUnlockDialog = null;
	public Bitmap shareBitmap = null;
	public boolean isLoad = false;
	public boolean isLoading = false;
	public int playTime = 0;
	public int setPeopleType = 24;
	public boolean setCallApp = false;
	public boolean isSkipToSystemSetting = false;
	public boolean isPreviewCamera = false;

	@Override
	public int bindLayout() {
		return R.layout.activity_video_play;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(EventRequestMoreVideo more) {
		if (!more.isRequestMoreDate()) {
			int channelId = more.getChannelId();
			// Only lists for the channel this screen was opened from are applied, and requests for
			// more data are ignored here.
			if (channelId == formType) {
				switch (formType) {
					case 100:
						mVideoList = VideoCacheManager.getInstance().getRecommendList();
						break;
					case 101:
						mVideoList = VideoCacheManager.getInstance().getHotList();
						break;
					case 102:
						mVideoList = VideoCacheManager.getInstance().getNewList();
						break;
					case 124:
						mVideoList = VideoCacheManager.getInstance().getFollowList();
						break;
					case 125:
						mVideoList = VideoCacheManager.getInstance().getNearbyList();
						break;
					case 110:
						mVideoList = VideoCacheManager.getInstance().getCityList();
						break;
					// 129 keeps the current list, but it is still copied and the pager refreshed.
					case 129:
						break;

					default:
						mVideoList = VideoCacheManager.getInstance().getListByChannel(formType);
						break;
				}
				// The list from the cache is replaced by the result of ListUtils.copy before the
				// pager reads it. refresh(true) then rereads the size and rebinds every live video
				// page.
				mVideoList = (LinkedList<VideoInfoBean>) ListUtils.copy(0, mVideoList);
				if (mPagerAdapter != null) {
					mPagerAdapter.refresh(true);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(String msg) {
		// Both the exact message and a confirmed login are required before showing pending UI.
		if (msg.equals("loginSuccess") && UserManager.getInstance().isLogin()) {
			if (mVideoPageViewHolder != null && mVideoPageViewHolder.previewView != null) {
				mVideoPageViewHolder.previewView.showPendingPanel();
			}
			if (mGuideDialog != null) mGuideDialog.show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(EventAdUnLock event) {
		if (event.isUnlock()) {
			ad2UnLock();
		} else {
			ToastUtil.showToast(BaseApp.getContext(), "解锁失败");
		}
	}

	@Override
	public void onClickZoneShare() {
		requestShare(mVid, SHARE_MEDIA.QZONE);
		ShareManager.getInstance().share(this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QZONE, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		// Channel 0 is sent as an empty string. The last value names the target: 1 WeChat, 2
		// moments, 3 QQ, 4 QZone, 5 Douyin.
		EventTracker.track("click", "share", "", channel != 0 ? "" + (channel) : "", "", "4");
	}

	@Override
	public void onClickWxShare() {
		requestShare(mVid, SHARE_MEDIA.WEIXIN);
		ShareManager.getInstance().share(this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.WEIXIN, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.track("click", "share", "", channel != 0 ? "" + (channel) : "", "", "1");
	}

	@Override
	public void onClickWxCircleShare() {
		requestShare(mVid, SHARE_MEDIA.WEIXIN_CIRCLE);
		// Moments shares the prepared bitmap instead of the cover image URL.
		ShareManager.getInstance().share(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.track("click", "share", "", channel != 0 ? "" + (channel) : "", "", "2");
	}

	@Override
	public void onClickQqShare() {
		requestShare(mVid, SHARE_MEDIA.QQ);
		mVideoPageViewHolder.shareNumView.setTextSize(14);
		mVideoPageViewHolder.shareNumView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
		mVideoPageViewHolder.shareNumView.setText(CommonUtil.formatCount(currentShareCount));
		ShareManager.getInstance().share(this, mCurrentVideoInfoBean.getImg(), mVid, SHARE_MEDIA.QQ, new ShareManager.ShareCallback() {
			@Override
			public void onShareSuccess() {
				onShareSuccessd("解锁成功");
				if (mUnlockDialog != null) mUnlockDialog.dismiss(); //自动关闭对话框
			}
		});
		EventTracker.track("click", "share", "", channel != 0 ? "" + (channel) : "", "", "3");
	}

	@Override
	public void onClickDouyinShare() {
		requestShare(mVid, "DOUYIN");
		shareToDouyin();
		EventTracker.track("click", "share", "", channel != 0 ? "" + (channel) : "", "", "5");
	}

	//上传分享结果
	public void requestShare(String vid, String media) {
		// The receiver is registered once, on the first Douyin share, and stays until onDestroy.
		// mVid is recorded here, not the vid argument.
		if (stayInDyRecevier == null) {
			stayInDyRecevier = new StayInDyReceiver();
			IntentFilter taskFilter = new IntentFilter();
			taskFilter.addAction("com.aweme.opensdk.action.stay.in.dy");
			registerReceiver(stayInDyRecevier, taskFilter);
			AppConfig.recordShareVid(mVid);
		}
		ApiClient.getInstance().shareVideo(vid, media, 1).enqueue(new ResponseCallback<ResponseDate>() {
			@Override
			public void onSuccess(Call<ResponseDate> call, ResponseDate data) {
				if (200 == data.getCode()) {
					Logger.info("dev", "sendShare" + data.toString() + "请求新的数据====");
				}
			}

			@Override
			public void onFailure(Call<ResponseDate> call, Object error) {
				Logger.info("dev", "onFail" + error);
			}
		});
	}

	//上传分享结果
	public void requestShare(String vid, SHARE_MEDIA media) {
		ApiClient.getInstance().shareVideo(vid, media.toString(), 1).enqueue(new ResponseCallback<ResponseDate>() {
			@Override
			public void onSuccess(Call<ResponseDate> call, ResponseDate data) {
				if (200 == data.getCode()) {
					Logger.info("dev", "sendShare" + data.toString() + "请求新的数据====");
				}
			}

			@Override
			public void onFailure(Call<ResponseDate> call, Object error) {
				Logger.info("dev", "onFail" + error);
			}
		});
	}

	public void share2Unlock() {
		// The lock state is set to 2 and the flag cleared, so repeated calls do nothing.
		if (mVideoPageViewHolder.needShareUnlock) {
			mVideoPageViewHolder.videoInfo.setShareLock(2);
			mVideoPageViewHolder.needShareUnlock = false;
			mVideoPageViewHolder.lockIcon.setVisibility(View.GONE);
			if (isPreview) {
				mVideoPageViewHolder.previewView.showContactWithPermission(false, false);
			}
		}
	}

	public void setCallShowInView(int resultCode, String vid) {
		// The last value is 4 in preview and 1 otherwise.
		if (isPreview) {
			EventTracker.track("setCall", String.valueOf(resultCode), vid, "", "", "4");
		} else {
			EventTracker.track("setCall", String.valueOf(resultCode), vid, "", "", "1");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing code reads as 1, and only other values go to the share listener.
			int code = intent.getIntExtra("code", 1);
			if (code != 1) {
				if (onShareVideoListener != null) {
					onShareVideoListener.handleIntent(intent);
				}
			}
		}
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			mCurrentPosition = bundle.getInt("POSITION", 0);
			formType = bundle.getInt("FORMTYPPE");
			if (bundle.getString("VID") != null) {
				mVid = bundle.getString("VID");
			}
			mPageNo = bundle.getInt("PAGENO", 1);
			// 148 switches to the cache list and fixes the channel to 1003.
			if (formType == 148) {
				mVideoList = VideoCacheManager.getInstance().getCacheList();
				channel = 1003;
				PlayerManager.getInstance().play(mVideoList.get(mCurrentPosition).getUrl());
				AppInfoUtil.report(3, 1, VidUtils.formatVid(mCurrentVideoInfoBean.getVid()), 0L);
				videoLoad();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// While shielded, back is consumed and does nothing; otherwise finishActivity runs
				// instead of the default back handling.
				if (shieldBack)
					return true;
				finishActivity();
				return true;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.log("VideoPlayActivity onResume");
		if (setCallApp) {
			setCallApp = false;
			EventTracker.resume();
		}
		if (isSkipToSystemSetting) {
			// Cleared first so the retry after returning from system settings runs once. Request
			// code 20 retries the Douyin share and 28 the download check, and any other case
			// retries the camera or the required permissions.
			isSkipToSystemSetting = false;
			if (forbidPermission != null && forbidPermission.length > 0) {
				if (activityRequestCode == 20) {  //分享判断
					shareToDouyin();
				} else if (activityRequestCode == 28) {  //判断权限
					checkDownloadPermission();
				} else if (isPreviewCamera) {
					isPreviewCamera = false;
					if (mVideoPageViewHolder != null) {
						mVideoPageViewHolder.requestCameraPermission();
					}
				} else {
					// setPeopleType 25 is the only value that passes false.
					if (setPeopleType == 25) {
						requestMustPermission(forbidPermission, false);
					} else {
						requestMustPermission(forbidPermission, true);
					}
				}
			}
		}
		if (Utils.is_vivo()) {
			AutoFixService.dismissDialog();
			// Cleared after 1000 ms, so back presses in the first second after returning are still
			// ignored.
			BaseApp.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shieldBack = false;
				}
			}, 1000L);
		}
		unlockVideoByVid();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reported only for a logged-in user with a positive duration.
		if (UserManager.getInstance().isLogin() && mPlayDuration > 0) {
			AppInfoUtil.report(4, -1, "", mPlayDuration);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugLog.log("VideoPlayActivity onStart");
		// Only a return from a real stop touches the player. Camera-type items stay paused with
		// the float container removed, and other items restart the play-time count and resume.
		if (activityIsStop) {
			if (mCurrentVideoInfoBean != null) {
				if (mCurrentVideoInfoBean.isCameraType()) {
					PlayerManager.getInstance().pause();
					mVideoPageViewHolder.loadingView.hide();
					VideoPageViewHolder.showBottomBarFor(mVideoPageViewHolder);
					mVideoPageViewHolder.previewContainer.removeView(mVideoFloatContainer);
				} else {
					playTime = 0;
					PlayerManager.getInstance().resume();
				}
			}
		}
		activityIsStop = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reset here, after onPause has already reported it, so a later pause without new playback
		// reports nothing.
		mPlayDuration = 0;
		Logger.debug("ldvideo", "onStop");
		activityIsStop = true;
		// On vivo, back is swallowed from stop until one second after the next resume.
		if (Utils.is_vivo()) {
			shieldBack = true;
		}
		PlayerManager.getInstance().pause();
		if (mVideoProcessUpdater != null) {
			mVideoProcessUpdater.stopTimer();
		}
		if (mCurrentVideoInfoBean != null) {
			// Share of the video watched, formatted to two places; 15 of 60 gives "0.25". The
			// float division gives Infinity or NaN on a zero duration rather than throwing.
			float p = ((float) playTime) / mCurrentVideoInfoBean.getDura();
			DecimalFormat df = new DecimalFormat("0.00");
			String proportion = df.format(p);
			EventTracker.track("play", mVid, playTime + "", proportion, channel);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AudioEndHold();
		unregisterEventBus(this);
		PermissionUtil.clearCallback();
		// Drops a pending 10003 message so it cannot run after the screen is gone.
		mHandler.removeMessages(10003);
		PlayerManager.getInstance().release();
		AudioEndHold();
		// Unregistered and nulled so it is only unregistered once.
		if (stayInDyRecevier != null) {
			unregisterReceiver(stayInDyRecevier);
			stayInDyRecevier = null;
		}
		UMShareAPI.get(this).release();
		if (mVideoProcessUpdater != null) {
			mVideoProcessUpdater.stopTimer();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, not only the first.
		if (hasFocus) {
			initGuideView();
		}
	}

	@Override
	public void onClose() {
		if (mUnlockDialog != null) mUnlockDialog.dismiss();
	}

	public class VideoPagerAdapter extends PagerAdapter {
		public boolean needRefresh;
		public SparseArray<VideoPageViewHolder> videoHolders = new SparseArray<>();
		public SparseArray<VideoAdHolder> adHolders = new SparseArray<>();
		public Context context;
		/**
		 * A snapshot of mVideoList.size(). The pager only sees a changed list after refresh()
		 * updates it, so replacing mVideoList alone leaves getCount stale.
		 */
		public int count;


		public VideoPagerAdapter(Context context) {
			this.context = context;
			this.count = mVideoList.size();
		}

		public void refresh(boolean needRefresh) {
			count = mVideoList.size();
			this.needRefresh = needRefresh;
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Video holders are keyed by position, so a destroyed page must leave the map or
			// notifyDataSetChanged would rebind a detached view.
			if (videoHolders != null && videoHolders.indexOfKey(position) >= 0) {
				videoHolders.remove(position);
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view;
			if (mVideoList.get(position).isAd()) {
				Logger.debug("当前广告索引:" + position);
			}
			if (position < mVideoList.size() && mVideoList.get(position).isAd()) {
				view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_advert_draw, null);
				view.setId(position);
				container.addView(view);
				final VideoAdHolder holder = new VideoAdHolder(view);
				view.setTag(R.layout.item_advert_draw, holder);
				adHolders.put(position, holder);
				final FrameLayout contentLayout = holder.contentLayout;
				String adpos = "adpos_2961900981";
				// Even positions use homepage_draw2 and odd ones homepage_draw1. The fixed id is
				// used when the config lacks the key.
				if (position % 2 == 0) {
					if (AdConfig.adPositions.get("homepage_draw2") != null) {
						adpos = AdConfig.adPositions.get("homepage_draw2");
					}
				} else {
					if (AdConfig.adPositions.get("homepage_draw1") != null) {
						adpos = AdConfig.adPositions.get("homepage_draw1");
					}
				}
				//开始加载广告
				AdLoader.load(adpos, new AbsAdBusinessCallback() {
					@Override
					public void onAdLoadError(String posId, String errMsg) {
						super.onAdLoadError(posId, errMsg);
						isLoading = false;
					}

					@Override
					public void onAdLoaded(AdInfoModel adInfoModel) {
						super.onAdLoaded(adInfoModel);
						isLoad = true;
						View adView = adInfoModel.view;
						adInfoModel.addInContainer(contentLayout);
						isLoading = false;
						Logger.debug("ldvideo", (position + 2) + " " + mCurrentPosition + "  " + mPlayPosition);
					}
				});
			} else {
				//两页之后是广告时，预加载该广告
				if ((position < mVideoList.size() - 2) && mVideoList.get(position + 2).isAd()) {
					String adpos = "adpos_2961900981";
					if (position % 2 == 0) {
						if (AdConfig.adPositions.get("homepage_draw2") != null) {
							adpos = AdConfig.adPositions.get("homepage_draw2");
						}
					} else {
						if (AdConfig.adPositions.get("homepage_draw1") != null) {
							adpos = AdConfig.adPositions.get("homepage_draw1");
						}
					}
					AdLoader.preload(adpos);
				}

				view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_play_view, null);
				view.setId(position);
				container.addView(view);
				VideoPageViewHolder holder = new VideoPageViewHolder(view);
				if (position < mVideoList.size()) {
					holder.showVideo(mVideoList.get(position));
					holder.updatePreviewState();
				}
				view.setTag(holder);
				videoHolders.put(position, holder);
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			for (int i = 0; i < videoHolders.size(); i++) {
				int id = videoHolders.keyAt(i);
				VideoPageViewHolder holder = videoHolders.get(id);

				// Pages are rebound only when refresh asked for it and their position still exists
				// in the new list. The flag is cleared afterwards, so later plain notifications
				// only update preview, share icon and bubble state.
				if (needRefresh && id < mVideoList.size()) {
					holder.showVideo(mVideoList.get(id));
				}

				holder.updatePreviewState();
				holder.updateShareIconVisibility();
				holder.updateThemeBubble();
			}
			needRefresh = false;
		}
	}

	// 接收抖音分享后停留在抖音的广播
	public class StayInDyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Records whatever mVid is current when the broadcast arrives.
			AppConfig.recordShareVid(mVid);
		}
	}
}
