/*
 * Shows the phone's contacts, sorted by name, in a list with a letter side bar, in one of two
 * modes chosen by the integer type extra. With type 107, a header row showing the user's current
 * default video and ring names sits above the list, and tapping a contact opens
 * UserContactsInfoActivity with that contact's stored or default media. With any other type,
 * tapping toggles selection, and the ensure button returns the ids of the selected contacts as the
 * activity result. initView picks the path: if the LitePal ContactsBean table is empty,
 * LoadContactsTask syncs contacts in the background before the adapter is built; otherwise
 * initRvAndAdapter runs at once. AppConfig.contactsListShowing is set once the list is built and
 * cleared in onDestroy.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.call.adapter.ContactsListAdapter;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventClearContactsVideo;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.LoadingView;
import com.velrerel.call.view.widget.SideBar;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.shared.common.util.ContactsSyncHelper;
import app.call.core.util.CommonUtil;
import app.shared.common.util.ContactsNameComparator;
import app.call.core.util.DensityUtil;
import app.shared.core.ui.widget.ErrorTipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class UserContactsListActivity extends BaseActivity {
    /**
     * Intent extra key for the list mode. startActivity writes it, and initView reads it with -1
     * as the default.
     */
    public static final String TYPE = "type";
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(R.id.side_bar)
    public SideBar sideBar;
    @BindView(R.id.rv_constacts_list)
    public RecyclerView rvConstactsList;
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.btn_ensure)
    public Button btnEnsure;
    @BindView(R.id.tv_sidebar_selected)
    public TextView tvSidebarSelected;
    @BindView(R.id.btn_introduce)
    public Button btnIntroduce;
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout rlTipContain;
    @BindView(R.id.loading_view)
    public LoadingView loadingView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tip_container)
    public LinearLayout llContainer;
    /**
     * Created only when the contact table is empty at start. onDestroy cancels it if it is still
     * running.
     */
    public LoadContactsTask asyncTask;
    public ContactsListAdapter mAdapter;
    /**
     * Sorted contacts backing the adapter. In type 107 mode, adapter positions are one higher than
     * the indexes here because of the header row.
     */
    public List<ContactsBean> contactsBeans;
    /**
     * Rebuilt by setStatusBtn from the adapter items' selected flags, and read by the ensure
     * button.
     */
    public List<ContactsBean> selected;
    public int type;
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    /**
     * Adapter position of the last contact opened in type 107 mode. It is redrawn when an
     * EventClearContactsVideo arrives.
     */
    public int currentPostion;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_constacts_list;
    }

    @Override
    public void initParms(Bundle parms) {
        // Registered here and unregistered in onDestroy, so onMessageEvent only fires during that
        // span.
        registerEventBus(this);
    }

    @Override
    public void initView(final View view) {
        Intent intent = getIntent();
        type = intent.getIntExtra(TYPE, -1);
        // Only an empty table triggers a sync. A non-empty table is shown as stored, without
        // re-reading the phone's contacts.
        int count = LitePal.count(ContactsBean.class);

        if (count == 0) {
            // Side bar touches stay off until the adapter exists, because the side bar's letter
            // listener is only installed in initRvAndAdapter.
            sideBar.setCanTouch(false);
            asyncTask = new LoadContactsTask();
            asyncTask.execute();
        } else {
            initRvAndAdapter();
        }

    }

    /**
     * Builds the list from the ContactsBean table and wires the side bar and row clicks. It is
     * called from initView, or from the task's onPostExecute once contacts exist.
     */
    private void initRvAndAdapter() {
        AppConfig.contactsListShowing=true;
        sideBar.setCanTouch(true);
        //给contactsBeans赋值
        //排序
        ContactsNameComparator comparator = new ContactsNameComparator();
        //根据名字排序
        contactsBeans = LitePal.order("name COLLATE LOCALIZED ASC").find(ContactsBean.class);
        // The query already orders names with a localized collation, but the comparator then
        // re-sorts in memory, so the comparator's order is the one the list shows.
        Collections.sort(contactsBeans,comparator);
        selected = new ArrayList<>();
        mAdapter = new ContactsListAdapter(contactsBeans, type, this);
        rvConstactsList.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        // Only mode 107 gets the header row, the shifted side bar and the changed title.
        if (type == 107) {
            initCurrentList();
        }
        rvConstactsList.setAdapter(mAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterTouchListener() {
            @Override
            public void onLetterSelected(String letter) {
                char c;//选择的字母
                int position;//选择的字母所对应的position

                c = letter.charAt(0);
                // A result of -1 means no contact falls under the letter. The list then stays
                // where it is, but the letter bubble is still shown.
                position = mAdapter.getPositionForSection(c);
                if (position != -1) {
                    // The section index counts contacts only; the type 107 header row sits above them.
                    position += mAdapter.getHeaderLayoutCount();
                    rvConstactsList.scrollToPosition(position);
                    LinearLayoutManager mLayoutManage = (LinearLayoutManager) rvConstactsList.getLayoutManager();
                    // An offset of 0 puts the section's first row at the top edge, which
                    // scrollToPosition alone does not ensure.
                    mLayoutManage.scrollToPositionWithOffset(position, 0);
                }
                tvSidebarSelected.setVisibility(View.VISIBLE);
                tvSidebarSelected.setText(letter);
            }

            @Override
            public void onTouchReleased() {
                tvSidebarSelected.setVisibility(View.INVISIBLE);
            }

        });
        mAdapter.setContactsListClickListener(new ContactsListAdapter.ContactsListClickListener() {
            @Override
            public void onContactClick(int position, View view) {
                if (type == 107) {
                    //防止快速点击
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Subtracting one turns the adapter position into an index into contactsBeans,
                    // skipping the header row. For example, the first contact is at adapter
                    // position 1 and index 0.
                    ContactsBean contactsBean = contactsBeans.get(position - 1);
                    String videoName = null;
                    String bellName = null;
                    String videoPath = null;
                    String bellPath = null;
                    long contarct_id = 0;
                    if (contactsBean.getPhoneNumber() != null && contactsBean.getPhoneNumber().size() != 0) {
                        // Media settings are looked up by the contact's first number only. If the
                        // contact has no number or no row is stored, the names and paths stay null
                        // and contarct_id stays 0.
                        List<PhoneNumberBean> phoneNumberBeenList = LitePal.where("phoneNumber = ?", contactsBean.getPhoneNumber().get(0)).find(PhoneNumberBean.class);
                        if (phoneNumberBeenList != null && phoneNumberBeenList.size() != 0) {
                            videoName = phoneNumberBeenList.get(0).getVideoName();
                            bellName = phoneNumberBeenList.get(0).getBellName();
                            videoPath = phoneNumberBeenList.get(0).getVideoPath();
                            bellPath = phoneNumberBeenList.get(0).getBellPath();
                            contarct_id = phoneNumberBeenList.get(0).getContarct_id();
                        }
                    }
                    // Defaults from UserManager replace only empty paths. The names are left as
                    // they were, so a default path can be passed along with a null name.
                    UserManager userManager = UserManager.getInstance();
                    //联系人没设置视频 就显示默认视频
                    if (TextUtils.isEmpty(videoPath)) {

                        if (!TextUtils.isEmpty(userManager.getVideoPath())) {
                            videoPath = userManager.getVideoPath();
                        }
                    }

                    //联系人没有铃声就显示默认铃声
                    if (TextUtils.isEmpty(bellPath)) {
                        if (!TextUtils.isEmpty(userManager.getRingPath())) {
                            bellPath = userManager.getRingPath();
                        }
                    }
                    // Saved so onMessageEvent can redraw this row later.
                    currentPostion = position;
                    // The cast needs getPhoneNumber to hold an ArrayList; any other list type
                    // throws ClassCastException here.
                    UserContactsInfoActivity.startActivity(UserContactsListActivity.this, contactsBean.getName(), videoPath, bellPath, videoName, bellName, (ArrayList<String>) contactsBean.getPhoneNumber(), contarct_id);

                } else {
                    // In other modes, a tap flips the row's selected state, and setStatusBtn then
                    // refreshes the ensure and close buttons.
                    boolean selected = view.isSelected();
                    //取反
                    view.setSelected(!selected);
                    setStatusBtn();
                }
            }
        });
    }

    private void initCurrentList() {
        // Inflated with no parent, so the layout parameters on the header's root element are not
        // applied.
        View inflate = getLayoutInflater().inflate(R.layout.rv_contactslist_header, null);
        mAdapter.addHeaderView(inflate);
        initHeaderView(inflate);
        //将边栏往下移.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();

        // The 135 dp top margin moves the side bar below the header row so the two do not overlap.
        layoutParams.topMargin = DensityUtil.dipToPx(UserContactsListActivity.this, 135);
        sideBar.setLayoutParams(layoutParams);
        tvTitle.setText("当前来电秀");
    }

    private void initHeaderView(View inflate) {
        RelativeLayout rlSetCall = (RelativeLayout) inflate.findViewById(R.id.rl_set_call);
        RelativeLayout rlSetBell = (RelativeLayout) inflate.findViewById(R.id.rl_set_bell);
        TextView tvCurrentCallShow = (TextView) inflate.findViewById(R.id.tv_current_call_show);
        TextView tvCurrentBell = (TextView) inflate.findViewById(R.id.tv_current_bell);
        TextView tvSetCall = (TextView) inflate.findViewById(R.id.tv_set_call_show);
        TextView tvSetBell = (TextView) inflate.findViewById(R.id.tv_set_call_bell);
        UserManager userManager = UserManager.getInstance();
        //设置视频名字
        if(userManager.isTransparentTheme()){
            checkName("透明主题", tvCurrentCallShow, tvSetCall);
        }else{
            checkName(userManager.getVideoName(), tvCurrentCallShow, tvSetCall);
        }


        //设置铃声名字
        checkName(userManager.getRingName(), tvCurrentBell, tvSetBell);
        // A marquee needs MARQUEE ellipsizing, the selected state and single-line mode together. A
        // repeat limit of -1 makes it repeat forever.
        tvCurrentBell.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //跑马灯开始
        tvCurrentBell.setSelected(true);
        //跑马灯重复次数
        tvCurrentBell.setMarqueeRepeatLimit(-1);
        tvCurrentBell.setSingleLine(true);
        //跑马灯结束
        rlSetCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserContactsListActivity.this, MainActivity.class);
                intent.putExtra("video_tab", 100);
                startActivity(intent);
            }
        });
        // The ring row gets an empty listener, so taps on it are consumed but do nothing.
        rlSetBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Leaves both text views as inflated when the name is null or empty. Otherwise it shows the
     * name and changes the action label.
     */
    private void checkName(String videoName, TextView tvCurrentCallShow, TextView tvSetCall) {
        if (!TextUtils.isEmpty(videoName)) {
            tvCurrentCallShow.setText(videoName);
            //替换
            tvSetCall.setText("更换");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and routes clicks on the @OnClick ids to onViewClicked.
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        AppConfig.contactsListShowing=false;

        // Only a RUNNING task is cancelled. cancel(true) may interrupt the sync thread, and
        // AsyncTask then skips onPostExecute.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventClearContactsVideo event) {
        // Redraws only the row whose adapter position onContactClick saved.
        mAdapter.notifyItemChanged(currentPostion);
    }

    @OnClick({R.id.btn_back, R.id.btn_close, R.id.btn_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_close:
                // Clears every item's selected flag and the selected list, then hides both
                // buttons, the same end state setStatusBtn reaches with zero selections.
                if (mAdapter == null) return;

                List<ContactsBean> data = mAdapter.getData();
                for (ContactsBean item : data) {
                    item.setSelected(false);
                }
                mAdapter.notifyDataSetChanged();

                if (selected != null) {
                    selected.clear();
                }
                btnEnsure.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
                break;
            case R.id.btn_ensure:
                ArrayList<String> list = new ArrayList<>();
                //遍历所有被选中的联系人id 返回给上个页面
                for (ContactsBean selectedItem : selected) {
                    // Each contact id is sent as a string in the infoList extra, together with
                    // RESULT_OK.
                    list.add(String.valueOf(selectedItem.getContarct_id()));
                }

                Intent intent = new Intent();
                intent.putStringArrayListExtra("infoList", list);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Recounts the selection from scratch over all adapter items, so the count stays right after
     * any number of toggles. For example, three selected contacts make the ensure button show 3.
     */
    private void setStatusBtn() {
        if (mAdapter == null) return;

        List<ContactsBean> data = mAdapter.getData();
        selected.clear();

        for (ContactsBean item : data) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        if (selected.size() == 0) {
            btnEnsure.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
        } else {
            btnEnsure.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            btnEnsure.setText("确认选择 " + selected.size());
        }
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, UserContactsListActivity.class);
        intent.putExtra(TYPE, type);
        // NEW_TASK lets a context that is not an activity, such as the application, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * As an inner class, it holds the activity and changes its views in onPreExecute and
     * onPostExecute, which run on the main thread.
     */
    public class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setLoadingState(true);
        }

        /**
         * Runs the contact sync off the main thread. onPostExecute then counts the table again to
         * see whether the sync stored anything.
         */
        @Override
        public Void doInBackground(Void... parms) {
            //获取联系人信息
            ContactsSyncHelper.getInstance().syncContacts();

            return null;
        }

        @Override
        public void onPostExecute(Void parms) {
            super.onPostExecute(parms);
            setLoadingState(false);
            if (LitePal.count(ContactsBean.class) == 0) {
                //没有读取到联系人
                if (rlTipContain != null && mErrorTipView != null) {
                    rlTipContain.setClickable(false);
                    mErrorTipView.showEmptyView(rlTipContain, "还没有联系人");
                    if (type == 107) {
                        mAdapter = new ContactsListAdapter(null, type, UserContactsListActivity.this);
                        rvConstactsList.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
                        initCurrentList();
                        rvConstactsList.setAdapter(mAdapter);
                    }
                }
            } else {
                initRvAndAdapter();
            }
        }
    }


    /**
     * Does nothing when loadingView is null.
     */
    public void setLoadingState(boolean isLoaindg) {
        if (loadingView == null) {
            return;
        }
        if (!isLoaindg) {
            loadingView.hide();
        } else {
            loadingView.show();
        }
    }
}
