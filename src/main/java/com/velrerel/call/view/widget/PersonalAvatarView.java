/*
 * Shows a paged grid of avatars to pick from: two local entries first, then pages fetched from the
 * server. initView builds the list, starts the first page request and sets up a four-column grid
 * whose load-more callback requests further pages. Each response is decrypted and parsed with
 * Gson, its lock flags are stored in AppConfig and its images are cached to disk with
 * PRDownloader. Tapping a cell records selectedAvatar and selectedId and reports them through
 * AvatarListener; the save button dismisses the view and makes sure the chosen icon file is
 * downloaded. page, pageSize and loading are shared by the request callback, load-more and refresh
 * paths.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.PersonalAvatarAdapter;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import app.shared.core.config.store.AppConfig;
import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.base.core.ui.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implementing RequestLoadMoreListener lets the adapter call onLoadMoreRequested when the grid is
 * scrolled to its end.
 */
public class PersonalAvatarView extends RelativeLayout implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * onAvatarPicked receives the tapped entry's id, icon URL, head URL and score; onListReset
     * fires when a refresh clears the list.
     */
    public interface AvatarListener {

        void onDismiss();

        void onAvatarPicked(String avatarId, String avatarUrl, String avatarHeadUrl, int unlockScore);

        void onListReset();
    }

    /**
     * Kept so onDetachedFromWindow can release the ButterKnife bindings.
     */
    public Unbinder unbinder;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.set_btn_save)
    public Button mSaveBtn;

    public AvatarListener listener;
    public Context context;
    /**
     * The same list instance backs the adapter, so changes appear after notifyDataSetChanged.
     */
    public List<PersonalAvatarBean> avatarList;
    public PersonalAvatarAdapter avatarAdapter;
    /**
     * Stays null until a cell is tapped while a listener is set.
     */
    public PersonalAvatarBean selectedAvatar;
    /**
     * 1-based index of the last requested page; a failed load-more lowers it again so the same
     * page is requested next time.
     */
    public int page = 1;
    public String selectedId;
    /**
     * Starts at 12; a refresh replaces it with the adapter's current item count.
     */
    public int pageSize = 12;
    /**
     * Set when a request starts and cleared by finishLoadMore; while it is set,
     * onLoadMoreRequested does nothing.
     */
    public boolean loading;
    public LoadMoreView loadMoreView;

    public PersonalAvatarView(Context context) {
        this(context, null);
    }

    public PersonalAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalAvatarView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        inflateLayout();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    public void setOnClickListener(AvatarListener listener) {
        this.listener = listener;
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.personal_avatar_view, this, true);
        initView();
    }

    public void initView() {
        // Must come first, because mRecyclerView and mSaveBtn are null until bound.
        unbinder = ButterKnife.bind(this);
        avatarList = new ArrayList<>();
        // The local entries are added before any request, so they stay at the head of the list.
        addDefaultAvatars();
        // Runs before avatarAdapter is created; with isRefresh false the adapter is not needed to
        // start the request, only in its asynchronous callback.
        loadAvatars(false);
        // The adapter wraps avatarList itself, so addAll in the callback shows up once the adapter
        // is notified.
        avatarAdapter = new PersonalAvatarAdapter(avatarList);
        MyGridLayoutManager mMyGridLayoutManager = new MyGridLayoutManager(BaseApp.getContext(), 4);
        mRecyclerView.setLayoutManager(mMyGridLayoutManager);
        loadMoreView = new LoadMoreView();
        avatarAdapter.setLoadMoreView(loadMoreView);
        // Passing the RecyclerView lets the adapter detect when the user scrolls to the end.
        avatarAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(avatarAdapter);
        avatarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Updates the highlight through the adapter's notifyDate for the tapped position.
                PersonalAvatarView.getAdapter(PersonalAvatarView.this).notifyDate(position);

                // The selection is recorded only when a listener is set; without one, a tap only
                // moves the highlight.
                if (getListener(PersonalAvatarView.this) != null) {
                    PersonalAvatarView.setSelectedAvatar(PersonalAvatarView.this,
                            (PersonalAvatarBean) PersonalAvatarView.getAvatarList(PersonalAvatarView.this).get(position));
                    PersonalAvatarView.setSelectedId(PersonalAvatarView.this,
                            ((PersonalAvatarBean) PersonalAvatarView.getAvatarList(PersonalAvatarView.this).get(position)).getId());
                    getListener(PersonalAvatarView.this).onAvatarPicked(
                            PersonalAvatarView.getSelectedId(PersonalAvatarView.this),
                            PersonalAvatarView.getSelectedAvatar(PersonalAvatarView.this).getIcon(),
                            PersonalAvatarView.getSelectedAvatar(PersonalAvatarView.this).getHead(),
                            PersonalAvatarView.getSelectedAvatar(PersonalAvatarView.this).getScore());

                }
            }
        });

    }

    /**
     * Clears the lock flag on the first entry whose id equals the given id, then redraws the whole
     * grid; an unknown id only triggers the redraw.
     */
    public void markUnlocked(String id) {
        if (avatarList != null) {
            for (int i = 0; i < avatarList.size(); i++) {
                if (avatarList.get(i).getId().equals(id)) {
                    avatarList.get(i).setLock(0);
                    break;
                }
            }
            if (avatarAdapter != null) {
                avatarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both local entries are unlocked and written to AppConfig as unlocked each time they are
     * added, which includes every refresh that returns items.
     */
    private void addDefaultAvatars() {
        PersonalAvatarBean defaultAvatar = new PersonalAvatarBean();
        defaultAvatar.setId("default_avatar");
        defaultAvatar.setLock(0);
        AppConfig.setAvatarLocked("default_avatar", false);
        defaultAvatar.setDrawable(R.drawable.default_avatar);
        defaultAvatar.setName("默认");

        PersonalAvatarBean hideAvatar = new PersonalAvatarBean();
        hideAvatar.setId("hide_avatar");
        hideAvatar.setDrawable(R.drawable.hide_avatar);
        hideAvatar.setLock(0);
        AppConfig.setAvatarLocked("hide_avatar", false);
        hideAvatar.setName("隐藏头像");

        avatarList.add(defaultAvatar);
        avatarList.add(hideAvatar);
    }

    /**
     * Static accessors and setters through which the anonymous callbacks reach this view's fields
     * and private methods.
     */
    public static PersonalAvatarAdapter getAdapter(PersonalAvatarView view) {
        return view.avatarAdapter;
    }

    public static AvatarListener getListener(PersonalAvatarView view) {
        return view.listener;
    }

    public static List getAvatarList(PersonalAvatarView view) {
        return view.avatarList;
    }

    public static String getSelectedId(PersonalAvatarView view) {
        return view.selectedId;
    }

    public static PersonalAvatarBean getSelectedAvatar(PersonalAvatarView view) {
        return view.selectedAvatar;
    }

    public static String setSelectedId(PersonalAvatarView view,String id) {
        view.selectedId=id;
        return view.selectedId;
    }

    public static PersonalAvatarBean setSelectedAvatar(PersonalAvatarView view,PersonalAvatarBean bean) {
        view.selectedAvatar=bean;
        return view.selectedAvatar;
    }

    public static void triggerDefaultAvatars(PersonalAvatarView view) {
        view.addDefaultAvatars();
    }

    public static void triggerFinishLoadMore(PersonalAvatarView view) {
        view.finishLoadMore();
    }

    public static void cacheAvatarImages(PersonalAvatarView view, List<PersonalAvatarBean> beans) {
        view.cacheImages(beans);
    }

    public static int getPageSize(PersonalAvatarView view) {
        return view.pageSize;
    }

    public static int setPage(PersonalAvatarView view, int page) {
        view.page = page;
        return view.page;
    }

    /**
     * Clears loading, tells the adapter the load has finished so its footer resets, and stops any
     * running scroll.
     */
    private void finishLoadMore() {
        loading = false;
        if (avatarAdapter != null) {
            avatarAdapter.loadMoreComplete();
        }

        if (mRecyclerView != null) {
            ((RecyclerView) mRecyclerView).stopScroll();
        }
    }

    /**
     * A failed load-more undoes its page step: if page 3 fails, page returns to 2 and the next
     * onLoadMoreRequested asks for 3 again. A refresh leaves page as it was set.
     */
    private void onPageFailed(boolean isRefresh) {
        if (!isRefresh) {
            page--;
        }
        finishLoadMore();
    }

    @Override
    public void onLoadMoreRequested() {
        if (!loading) {
            loading = true;
            ++page;
            loadAvatars(false);
        }
    }

    @OnClick({R.id.set_btn_save})
    public void onViewClicked() {
        if (listener != null) {
            listener.onDismiss();
            if (!TextUtils.isEmpty(selectedId) || !TextUtils.isEmpty(AppConfig.getAvatarId())) {
                if (TextUtils.isEmpty(selectedId)) {
                    selectedId = AppConfig.getAvatarId();
                }
                // The two local entries use drawables and have no files on disk.
                if(!"default_avatar".equals(selectedId)&&!"hide_avatar".equals(selectedId)) {
                    // The id + "_icon" name in AVATAR_DIR matches the naming used by cacheImages.
                    if (!FileUtils.isFileExists(Constants.AVATAR_DIR + selectedId + "_icon")) {
                        if (selectedAvatar != null) {
                            downloadImage(selectedAvatar.getIcon(),
                                    Constants.AVATAR_DIR, selectedId + "_icon");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets loading for every call, including the first. Without a network connection it ends the
     * loading state and returns without sending a request.
     */
    public void loadAvatars(boolean isRefresh) {
        loading = true;
        if (!CommonUtil.isNetworkConnected(context)) {
            finishLoadMore();
            return;
        }
        // 刷新时从第一页按当前条数重新拉取
        if (isRefresh && avatarAdapter != null) {
            page = 1;
            pageSize = avatarAdapter.getItemCount();
        }
        ApiClient.getInstance().getAvatarList(page, pageSize).enqueue(new ResponseCallback<ResponseDate<List<PersonalAvatarBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<PersonalAvatarBean>>> call, ResponseDate<List<PersonalAvatarBean>> response) {
                try {
                    if (response != null) {
                        if (200 == response.getCode() && response.getData() != null) {
                            Gson gson = new Gson();
                            // The data field is decrypted into a JSON string before Gson turns it
                            // into beans.
                            String jsonString = SecurityUtil.decryptResultDatae(response.getData());
                            List<PersonalAvatarBean> list = gson.fromJson(jsonString,
                                    new TypeToken<List<PersonalAvatarBean>>() {}.getType());
                            // An empty page leaves the list unchanged but still reaches the
                            // end-of-data check below.
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    PersonalAvatarBean bean = list.get(i);
                                    // A lock value of 1 is stored as locked; any other value is
                                    // stored as unlocked.
                                    AppConfig.setAvatarLocked(bean.getId(), bean.getLock() == 1);
                                }

                                // A refresh clears the list, tells the listener, and re-adds the
                                // two local entries ahead of the fetched ones.
                                if (isRefresh) {
                                    PersonalAvatarView.getAvatarList(PersonalAvatarView.this).clear();
                                    if (getListener(PersonalAvatarView.this) != null) {
                                        getListener(PersonalAvatarView.this).onListReset();
                                    }
                                    PersonalAvatarView.triggerDefaultAvatars(PersonalAvatarView.this);

                                }
                                PersonalAvatarView.getAvatarList(PersonalAvatarView.this).addAll(list);
                                if (isRefresh) {
                                    // The next page is derived from the list size: with pageSize
                                    // 26 and 24 fetched, the size is 2 + 24 = 26, so page becomes
                                    // 26 / 26 + 1 = 2.
                                    int currentIndex = PersonalAvatarView.getAvatarList(PersonalAvatarView.this).size();
                                    PersonalAvatarView.setPage(PersonalAvatarView.this, currentIndex / PersonalAvatarView.getPageSize(PersonalAvatarView.this) + 1);
                                }
                                PersonalAvatarView.getAdapter(PersonalAvatarView.this).notifyDataSetChanged();
                                PersonalAvatarView.cacheAvatarImages(PersonalAvatarView.this, list);
                            }
                            // Fewer items than pageSize marks the last page, and loadMoreEnd(true)
                            // hides the footer. loading is not cleared in that branch, so later
                            // load-more requests are ignored.
                            if (list.size() < PersonalAvatarView.getPageSize(PersonalAvatarView.this)) {
                                PersonalAvatarView.getAdapter(PersonalAvatarView.this).loadMoreEnd(true);
                            } else {
                                PersonalAvatarView.triggerFinishLoadMore(PersonalAvatarView.this);
                            }
                        } else {
                            // A non-200 code or a null data field is handled like a failed
                            // request.
                            onPageFailed(isRefresh);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPageFailed(isRefresh);
                } finally {
                    // Cleared on every path through onSuccess, whether it succeeds or throws.
                    app.call.core.config.AppConfig.avatarRequestPending = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<List<PersonalAvatarBean>>> call, Object o) {
                onPageFailed(isRefresh);
            }
        });
    }

    /**
     * Each bean gets three files in AVATAR_DIR, named with its id plus "_preview", "_icon" and
     * "_head"; a file is downloaded only if it is not already there.
     */
    private void cacheImages(List<PersonalAvatarBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            PersonalAvatarBean bean = beans.get(i);
            String id = bean.getId();
            String iconImageName = id + "_icon";
            String previewImageName = id + "_preview";
            String headImageName = id + "_head";
            if (!FileUtils.isFileExists(Constants.AVATAR_DIR + previewImageName)) {
                downloadImage(bean.getPreview(),
                        Constants.AVATAR_DIR, previewImageName);
            }
            if (!FileUtils.isFileExists(Constants.AVATAR_DIR + iconImageName)) {
                downloadImage(bean.getIcon(),
                        Constants.AVATAR_DIR, iconImageName);
            }
            if (!FileUtils.isFileExists(Constants.AVATAR_DIR + headImageName)) {
                downloadImage(bean.getHead(),
                        Constants.AVATAR_DIR, headImageName);
            }

        }
    }

    /**
     * The download runs asynchronously and its completion and errors are ignored, so a failed file
     * is simply fetched again the next time its absence is checked.
     */
    public void downloadImage ( String url, String parentDir, String filename){
        PRDownloader.download(url, parentDir, filename).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
            }

            @Override
            public void onError(Error exception) {
            }
        });
    }
}
