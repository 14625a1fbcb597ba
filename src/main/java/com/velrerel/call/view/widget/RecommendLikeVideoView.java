/*
 * Shows a closable two-column grid of recommended videos and fetches the list once, when the view
 * is constructed. Construction inflates the layout, binds the views, sets up the grid and adapter,
 * then enqueues the request. On a 200 response the payload is decrypted and parsed with Gson, then
 * copied into the list the adapter shares after a 200 ms delay on the main thread, and one
 * exposure is reported per video. Tapping a video caches it, opens VideoPlayActivity on it, tracks
 * the click and asks the OnCloseListener to close; the close button also closes. Detaching cancels
 * the request and the delayed update, then unbinds the views.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.velrerel.call.adapter.VideoListAdapter;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.VideoPlayActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.util.CommonUtil;
import app.common.core.ui.fragment.VideoListTypeToken;

import app.call.core.stats.event.EventTracker;
import app.call.core.manager.cache.VideoCacheManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import app.call.core.util.DensityUtil;

/**
 * 页面：RecommendLikeVideoView
 * 功能：弹窗推荐喜欢的视频
 */

public class RecommendLikeVideoView extends RelativeLayout {


    /**
     * ButterKnife fills these four views inside initRecyclerView through the generated binding;
     * they are null before that call and again after unbind.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.close_btn)
    public ImageView mCloseBtn;

    @BindView(R.id.top_view)
    public RelativeLayout topView;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Returned by ButterKnife.bind; onDetachedFromWindow calls unbind on it, which clears the
     * bound view fields.
     */
    public Unbinder unbinder;

    /**
     * The adapter holds this same instance, so loadVideos refills it in place with clear then
     * addAll and notifies the adapter, instead of replacing it.
     */
    public LinkedList<VideoInfoBean> videoList = new LinkedList<>();
    public VideoListAdapter adapter;

    public Context context;

    /**
     * Receives close requests from both the close button and an item tap; when it is null, nothing
     * closes.
     */
    public OnCloseListener listener;
    public MyGridLayoutManager gridLayoutManager;

    /**
     * Kept so onDetachedFromWindow can cancel an in-flight request.
     */
    private Call<ResponseDate<LinkedList<VideoInfoBean>>> loadCall;
    /**
     * Kept so a pending delayed list update can be disposed when the view leaves the window,
     * before it reaches the adapter.
     */
    private Disposable loadDisposable;

    /**
     * Teardown runs in a fixed order: cancel the request, drop the delayed update, then unbind
     * views. The null checks cover a detach that happens before any response arrived.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadCall != null) {
            loadCall.cancel();
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }



    /**
     * Wired by the generated binding through a debouncing click listener.
     */
    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public RecommendLikeVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Despite its name, this stores an OnCloseListener and does not set a View.OnClickListener; it
     * replaces any earlier listener.
     */
    public void setOnClickListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public RecommendLikeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the context is kept for inflating the layout and for starting
     * the player activity.
     */
    public RecommendLikeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflation must come before initRecyclerView, which binds the views. The adapter must also
     * exist before loadVideos, because the success path calls adapter.notifyDataSetChanged.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.recommend_like_video_view, this, true);
        initRecyclerView();
        loadVideos();
    }

    /**
     * Requests the recommended videos once; nothing in this class retries or reloads.
     */
    private void loadVideos() {
        loadCall = ApiClient.getInstance().getRecommendVideos();
        loadCall.enqueue(new ResponseCallback<ResponseDate<LinkedList<VideoInfoBean>>>() {

            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, ResponseDate<LinkedList<VideoInfoBean>> response) {

                // Delivers the response 200 ms later on the Android main thread so the adapter can
                // be updated there; the emitted value 1 is ignored.
                loadDisposable = Observable.just(1)
                        .delay(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // A non-200 code or null data leaves the list unchanged and reports no
                            // exposures.
                            if (200 == response.getCode()) {
                                if (response.getData() != null) {
                                    Gson gson = new Gson();
                                    // SecurityUtil decrypts the data field to a JSON string, which
                                    // Gson parses into VideoInfoBean items using the type from
                                    // VideoListTypeToken.
                                    List<VideoInfoBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new VideoListTypeToken(this).getType());
                                    // A null parse keeps the previous list and skips exposure
                                    // reporting.
                                    if (list == null) {
                                        return;
                                    }
                                    videoList.clear();
                                    videoList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    reportExposure();

                                }
                            }
                        });

            }

            // Failures leave the grid as it was, which is empty on the first load.
            @Override
            public void onFailure(Call<ResponseDate<LinkedList<VideoInfoBean>>> call, Object response) {
            }
        });
    }


    /**
     * Also performs view binding, so it must run right after inflation.
     */
    private void initRecyclerView() {
        unbinder = ButterKnife.bind(this);
        // Two spans; the item decoration below treats even span indexes as the left column.
        gridLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Sets padding on the item view and leaves outRect untouched. The left column gets 16dp
        // left and 8dp right, the right column 8dp left and 16dp right, so the 16dp gap between
        // columns matches the outer edges. Both columns get 16dp of bottom padding.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (params.getSpanIndex() % 2 == 0) {
                    view.setPadding(
                            DensityUtil.dipToPx(BaseApp.getContext(), 16),
                            0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 8),
                            DensityUtil.dipToPx(BaseApp.getContext(), 16));
                } else {
                    view.setPadding(
                            DensityUtil.dipToPx(BaseApp.getContext(), 8),
                            0,
                            DensityUtil.dipToPx(BaseApp.getContext(), 16),
                            DensityUtil.dipToPx(BaseApp.getContext(), 16));
                }
            }
        });
        // The adapter receives the shared videoList and the value 100; the list instance must not
        // be swapped out.
        adapter = new VideoListAdapter(videoList, 100);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new VideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int postion) {
                // Rapid repeat taps are dropped so that only one player launches.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Skips a stale position that no longer fits the current list.
                if (postion >= videoList.size()) {
                    return;
                }
                VideoInfoBean voVideoBean = videoList.get(postion);
                // Only the tapped video is cached, under 148. The bundle uses the same 148 as
                // FORMTYPPE and POSITION 0, matching that single-entry cache.
                LinkedList<VideoInfoBean> videoIds = new LinkedList<>();
                videoIds.add(voVideoBean);
                VideoCacheManager.getInstance().cacheVideos(videoIds, 148);
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", 0);//点击的item
                bundle.putInt("FORMTYPPE", 148);
                bundle.putInt("PAGENO", 1);
                bundle.putString("VID", voVideoBean.getVid());//跳转的视频id
                intent.putExtras(bundle);
                context.startActivity(intent);

                // The click flag makes the click event fire only once per bean, however often it
                // is opened; the backwindow event fires on every tap.
                if (!videoList.get(postion).isClick()) {
                    videoList.get(postion).setClick(true);
                    //点击打点
                    EventTracker.trackEvent("click", "video", videoList.get(postion).getVid(), "1003", "", "1");
                }
                EventTracker.trackEvent("backwindow", String.valueOf(4), "", "", "", "4");
                // The panel closes after the player has been launched.
                if (listener != null) {
                    listener.onClose();
                }

            }
        });
    }


    /**
     * Reports one exposure under 1003 for each loaded video. It runs after each successful refill,
     * so every item is reported again after a reload.
     */
    public void reportExposure() {
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                EventTracker.reportExposure(videoList.get(i).getVid(), 1003);
            }
        }
    }
}
