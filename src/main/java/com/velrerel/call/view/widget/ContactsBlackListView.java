/*
 * Shows the contacts stored in the local database as an alphabetical, selectable list with a
 * letter side bar. If the contacts table is empty when the view is built, ContactsLoadTask syncs
 * contacts in the background behind a loading indicator. It then either builds the list or shows
 * an empty tip. Otherwise initAdapter runs straight away. initAdapter wires the adapter, the side
 * bar and row selection, which posts EventBtnState on EventBus, and getData returns the selected
 * rows.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.ContactsBlackListAdapter;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.event.EventBtnState;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.common.util.ContactsSyncHelper;
import app.call.core.util.ViewUtils;
import app.shared.core.ui.widget.ErrorTipView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class ContactsBlackListView extends RelativeLayout {

    public SideBar sideBar;

    public RecyclerView recyclerView;

    public ContactsBlackListAdapter adapter;

    public TextView selectedLetterView;

    public RelativeLayout tipContainer;

    public LoadingView loadingView;

    public Context context;

    /**
     * Created only when the contacts table is empty at construction.
     */
    public ContactsLoadTask loadTask;

    public ErrorTipView tipHelper = ErrorTipView.create();

    public Map<String, Boolean> contactNumbers = new HashMap<>();
    /**
     * List the adapter shows; getContactsData swaps in the freshly loaded list.
     */
    public List<NamePhoneBean> contacts = new ArrayList<>();

    /**
     * Static, with a weak reference to the view, so a running sync does not keep a released view
     * alive.
     */
    public static class ContactsLoadTask extends AsyncTask<Void, Void, Void> {

        public WeakReference<ContactsBlackListView> viewRef;

        public ContactsLoadTask(ContactsBlackListView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a background thread; the sync fills the tables that onPostExecute and
            // getContactsData read afterwards.
            ContactsSyncHelper.getInstance().syncContacts();
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the loading indicator on the main thread before the sync starts.
            viewRef.get().setLoadingState(true);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ContactsBlackListView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setLoadingState(false);
            // The table is counted again after the sync, so a sync that stored nothing leads to
            // the empty tip.
            if (LitePal.count(ContactsBean.class) == 0) {
                notifyNoContacts(view);
            } else {
                refreshContacts(view);
            }
        }
    }

    public ContactsBlackListView(Context context) {
        this(context, null);
    }

    public ContactsBlackListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsBlackListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_contacts_black_list, this);
        sideBar = (SideBar) ViewUtils.findView(this, R.id.side_bar);
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        selectedLetterView = (TextView) ViewUtils.findView(this, R.id.tv_sidebar_selected);
        tipContainer = (RelativeLayout) ViewUtils.findView(this, R.id.rl_tip_contain);
        loadingView = (LoadingView) ViewUtils.findView(this, R.id.loading_view);
        if (LitePal.count(ContactsBean.class) == 0) {
            // The side bar stays untouchable until initAdapter enables it, since no adapter exists
            // yet to scroll.
            sideBar.setCanTouch(false);
            loadTask = new ContactsLoadTask(this);
            loadTask.execute();
        } else {
            initAdapter();
        }
    }

    private static void notifyNoContacts(ContactsBlackListView view) {
        view.showEmptyTip();
    }

    private static void refreshContacts(ContactsBlackListView view) {
        view.initAdapter();
    }

    private void getContactsData() {
        contacts.clear();
        // Rows are ordered by name using SQLite's localized collation for the current locale.
        List<NamePhoneBean> list = LitePal.order("name COLLATE LOCALIZED ASC").find(NamePhoneBean.class);
        if (list != null && list.size() != 0) {
            // contacts is replaced rather than filled, so getData indexes the same list the
            // adapter shows.
            contacts = list;
            adapter.setNewData(list);
        } else {
            showEmptyTip();
        }
    }

    /**
     * Maps each true entry in the adapter's selection array to a row of contacts, in ascending
     * position order, skipping positions beyond the current list.
     */
    public List<NamePhoneBean> getData() {
        List<NamePhoneBean> selected = new ArrayList<>();
        SparseBooleanArray array = adapter.getSelected();
        for (int i = 0; i < array.size(); i++) {
            int position = array.keyAt(i);
            if (array.get(position) && position < contacts.size()) {
                selected.add(contacts.get(position));
            }
        }
        return selected;
    }

    /**
     * Reached from bindViews or from the load task's completion, and each call creates a new
     * adapter and new listeners.
     */
    private void initAdapter() {
        adapter = new ContactsBlackListAdapter(contacts, 1);
        sideBar.setCanTouch(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterTouchListener() {
            @Override
            public void onLetterSelected(String s) {
                // A position of -1 means no row starts with that letter, so the list does not
                // move; the letter bubble is shown in either case.
                int postion = adapter.getPositionForSection(s.charAt(0));
                if(postion != -1){
                    recyclerView.scrollToPosition(postion);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // An offset of 0 puts the row at the top of the list rather than just
                    // scrolling it into view.
                    mLayoutManager.scrollToPositionWithOffset(postion, 0);
                }
                selectedLetterView.setVisibility(View.VISIBLE);
                selectedLetterView.setText(s);
            }

            @Override
            public void onTouchReleased() {
                selectedLetterView.setVisibility(View.INVISIBLE);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < contacts.size() && position >= 0) {
                    if (ContactsBlackListView.this.adapter != null) {
                        // Selection follows the view's state before the flip below, so the adapter
                        // and the view stay in step.
                        ContactsBlackListView.this.adapter.setSelected(position, !view.isSelected());
                        if (ContactsBlackListView.this.adapter.isSelected()) {
                            EventBus.getDefault().post(new EventBtnState(true));
                        } else {
                            EventBus.getDefault().post(new EventBtnState(false));
                        }
                    }
                    view.setSelected(!view.isSelected());
                }
            }
        });

        getContactsData();
    }

    private void showEmptyTip() {
        if (tipContainer != null && tipHelper != null) {
            tipContainer.setClickable(false);
            // Makes the tip container non-clickable and shows a fixed empty-state message in it.
            tipHelper.showEmptyView(tipContainer, "\u8fd8\u6ca1\u6709\u8054\u7cfb\u4eba");
        }
    }

    /**
     * Does nothing when loadingView is absent.
     */
    public void setLoadingState(boolean isLoading) {
        if (loadingView != null) {
            if (isLoading) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

}
