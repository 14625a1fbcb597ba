/*
 * A RelativeLayout that shows answer styles in a three-column grid, with a local button-mode entry
 * first and server-fetched styles after it. Construction inflates the layout, binds views through
 * ButterKnife, seeds the list with the default entry and starts a fetch. Fetched, decrypted
 * entries are appended to the same list the adapter holds, so notifyDataSetChanged is enough to
 * redraw. Tapping an item child records the choice and reports its id and score to the listener,
 * and the save button reports a save. The lock state of the default entry and of each fetched
 * entry is written to AppConfig as it is built.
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
import com.velrerel.call.adapter.AnswerStyleAdapter;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.CommonUtil;
import app.base.core.ui.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 接听样式选择视图
 */
public class AnswerStyleView extends RelativeLayout {

    @BindView(R.id.set_btn_save)
    public Button mSaveBtn;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public Context context;
    public AnswerStyleListener listener;
    /**
     * Set together with selectedId only from an item-child tap, and only when a listener is
     * registered.
     */
    public PersonalAvatarBean selectedAvatar;
    public String selectedId;
    /**
     * The adapter is built on this exact list instance, so it must be changed in place (clear,
     * add, addAll) and never reassigned, or the grid stops reflecting it.
     */
    public List<PersonalAvatarBean> avatars;
    public AnswerStyleAdapter adapter;
    public LoadMoreView helper;
    public Unbinder unbinder;
    /**
     * True from the start of loadAvatars until finishLoading resets it.
     */
    public boolean loading;

    public AnswerStyleView(Context context) {
        this(context, null);
    }

    public AnswerStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.answer_style_view, this, true);
        initView();
    }

    /**
     * Builds the local entry with id "default_answer", score 0 and lock 0, and records it as
     * unlocked in AppConfig. It appends, so it is called on an empty list (at creation or after a
     * clear) to keep this entry at index 0.
     */
    private void addDefaultAvatar() {
        PersonalAvatarBean avatarBean = new PersonalAvatarBean();
        avatarBean.setName("按钮模式");
        avatarBean.setId("default_answer");
        AppConfig.setAnswerTypeLocked("default_answer", false);
        avatarBean.setLock(0);
        avatarBean.setScore(0);
        avatarBean.setDrawable(R.drawable.answer_type_btn);
        avatars.add(avatarBean);

    }

    /**
     * Binding must come first so mRecyclerView is non-null. loadAvatars runs before the adapter
     * exists: with no network it calls finishLoading at once while adapter is still null, and
     * otherwise the request is enqueued so its callback runs after the adapter is assigned.
     */
    private void initView() {
        unbinder = ButterKnife.bind(this);

        avatars = new ArrayList<>();
        addDefaultAvatar();
        loadAvatars(false);
        adapter = new AnswerStyleAdapter(avatars);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(BaseApp.getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        helper = new LoadMoreView();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is told about the tap before the listener check, so its
                // notifyDate(position) runs even when no listener is set, while selectedAvatar and
                // selectedId only change when one is.
                AnswerStyleView.this.adapter.notifyDate(position);
                if (listener != null) {
                    selectedAvatar = avatars.get(position);
                    selectedId = avatars.get(position).getId();
                    listener.onSelect(selectedId, selectedAvatar.getScore());
                }
            }
        });

    }

    /**
     * onSaveClick runs first and sees selectedId as it stands; only afterwards, if nothing was
     * tapped, does selectedId fall back to the style saved in AppConfig. Example: no tap and a
     * saved type "x" gives selectedId "x" after the listener returns; if both are empty nothing
     * changes.
     */
    @OnClick(R.id.set_btn_save)
    public void onViewClicked() {
        if (listener != null) {
            listener.onSaveClick();
            if (!TextUtils.isEmpty(selectedId) || !TextUtils.isEmpty(AppConfig.getAnswerType())) {
                if (TextUtils.isEmpty(selectedId)) {
                    //未选择时使用已保存的样式
                    selectedId = AppConfig.getAnswerType();
                }
            }
        }
    }


    /**
     * Without a network connection it only calls finishLoading and sends no request. On a response
     * with code 200 and non-null data, the data is decrypted by SecurityUtil and parsed with Gson
     * into a list. An empty list skips the append but still finishes loading, and any exception
     * thrown while handling the response is caught and printed.
     */
    public void loadAvatars(final boolean cLearList) {
        loading = true;
        if (!CommonUtil.isNetworkConnected(context)) {
            finishLoading();
            return;
        }
        ApiClient.getInstance().getAnswerStyleList().enqueue(new ResponseCallback<ResponseDate<List<PersonalAvatarBean>>>() {
            @Override
            public void onFailure(Call<ResponseDate<List<PersonalAvatarBean>>> call, Object msg) {
            }

            @Override
            public void onSuccess(Call<ResponseDate<List<PersonalAvatarBean>>> call, ResponseDate<List<PersonalAvatarBean>> response) {
                try {
                    // 返回结果
                    if (null != response && 200 == response.getCode()) {
                        if (response.getData() != null) {
                            Gson gson = new Gson();
                            List<PersonalAvatarBean> list = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<List<PersonalAvatarBean>>() {
                            }.getType());
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    PersonalAvatarBean b = list.get(i);
                                    // Drawables are chosen by substrings of the name; a name
                                    // containing both matches takes the top-bottom drawable
                                    // because that check runs second.
                                    if (b.getName().contains("左右")) {
                                        b.setDrawable(R.drawable.answer_type_leftright);
                                    }
                                    if (b.getName().contains("上下")) {
                                        b.setDrawable(R.drawable.answer_type_topbottom);
                                    }
                                    // A lock value of 1 is stored as locked; every other value is
                                    // stored as unlocked.
                                    AppConfig.setAnswerTypeLocked(b.getId(),list.get(i).getLock()==1);
                                }
                                // When clearing, the listener's onClear runs between the clear and
                                // the re-adding of the default entry, so it sees an empty list.
                                if (cLearList) {
                                    avatars.clear();
                                    if (listener!=null){
                                        listener.onClear();
                                    }
                                    addDefaultAvatar();
                                }
                                avatars.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            finishLoading();
                            adapter.loadMoreEnd(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlocks only the first entry whose id matches and stops there; the grid is refreshed whether
     * or not a match was found.
     */
    public void unlockAvatar(String id) {
        if (avatars != null) {
            for (int i = 0; i < avatars.size(); i++) {
                if (avatars.get(i).getId().equals(id)) {
                    avatars.get(i).setLock(0);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The null checks are needed because this can run from initView before the adapter is created.
     */
    private void finishLoading() {
        loading = false;
        if (adapter != null) {
            adapter.loadMoreComplete();
        }

        // 没有更多数据时需要停止滚动
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }

    }

    /**
     * Takes an AnswerStyleListener, so it overloads rather than overrides View.setOnClickListener
     * and does not change how the view itself handles clicks.
     */
    public void setOnClickListener(AnswerStyleListener listener) {
        this.listener = listener;
    }

    public interface AnswerStyleListener {
        void onSaveClick();

        /**
         * point receives the selected entry's score.
         */
        void onSelect(String id, int point);
        void onClear();
    }
}
