package com.velrerel.call.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.adapter.ExtendHeaderAdapter;
import com.velrerel.call.data.bean.ExtendHeaderBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Header of a pull-to-extend layout showing a horizontal list of entries. It starts with one local
 * entry, and a server list filtered by tabKeys may replace it.
 */
public class ExtendHeaderView extends ExtendLayout {
    /**
     * Fields with an initializer are assigned only after the ExtendLayout constructor returns,
     * which is after onViewCreated has run. Giving any field set there an initializer would
     * overwrite its value.
     */
    public RecyclerView recyclerView;
    public TextView tipView;
    public float contentSize;
    public float listSize;
    public boolean listArrived = false;
    public String[] names;
    public int[] resIds;
    public List<ExtendHeaderBean> headerBeans;
    public ExtendHeaderAdapter adapter;
    public ExtendHeaderAdapter.ExtendHeaderListener itemClickListener;
    public Context context;
    /**
     * Only server entries whose id is in this list are shown.
     */
    public String[] tabKeys = new String[]{
            "buttonIcon","personalHead",
            "doTask","localVideo",
            "video","callshowGroup",
            "answerType","callTheme",
            "personalSetting","bys"};
    /**
     * This handler is not yet assigned while onViewCreated runs. It is only used from the request
     * callback, which comes later.
     */
    public Handler handler = new android.os.Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 0 is sent once the request ends, whether it succeeds, fails or throws. It
            // then builds the list on this handler's thread.
            if (message.what == 0){
                // An empty list shows the tip instead of the list.
                if(headerBeans == null || headerBeans.size() == 0){
                    tipView.setVisibility(VISIBLE);
                }else{
                    createAdapter(headerBeans);
                    // 子项水平排列
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(BaseApp.getContext());
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }
            return true;
        }
    });

    public ExtendHeaderView(Context context) {
        this(context, null);
    }

    public ExtendHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
    }

    @Override
    public View createLoadingView(Context context, AttributeSet attrs) {
        // In onPull, contentSize (1dp) is the first stretch of the pull, and listSize (120dp) is
        // the distance at which the list is fully shown.
        contentSize = DensityUtil.dipToPx(context,1.0f);
        listSize = DensityUtil.dipToPx(context,120.0f);
        View view = LayoutInflater.from(context).inflate(R.layout.extend_header,null);
        return view;
    }

    @Override
    public void onViewCreated(View loadingView) {
        recyclerView = loadingView.findViewById(R.id.list);
        tipView = loadingView.findViewById(R.id.tv_tip);
        // This default entry remains if the request fails or the response code is not 200.
        names = new String[]{"本地视频"};
        resIds = new int[]{R.drawable.ld_icon_local_video};
        headerBeans = new ArrayList<>();
        String[] ids = new String[]{"localVideo"};
        for(int i = 0; i < names.length; i++){
            ExtendHeaderBean bean = new ExtendHeaderBean();
            bean.setName(names[i]);
            bean.setRes(resIds[i]);
            bean.setId(ids[i]);
            headerBeans.add(bean);
        }
        loadHeaderData();
    }

    // 拉取头部入口列表，只保留 tabKeys 中的项
    private void loadHeaderData() {
        ApiClient.getInstance().getExtendHeaderList().enqueue(new ResponseCallback<ResponseDate<List<ExtendHeaderBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<ExtendHeaderBean>>> call, ResponseDate<List<ExtendHeaderBean>> response) {
                try{
                    if (response != null && 200 == response.getCode()) {
                        if (response.getData() != null) {
                            // The list is cleared before decoding, so a decode exception leaves it
                            // empty and the tip is shown.
                            headerBeans.clear();
                            Gson gson = new Gson();
                            // This local variable shadows the field, so the field is reached
                            // through ExtendHeaderView.this.
                            List<ExtendHeaderBean> headerBeans = gson.fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<List<ExtendHeaderBean>>() {
                            }.getType());
                            if (headerBeans != null) {
                                for(ExtendHeaderBean bean : headerBeans){
                                    // Entries with an id not in tabKeys, including a null id, are
                                    // dropped.
                                    if(Arrays.asList(tabKeys).contains(bean.getId())){
                                        ExtendHeaderView.this.headerBeans.add(bean);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // This runs on every success path, including when an exception is thrown, so
                    // the UI is always updated.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<List<ExtendHeaderBean>>> call, Object msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public int getContentSize() {
        return (int)contentSize;
    }

    @Override
    public int getListSize() {
        return (int)listSize;
    }

    @Override
    public void onReset() {
        recyclerView.setTranslationY(0);
        listArrived = false;
    }

    @Override
    public void onPullRelease() {

    }

    @Override
    public void onStartShowList() {

    }

    @Override
    public void onBeyondListHeight() {

    }

    @Override
    public void onArrivedListHeight() {
        listArrived = true;
    }

    @Override
    public void onPull(int moveY) {
        // Up to contentSize the list stays raised by contentSize. It then eases to 0 by listSize.
        // At density 2 (2 px and 240 px), moveY 121 gives fracTemp 119/238 = 0.5 and a translation
        // of -1.
        if(!listArrived){
            float frac = Math.abs(moveY) / contentSize;

            int temp = Math.abs(moveY) - (int)contentSize;
            if (frac <= 1) {
                recyclerView.setTranslationY(-contentSize);
            } else {
                float fracTemp = temp * 1.f / (listSize - contentSize);
                fracTemp = Math.min(1f, fracTemp);
                recyclerView.setTranslationY(-(1 - fracTemp) * contentSize);
            }
        }
        // Past listSize the list moves by half the overshoot, even after it has arrived. For
        // example, moveY 300 with listSize 240 gives -30.
        if (Math.abs(moveY) >= listSize) {
            float tempTranY = listSize - Math.abs(moveY);
            float divider = 2f;
            tempTranY = tempTranY / divider;
            recyclerView.setTranslationY(tempTranY);
        }
    }

    /**
     * Set this before the request finishes; createAdapter reads it only when the adapter is built.
     */
    public void setOnItemClickListener(ExtendHeaderAdapter.ExtendHeaderListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A new adapter is built each time message 0 is handled.
     */
    private void createAdapter(List<ExtendHeaderBean> tabBeans0) {
        adapter = new ExtendHeaderAdapter(context, tabBeans0);
        adapter.setListener(itemClickListener);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
