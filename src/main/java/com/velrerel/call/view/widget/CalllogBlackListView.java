/*
 * Shows the device call log as a selectable list with one row per distinct number, newest call
 * first. Building the view inflates the layout, wires the adapter and starts an asynchronous
 * call-log query. CallLogQueryHandler turns the cursor into NamePhoneBean rows and looks up a few
 * names in the local database at once. Handler message 0 then fills in the other names on a worker
 * thread, and message 1 refreshes the list. Tapping a row toggles its selection and posts an
 * EventBtnState on EventBus. getData returns the selected rows.
 */
package com.velrerel.call.view.widget;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.ContactsBlackListAdapter;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.event.EventBtnState;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.ViewUtils;
import app.shared.core.ui.widget.ErrorTipView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class CalllogBlackListView extends RelativeLayout {
    public RecyclerView recyclerView;

    public ContactsBlackListAdapter adapter;

    /**
     * True means database name lookups are skipped. It is set when the NamePhoneBean table is
     * empty.
     */
    public boolean hasLoaded = false;

    /**
     * Container that receives the empty-state tip when the call log yields no rows.
     */
    public RelativeLayout tipContainer;

    public LoadingView loadingView;

    /**
     * Context given to the constructor; used to inflate the layout.
     */
    public Context context;

    /**
     * Runs the call-log query off the main thread and holds the view only weakly, so a pending
     * query does not keep a released view alive.
     */
    public static final class CallLogQueryHandler extends AsyncQueryHandler {

        public WeakReference<CalllogBlackListView> viewRef;

        public CallLogQueryHandler(ContentResolver cr, CalllogBlackListView view) {
            super(cr);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onQueryComplete(int token, Object cookie, final Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Rows are built in a runnable posted to BaseApp's handler, because building them
            // touches the adapter and the view's fields.
            BaseApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CalllogBlackListView view = viewRef.get();
                    // When the view has already been collected, only the cursor is closed before
                    // returning.
                    if (view == null) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }
                    // Emptied so each query result de-duplicates numbers from scratch.
                    view.seenNumbers.clear();
                    // Recounted on every result, so names saved to the database since the previous
                    // query are found.
                    view. hasLoaded = LitePal.count(NamePhoneBean.class) == 0;
                    List<NamePhoneBean> list = new ArrayList<>();
                    if (cursor != null && cursor.getCount() > 0) {
                        int count = cursor.getCount();
                        // Rows come newest first, so the first row for a number wins and that
                        // number's older calls are skipped; calls from A, B, A give two rows, A
                        // then B. createBean records each number in seenNumbers.
                        for (int i = 0; i < count; i++) {
                            cursor.moveToPosition(i);
                            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                            if (!view.seenNumbers.containsKey(number)) {
                                NamePhoneBean bean = createBean(view, cursor, number);
                                list.add(bean);
                            }
                        }
                        // Without an adapter the built list is dropped and no background name
                        // lookup is started.
                        if (view.adapter != null) {
                            view.callLogs = list;
                            view.adapter.setNewData(list);
                            // 开启线程匹配数据库名字
                            view.handler.sendEmptyMessage(0);
                        }
                        // The cursor is closed only after the loop, because createBean reads its
                        // current row.
                        cursor.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // A null or empty cursor shows the empty tip instead of a list.
                        notifyNoCallLogs(view);
                    }
                }
            });
        }
    }

    /**
     * Numbers that already have a row in the current result, used as a set; its size also counts
     * the rows created so far, which createBean compares with maxNames.
     */
    public Map<String, Boolean> seenNumbers = new HashMap<>();
    /**
     * List the adapter shows; replaced by each query's list, whose names the worker thread then
     * fills in.
     */
    public List<NamePhoneBean> callLogs = new ArrayList<>();

    /**
     * 创建条目时直接查询数据库匹配名字的条目数，其余条目在后台线程中匹配。
     * */
    public int maxNames = 10;

    public ErrorTipView tipHelper = ErrorTipView.create();

    /**
     * 0：在后台线程为其余条目匹配数据库中的名字
     * 1：刷新列表
     * */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (callLogs != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Starts at maxNames because createBean already looked up the
                                // earlier rows; with maxNames 10 and 25 rows, rows 10 to 24 are
                                // looked up here, each taking at most one matching name.
                                for (int i = maxNames; i < callLogs.size(); i++) {
                                    NamePhoneBean bean = callLogs.get(i);
                                    List<NamePhoneBean> list = LitePal.limit(1).select("name").where("phoneNum = ?", bean.getPhoneNum()).find(NamePhoneBean.class);
                                    if (list != null && list.size() != 0) {
                                        bean.setName(list.get(0).getName());
                                    }
                                }
                                // Sent once, after every row has been checked, so the list
                                // refreshes one time rather than once per row.
                                handler.sendEmptyMessage(1);
                            }
                        }).start();
                    }
                    break;
                case 1:
                    if (adapter != null && callLogs != null) {
                        adapter.setNewData(callLogs);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public CalllogBlackListView(Context context) {
        this(context, null);
    }

    public CalllogBlackListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalllogBlackListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_calllog_black_list, this);
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        tipContainer = (RelativeLayout) ViewUtils.findView(this, R.id.rl_tip_contain);
        loadingView = (LoadingView) ViewUtils.findView(this, R.id.loading_view);

        // The adapter starts on the empty callLogs list and later receives each query's list
        // through setNewData.
        adapter = new ContactsBlackListAdapter(callLogs, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside the current list.
                if (position < callLogs.size() && position >= 0) {
                    if (CalllogBlackListView.this.adapter != null) {
                        // The adapter's selection is taken from the view's state before that state
                        // is flipped below. An unselected view therefore marks its row selected
                        // and then becomes selected itself, keeping the two in step.
                        CalllogBlackListView.this.adapter.setSelected(position, !view.isSelected());
                        // After the change, the adapter's overall isSelected result decides
                        // whether the posted EventBtnState carries true or false.
                        if (CalllogBlackListView.this.adapter.isSelected()) {
                            EventBus.getDefault().post(new EventBtnState(true));
                        } else {
                            EventBus.getDefault().post(new EventBtnState(false));
                        }
                    }
                    view.setSelected(!view.isSelected());
                }
            }
        });

        // The query starts as soon as the view is built.
        getCallLogData();
    }

    private void getCallLogData() {
        callLogs.clear();
        ContentResolver cr = BaseApp.getContext().getContentResolver();
        CallLogQueryHandler queryHandler = new CallLogQueryHandler(cr, this);
        // Token and cookie are unused by onQueryComplete. Below API 21 the projection leaves out
        // GEOCODED_LOCATION, which createBean reads only on API 21 and above. The newest-first
        // order is what makes the first row per number the latest call.
        queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI, Build.VERSION.SDK_INT < 21 ?
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION} :
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME, CallLog.Calls.GEOCODED_LOCATION}
                , null, null, "date DESC");
    }

    /**
     * Builds one row from the cursor's current position and adds phoneNumber to view.seenNumbers;
     * the caller checks beforehand that the number is not yet present.
     */
    public static NamePhoneBean createBean(CalllogBlackListView view, Cursor cursor, String phoneNumber) {
        NamePhoneBean namePhoneBean = new NamePhoneBean();
        long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
        String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
        // A database lookup runs only when the call log holds no cached name, the name table is
        // not empty, and fewer than maxNames rows exist so far.
        if (TextUtils.isEmpty(name) && !view.hasLoaded) {
            if (view.seenNumbers.size() < view.maxNames) {
                List<NamePhoneBean> list = LitePal.limit(1).select("name").where("phoneNum = ?", phoneNumber).find(NamePhoneBean.class);
                if (list != null && list.size() != 0) {
                    name = list.get(0).getName();
                }
            }
        }

        // When neither source gives a name, the number itself is shown as the name.
        if (TextUtils.isEmpty(name)) {
            namePhoneBean.setName(phoneNumber);
        } else {
            namePhoneBean.setName(name);
        }
        namePhoneBean.setPhoneNum(phoneNumber);
        // The call's date is stored in the contact id field.
        namePhoneBean.setContarct_id(date);
        if (Build.VERSION.SDK_INT >= 21) {
            String location = cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));
            // The geocoded location is stored in the sort letters field.
            namePhoneBean.setSortLetters(location);
        }
        view.seenNumbers.put(phoneNumber, true);
        return namePhoneBean;
    }

    /**
     * Maps each true entry in the adapter's selection array to a row of callLogs, in ascending
     * position order. Positions at or past the current list size are skipped, so selections left
     * over from a longer list are dropped.
     */
    public List<NamePhoneBean> getData() {
        List<NamePhoneBean> selected = new ArrayList<>();
        SparseBooleanArray array = adapter.getSelected();
        for (int i = 0; i < array.size(); i++) {
            int position = array.keyAt(i);
            if (array.get(position) && position < callLogs.size()) {
                selected.add(callLogs.get(position));
            }
        }
        return selected;
    }

    /**
     * Returns an empty string for a zero or negative time; otherwise formats the time with the
     * given pattern using the default locale and time zone.
     */
    public static String formatDate(long dateTime, String pattern) {
        String result = "";
        if (dateTime > 0) {
            result = new SimpleDateFormat(pattern).format(new Date(dateTime));
        }
        return result;
    }

    /**
     * Makes the tip container non-clickable and shows a fixed empty-state message in it.
     */
    private void showEmptyTip() {
        if (tipContainer != null && tipHelper != null) {
            tipContainer.setClickable(false);
            tipHelper.showEmptyView(tipContainer, "\u8fd8\u6ca1\u6709\u901a\u8bdd\u8bb0\u5f55");
        }
    }

    private static void notifyNoCallLogs(CalllogBlackListView view) {
        view.showEmptyTip();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any messages still queued on the handler once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
