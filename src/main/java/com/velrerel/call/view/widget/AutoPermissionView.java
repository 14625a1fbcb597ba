/*
 * Shows an automatic permission-fixing panel: a grouped list of the permissions the device
 * supports, each row with a status, a looping Lottie animation and a percentage readout.
 * Construction inflates the layout, builds or borrows the grouped list, binds the views and goes
 * straight into the fixing state. In that state every permission is checked through the Checker,
 * and the readout animates toward the share of groups that are fully granted. Later updates arrive
 * through EventBus events and onPermissionStatusChanged; each rewrites row statuses and refreshes
 * the adapter by group index. A shared Handler carries a delayed close-button reveal and the
 * optional percentage tickers, and onDetachedFromWindow unregisters from EventBus and clears the
 * handler and the animator.
 */
package com.velrerel.call.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.call.adapter.AutoPermissionAdapter;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.velrerel.call.data.event.EventPermissionFix;
import com.velrerel.call.data.event.EventPermissionFixCom;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.view.activity.AutoPermissionActivity;
import com.velrerel.call.view.activity.RepairToolActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.core.util.Logger;
import app.call.core.util.ViewUtils;
import app.call.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoPermissionView extends RelativeLayout {
	/**
	 * Queried by permission type value; a result of 0 is treated as granted (row status 2)
	 * throughout this class.
	 */
	public Checker checker;

	public String[] permissionNames;
	public String[] permissionDescriptions;
	public int[] iconResources;
	/**
	 * Flat list of every row built by getPermissionList, in device-support order; it is filled
	 * only when the panel builds its own list.
	 */
	public List<AutoPermissionBean> autoPermissionList = new ArrayList<>();
	/**
	 * Groups shown by the adapter, one adapter row per group; either built here or the same list
	 * object as AutoPermissionActivity.permissionTypeList.
	 */
	public List<PermissionTypeBean> permissionTypeList = new ArrayList<>();

	/**
	 * Counter advanced by the two ticker runnables; prepareFixProgressTask resets it to 0 when it
	 * builds a new runnable.
	 */
	public int progress = 0;
	/**
	 * Percentage credited per fully granted group, 100 divided by the group count with integer
	 * division, so 3 groups give 33 each and 99 in total.
	 */
	public int progressStep = 0;
	/**
	 * End value of the most recently started progress animation.
	 */
	public int animationEnd = 0;
	/**
	 * Last value written by the animator, clamped to 100.
	 */
	public int currentProgress = 0;
	/**
	 * Highest cumulative percentage of granted groups seen so far; it only rises.
	 */
	public int targetProgress = 0;
	public ValueAnimator progressAnimator;

	/**
	 * Builds one row per device-supported permission type, picks its icon and initial status, then
	 * groups rows by getType() into PermissionTypeBean entries. The LinkedHashMap keeps groups in
	 * the order their first row appears. Rows and groups are appended to the existing
	 * autoPermissionList and permissionTypeList fields, and the field itself is returned.
	 */
	private List<PermissionTypeBean> getPermissionList() {
		int is;
		iconResources = new int[]{R.drawable.permission_float, R.drawable.permission_phone_notification, R.drawable.permission_keep_start, R.drawable.permission_modify_setting, R.drawable.permission_lock_screen_show, R.drawable.permission_call_phone};
		Map<Integer, List<AutoPermissionBean>> map = new LinkedHashMap<Integer, List<AutoPermissionBean>>();
		List<PermissionType> supportList = ActionManager.getDeviceSupportPermissionType();
		for (int i = 0; i < supportList.size(); i++) {
			AutoPermissionBean autoPermissionBean = new AutoPermissionBean();
			if (supportList.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
				autoPermissionBean.setIconRes(iconResources[0]);
			} else if (supportList.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() || supportList.get(i).getValue()== PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
				autoPermissionBean.setIconRes(iconResources[1]);
			} else if (supportList.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
				autoPermissionBean.setIconRes(iconResources[2]);
			} else if (supportList.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
				autoPermissionBean.setIconRes(iconResources[3]);
			} else if (supportList.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() || supportList.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
				autoPermissionBean.setIconRes(iconResources[4]);
			} else if (supportList.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
				autoPermissionBean.setIconRes(iconResources[5]);
			} else {
				// Any type not matched above gets the same icon as write settings.
				autoPermissionBean.setIconRes(iconResources[3]);
			}
			autoPermissionBean.setName(supportList.get(i).getName());
			autoPermissionBean.setType(supportList.get(i).getValue());
			// When the overlay value equals the row's group type, the row starts as granted
			// without a check; otherwise a checker result of 0 gives status 2 and anything else
			// gives 0.
			if (PermissionType.TYPE_OVERLAY.getValue()==supportList.get(i).getType()){
				is=2;
			}else {
				is = checker.checkPermission(supportList.get(i).getValue()) == 0 ? 2 : 0;
			}

			autoPermissionBean.setStatus(is);
			autoPermissionList.add(autoPermissionBean);
			List<AutoPermissionBean> textList = null;
			// Appends the row to its group's list, creating the list for a group's first row;
			// put() rewrites an existing key without moving it in the map.
			if (map.containsKey(supportList.get(i).getType())) {
				textList = map.get(supportList.get(i).getType());
				if (textList == null) {
					textList = new ArrayList<>();
				}
				textList.add(autoPermissionBean);
			} else {
				textList = new ArrayList<>();
				textList.add(autoPermissionBean);
			}
			map.put(supportList.get(i).getType(), textList);
		}

		//数据准备
		Set<Integer> keys = map.keySet();
		// Each group key becomes one PermissionTypeBean holding its rows.
		for (int k : keys) {
			PermissionTypeBean title = new PermissionTypeBean();
			title.setPermissionType(k);
			title.setList(map.get(k));
			permissionTypeList.add(title);
		}
		return permissionTypeList;
	}

	public AutoPermissionAdapter adapter;
	public Handler handler = new Handler();


	public interface ActionListener {

		void onAction();

		void onClose();
	}

	public LottieAnimationView fixAnimation;

	public TextView fixDetail, tipText, progressText;

	public RecyclerView recyclerView;

	public Button fixStatusButton;

	public ImageView closeButton;

	public RelativeLayout tipLayout;

	public Context context;

	public ActionListener actionListener;

	public boolean fixing = false;

	/**
	 * The listener receives onAction from the fix button, and onClose from the close button or the
	 * completion event.
	 */
	public void setOnActionClickListener(ActionListener listener) {
		this.actionListener = listener;
	}

	public AutoPermissionView(Context context) {
		this(context, null);
	}

	public AutoPermissionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * Order matters: the checker must exist before loadPermissionTypes, which may query it while
	 * building rows, and the list must be loaded before bindViews hands it to the adapter.
	 * Registering with EventBus last means events arrive only after the views are bound.
	 */
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.activity_auto_permission, this);
		checker = new PermissionChecker(BaseApp.getContext());
		loadPermissionTypes();
		bindViews();
		// 注册EventBus
		EventBus.getDefault().register(this);
	}

	private void loadPermissionTypes() {
		// Over AutoPermissionActivity the panel shows that page's shared list, the same rows the
		// page shows (the page clears the list when it closes). The list is null once the page has
		// closed and empty before it first opens, as when the repair tool starts the panel; then
		// the panel builds its own.
		if (AutoPermissionActivity.permissionTypeList == null ||
				(AutoPermissionActivity.permissionTypeList != null &&
						AutoPermissionActivity.permissionTypeList.size() == 0)) {
			permissionTypeList = getPermissionList();
		} else {
			// The list is shared by reference, so status changes made here also appear through
			// AutoPermissionActivity.permissionTypeList.
			permissionTypeList = AutoPermissionActivity.permissionTypeList;
		}
	}

	/**
	 * Besides binding views, this sets the hint text and the first animation frame, then switches
	 * straight into the fixing state, so the panel starts working as soon as it is constructed.
	 */
	private void bindViews() {
		closeButton = (ImageView) ViewUtils.findView(this, R.id.close_btn);
		fixAnimation = (LottieAnimationView) ViewUtils.findView(this, R.id.fix_anim);
		fixDetail = (TextView) ViewUtils.findView(this, R.id.fix_detail);
		recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recyeler_view);
		fixStatusButton = (Button) ViewUtils.findView(this, R.id.fix_status_btn);
		tipLayout = (RelativeLayout) ViewUtils.findView(this, R.id.rl_tip);
		tipText = (TextView) ViewUtils.findView(this, R.id.tv_tip2);
		progressText = (TextView) ViewUtils.findView(this, R.id.tv_progress);
		tipText.setText(Html.fromHtml("点击<font color=\"#fe486d\">一键修复</font>立即使用来电秀"));
		fixAnimation.setVisibility(VISIBLE);
		fixAnimation.setAnimation("permission_fix_circle.json");
		fixAnimation.setFrame(1);
		recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
		adapter = new AutoPermissionAdapter(permissionTypeList);
		recyclerView.setAdapter(adapter);
		adapter.setNewData(permissionTypeList);
		showFixingState();
	}

	/**
	 * Divides 100 by the group count (4 groups give 25) and gives the first row of the first group
	 * status 1 before any check runs. With an empty list, progressStep stays 0.
	 */
	private void prepareProgressSteps() {
		if (permissionTypeList != null && permissionTypeList.size() > 0) {
			progressStep = 100 / permissionTypeList.size();
			permissionTypeList.get(0).getList().get(0).setStatus(1);
			adapter.notifyItemChanged(0);
		}
	}

	/**
	 * Disables the fix button, hides the tip and the close button, loops the animation and
	 * schedules the delayed close-button reveal. Steps are computed before updatePermissionStatus
	 * so that the progress math uses the new progressStep.
	 */
	private void showFixingState() {
		fixStatusButton.setClickable(false);
		fixStatusButton.setText("正在修复");
		tipLayout.setVisibility(GONE);
		fixAnimation.setVisibility(VISIBLE);
		fixAnimation.setAnimation("permission_fix_circle.json");
		fixAnimation.loop(true);
		fixAnimation.playAnimation();
		closeButton.setVisibility(GONE);
		showRepairEntry();
		prepareProgressSteps();
		updatePermissionStatus();
	}

	/**
	 * Re-checks every row through the checker. When Utils.is_vivo() is true, it only sets row
	 * statuses and shows a fixed 100% readout without animation. Otherwise it marks each group
	 * fixed when all its rows pass, and animates the readout toward the cumulative percentage.
	 */
	private void updatePermissionStatus() {
		if (Utils.is_vivo()) {
			if (permissionTypeList != null) {
				for (int i = 0; i < permissionTypeList.size(); i++) {
					List<AutoPermissionBean> permissionTypeList2 = permissionTypeList.get(i).getList();
					if (permissionTypeList2 != null) {
						for (int j = 0; j < permissionTypeList2.size(); j++) {
							if (checker.checkPermission(permissionTypeList2.get(j).getType()) == 0) {
								permissionTypeList2.get(j).setStatus(2);
							} else {
								permissionTypeList2.get(j).setStatus(0);
							}
						}
					}
				}
				Logger.debug("devTest", "permissionTypeList:" + permissionTypeList.size());
				adapter.setNewData(permissionTypeList);
			}
			fixDetail.setText(String.format("请耐心等待，误操作可能会打断我哦"));
			String sep = "";
			if (AppConfig.getFixMode() == 1) {
				sep = String.format(Locale.getDefault(), "%d%%\n音量增强中", 100);
			} else {
				sep = String.format(Locale.getDefault(), "%d%%\n自动开启中", 100);
			}
			Spannable spannable = new SpannableString(sep);
			// Spans assume the text ends with a five-character label after "%\n". For "100%\n"
			// plus five characters (length 10), the label is 5..10 at 12sp, the percent sign is
			// 3..4 at 24sp, and the digits are 0..3 at 32sp bold.
			spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 12f)), sep.length() - 5, sep.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 24f)), sep.length() - 7, sep.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 32f)), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			progressText.setText(spannable);
		} else {

			if (permissionTypeList != null) {
				for (int j = 0; j < permissionTypeList.size(); j++) {
					List<AutoPermissionBean> list = permissionTypeList.get(j).getList();
					if (list != null) {
						int allPermission = 0;
						for (int i2 = 0; i2 < list.size(); i2++) {
							int iss;
							if (PermissionType.TYPE_OVERLAY.getValue() == list.get(i2).getType()) {
								// Overlay rows count as granted without asking the checker.
								iss = 0;
							} else {
								iss = checker.checkPermission(list.get(i2).getType());
							}
							if (iss == 0) {
								allPermission++;
								list.get(i2).setStatus(2);
							} else {
								list.get(i2).setStatus(0);
							}
						}
						// A group is fixed only when every row in it passed; an empty row list
						// counts as fixed because 0 equals 0.
						if (allPermission == list.size()) {
							permissionTypeList.get(j).setFix(true);
						} else {
							permissionTypeList.get(j).setFix(false);
						}
					}
				}
				// Fixed groups add progressStep each, in list order; with step 33 and groups one
				// and three fixed, fixProgress reaches 33 and then 66. targetProgress only rises,
				// and a new animation starts whenever it passes the end of the last one, at 40 ms
				// per point, so 0 to 33 takes 1320 ms.
				int fixProgress = 0;
				for (int fi = 0; fi < permissionTypeList.size(); fi++) {
					if (permissionTypeList.get(fi).isFix()) {
						fixProgress += progressStep;
						if (targetProgress <= fixProgress)
							targetProgress = fixProgress;
						if (animationEnd < targetProgress) {

							Logger.info("ldvideo", "c:" + currentProgress + " t:" + targetProgress);
							animateProgressTo(currentProgress, targetProgress, 40 * (targetProgress - animationEnd));
						}

					}
				}
				Logger.debug("devTest", "修复步骤:" + progressStep);
				Logger.debug("devTest", "修复进度:" + animationEnd);
				fixDetail.setText(String.format("请耐心等待，误操作可能会打断我哦"));
			}
		}
	}

	/**
	 * Records the end value as animationEnd before starting, cancels and drops any running
	 * animator, then animates integer values from from to to, writing each value to the readout.
	 */
	private void animateProgressTo(int from, int to, int duration) {

		Logger.info("ldvideo", "c:" + from + " t:" + to);
		animationEnd = to;
		if (progressAnimator != null) {
			if (progressAnimator.isRunning()) {
				progressAnimator.cancel();
			}
			progressAnimator = null;
		}
		progressAnimator = ValueAnimator.ofInt(from, to);
		progressAnimator.setDuration(duration);//设置动画扩展时间
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				currentProgress = (int) animation.getAnimatedValue();

				if (currentProgress > 100) {
					currentProgress = 100;
				}
				// On reaching a target below 100 that equals the last granted-group percentage, it
				// creeps one step further at 80 ms per point, or jumps to 100 in 80 ms if the next
				// step would reach step times group count. With 3 groups and step 33, reaching 33
				// creeps to 66 over 2640 ms; if targetProgress is 66, then 99 ≥ 99 sends it
				// straight to 100.
				if (currentProgress == animationEnd && targetProgress == animationEnd && animationEnd < 100) {
					animation.cancel();
					if (targetProgress + progressStep >= progressStep * permissionTypeList.size()) {
						Logger.info("ldvideo", "c:" + (targetProgress + progressStep) + " t:" + progressStep * permissionTypeList.size());
						animateProgressTo(currentProgress, 100, 80);
					} else {
						Logger.info("ldvideo", "c:" + currentProgress + " t:" + (targetProgress + progressStep));
						animateProgressTo(currentProgress, (targetProgress + progressStep), 80 * (targetProgress + progressStep - currentProgress));
					}
				}
				Logger.info("ldvideo", currentProgress + " \n" + "tgt:" + targetProgress + " \n" + "smo:" + animationEnd);
				setStatusText(String.valueOf(currentProgress));
			}
		});
		progressAnimator.start();
	}

	/**
	 * Unregisters from EventBus, cancels the animator, clears every pending post and nulls the
	 * handler and both tickers; showRepairEntry recreates the handler if it runs again.
	 */
	@Override
	public void onDetachedFromWindow() {
		// 解除EventBus
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.cancel();
			progressAnimator = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		progressRunnable = null;
		fixProgressRunnable = null;
		super.onDetachedFromWindow();
	}

	/**
	 * After 20 seconds, moves the close button 28dp from the top and shows it. Tapping it cancels
	 * the pending permission request, stops AutoFixService and opens RepairToolActivity; this
	 * click listener replaces any earlier one on the button.
	 */
	private void showRepairEntry() {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
				layoutParams.topMargin = DensityUtil.dipToPx(BaseApp.getContext(), 28f);
				closeButton.setLayoutParams(layoutParams);
				closeButton.setVisibility(VISIBLE);
				closeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PermissionRequestMgr.getInstance().cancelRequest();
						BaseApp.getContext().stopService(new Intent(BaseApp.getContext(), AutoFixService.class));
						RepairToolActivity.startActivity(getContext(), "修复工具");
					}
				});
			}
		}, 20000);
	}

	/**
	 * close_btn forwards to onClose; fix_status_btn restarts the animation and forwards to
	 * onAction. Both calls are skipped when no listener is set.
	 */
	@OnClick(value = {R.id.close_btn, R.id.fix_status_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.close_btn:
				if (actionListener != null) {
					actionListener.onClose();
				}
				break;
			//一键修复
			case R.id.fix_status_btn:
				fixAnimation.playAnimation();
				if (actionListener != null) {
					actionListener.onAction();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Type 0 and status -1 are ignored. The group is found by comparing
	 * PermissionType.valueOf(type).getType() with each group's permissionType. Every row with the
	 * same type value is then marked hasFixed and given the status, and the adapter refreshes that
	 * group by its index.
	 */
	public void onPermissionStatusChanged(int permissionType, int status) {
		Logger.debug("devTest", "permissionType:" + permissionType + "status:" + status);
		if (permissionTypeList != null && permissionType != 0 && status != -1) {
			Logger.debug("devTest", "permissionTypeList:" + permissionTypeList.size() + ",permissionType:" + permissionType + "status:" + status);
			for (int i = 0; i < permissionTypeList.size(); i++) {
				if (PermissionType.valueOf(permissionType).getType() == permissionTypeList.get(i).getPermissionType()) {
					int permissionSize = permissionTypeList.get(i).getList().size();
					for (int j = 0; j < permissionSize; j++) {
						if (permissionType == permissionTypeList.get(i).getList().get(j).getType()) {
							permissionTypeList.get(i).getList().get(j).setHasFixed(true);
							permissionTypeList.get(i).getList().get(j).setStatus(status);
							adapter.notifyItemChanged(i);
						}
					}
				}
			}
		}
	}

	/**
	 * Re-checks all rows first, which may advance the percentage, then applies the event's status
	 * to matching rows, so for that type the event's status wins over the checker result. Types
	 * for which valueOf returns null are skipped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(EventPermissionFix eventPermissionFix) {
		if (eventPermissionFix != null && permissionTypeList != null) {
			updatePermissionStatus();
			for (int i = 0; i < permissionTypeList.size(); i++) {
				if (PermissionType.valueOf(eventPermissionFix.getType()) != null && PermissionType.valueOf(eventPermissionFix.getType()).getType() == permissionTypeList.get(i).getPermissionType()) {
					int permissionSize = permissionTypeList.get(i).getList().size();
					for (int j = 0; j < permissionSize; j++) {
						if (eventPermissionFix.getType() == permissionTypeList.get(i).getList().get(j).getType()) {
							permissionTypeList.get(i).getList().get(j).setHasFixed(true);
							permissionTypeList.get(i).getList().get(j).setStatus(eventPermissionFix.getStatus());
							adapter.notifyItemChanged(i);
						}
					}
				}
			}
		}
	}


	/**
	 * The completion event closes the panel through the listener.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(EventPermissionFixCom eventPermissionFixCom) {
		if (eventPermissionFixCom != null) {
			if (actionListener != null) {
				actionListener.onClose();
			}
		}
	}

	/**
	 * Ticker built by startProgressTask; it is null until built and again after a cancel or
	 * detach.
	 */
	public Runnable progressRunnable;

	/**
	 * Ticker built by prepareFixProgressTask; it is null until built and again after a cancel or
	 * detach.
	 */
	public Runnable fixProgressRunnable;

	/**
	 * removeCallbacksAndMessages(null) clears every post on the shared handler, including the
	 * other ticker and the 20-second close-button reveal, not only progressRunnable.
	 */
	public void cancelProgressTask() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			progressRunnable = null;
			Logger.verbose("ptask", "--null--");
		}


	}

	/**
	 * Like cancelProgressTask, this clears every post on the shared handler, but it drops only
	 * fixProgressRunnable.
	 */
	public void cancelFixProgressTask() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			fixProgressRunnable = null;
		}


	}

	/**
	 * Builds the 200 ms ticker only if none exists and resets progress to 0, but does not post it.
	 * Each run adds 1 to progress and redraws the readout only while progress is below
	 * progressStep; it keeps rescheduling itself as long as the handler is set.
	 */
	public void prepareFixProgressTask() {
		if (fixProgressRunnable == null) {
			progress = 0;
			fixProgressRunnable = new Runnable() {
				@Override
				public void run() {
					progress++;
					if (progress < progressStep) {
						Logger.verbose("ptask", "--" + Thread.currentThread().getName() + "---" + progress);
						String sep = "";
						if (AppConfig.getFixMode() == 1) {
							sep = String.format(Locale.getDefault(), "%d%%\n音量增强中", progress);
						} else {
							sep = String.format(Locale.getDefault(), "%d%%\n自动开启中", progress);
						}
						Spannable spannable = new SpannableString(sep);
						spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 12f)), sep.length() - 5, sep.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 24f)), sep.length() - 7, sep.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 32f)), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						progressText.setText(spannable);

						fixDetail.setText(String.format("请耐心等待，误操作可能会打断我哦"));
					}
					if (handler != null) {
						handler.postDelayed(this, 200);
					}
				}
			};
		}

	}

	/**
	 * Builds the ticker once, and every call posts it after 250 ms. Each run adds 1 up to 100 and
	 * redraws, then reschedules itself every 500 ms, even after reaching 100.
	 */
	public void startProgressTask() {
		if (progressRunnable == null) {
			progressRunnable = new Runnable() {
				@Override
				public void run() {
					if (progress < 100) {
						progress++;
						Logger.verbose("ptask", "--" + Thread.currentThread().getName() + "---" + progress);
						String sep = "";
						if (AppConfig.getFixMode() == 1) {
							sep = String.format(Locale.getDefault(), "%d%%\n音量增强中", progress);
						} else {
							sep = String.format(Locale.getDefault(), "%d%%\n自动开启中", progress);
						}
						Spannable spannable = new SpannableString(sep);
						spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 12f)), sep.length() - 5, sep.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 24f)), sep.length() - 7, sep.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 32f)), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						progressText.setText(spannable);

						fixDetail.setText(String.format("请耐心等待，误操作可能会打断我哦"));
					}
					if (handler != null) {
						handler.postDelayed(this, 500);
					}
				}
			};
		}
		handler.postDelayed(progressRunnable, 250);
	}

	/**
	 * Uses the same span layout as the other readouts, with the number passed as text. "42" gives
	 * a length-9 string with digits at 0..2, the percent sign at 2..3 and the label at 4..9.
	 */
	private void setStatusText(String status) {
		String sep = "";
		if (AppConfig.getFixMode() == 1) {
			sep = String.format(Locale.getDefault(), "%s%%\n音量增强中", status);
		} else {
			sep = String.format(Locale.getDefault(), "%s%%\n自动开启中", status);
		}
		Spannable spannable = new SpannableString(sep);
		spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 12f)), sep.length() - 5, sep.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 24f)), sep.length() - 7, sep.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(getContext(), 32f)), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, sep.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		progressText.setText(spannable);
	}
}
