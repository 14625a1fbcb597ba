/*
 * Debug screen that lists a fixed set of ad positions, filters them by a typed keyword and opens a
 * detail page for the tapped one. onCreate binds the views, then builds both lists and the
 * adapter, fills allAds, and finally runs filterAds, which rebuilds filteredAds from allAds on
 * every call and hands it to the adapter. searchKeyword is the state shared between the text
 * watcher and the filter: a non-empty keyword is applied only when the search button is tapped,
 * while clearing the field refreshes at once. A separate button asks AdManager to refresh its
 * configuration.
 */
package com.pelvivel.jk.weather.ad.test.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvivel.jk.weather.ad.test.NAdapter;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;
import java.util.List;

import com.pelvivel.jk.weather.ad.test.AdItem;
import com.pelvivel.jk.weather.ad.AdManager;
import app.call.core.util.ToastUtil;

public class ADCollectTestActivity extends Activity {


    /**
     * Assigned by ButterKnife.bind in onCreate; these stay null until then, so nothing touching
     * them may run before binding.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.refresh_configure_tv)
    TextView refreshConfigureTv;

    private NAdapter adapter;
    private List<AdItem> allAds;
    /**
     * Reused rather than reallocated: filterAds clears and refills this same list before each
     * replaceData call.
     */
    private List<AdItem> filteredAds;
    /**
     * null until the search field is first edited; null and "" both mean show every entry.
     */
    private String searchKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_adcollect_test);
        ButterKnife.bind(this);

        // Order matters: initRecyclerView creates allAds, filteredAds and adapter, which loadAds
        // and filterAds then use; running those first would throw NullPointerException.
        initRecyclerView();
        bindListeners();
        loadAds();
        filterAds();
    }

    private void initRecyclerView() {
        allAds = new ArrayList<>();
        filteredAds = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // itemClickListener is declared further down, but field initializers run at construction,
        // so it is already set when onCreate reaches here.
        adapter = new NAdapter<AdItem>(this, R.layout.activity_debug_adapter_ad_item_layout, itemClickListener) {

            @Override
            public void onBindViewHolder(NViewHolder holder, AdItem data, int position) {
                // Rows show only adName, though filterAds also searches adPosition.
                TextView button = holder.itemView.findViewById(R.id.btn_item);
                button.setText(data.adName);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Entries appear in this insertion order when no keyword is set; each adPosition is later sent
     * unchanged in the detail page's AdRequest.
     */
    private void loadAds() {
        allAds.add(new AdItem("冷启动开屏广告", "xincheng_start_cold"));
        allAds.add(new AdItem("热启动开屏广告", "xincheng_start_hot"));
        allAds.add(new AdItem("首页顶部banner", "xincheng_weather_topfixed_banner"));
        allAds.add(new AdItem("天气预报视频详情页面下方广告1", "xincheng_weathervideo_AD1"));
        allAds.add(new AdItem("天气预报视频详情页面下方广告2", "xincheng_weathervideo_AD2"));
        allAds.add(new AdItem("首页插屏", "xincheng_apply_insert"));
        allAds.add(new AdItem("资讯-信息流广告AD1", "xincheng_info_ad1"));
        allAds.add(new AdItem("资讯-信息流广告AD2", "xincheng_info_ad2"));
        allAds.add(new AdItem("资讯-信息流广告AD3", "xincheng_info_ad3"));
        allAds.add(new AdItem("资讯-信息流广告AD4", "xincheng_info_ad4"));
        allAds.add(new AdItem("首页--24小时下面广告位", "xincheng_edweather_24H"));
        allAds.add(new AdItem("首页--生活指数下面广告位", "xincheng_weather_life_card1"));
        allAds.add(new AdItem("城市管理底部广告", "xincheng_editcity_bottom"));
        allAds.add(new AdItem("应用退出询问弹窗广告", "xincheng_apply_back"));
        allAds.add(new AdItem("首页左侧运营位", "xincheng_apply_right_icon"));
        allAds.add(new AdItem("添加城市页顶部运营位", "xincheng_addcity_topbanner"));
        allAds.add(new AdItem("首页底部悬浮图标新运营位", "xincheng_weather_float_banner"));
        allAds.add(new AdItem("添加城市底部广告", "xincheng_addcity_bottom"));
        allAds.add(new AdItem("即刻_一点资讯详情_AD1", "xincheng_yidiannews_AD1"));
        allAds.add(new AdItem("即刻_一点资讯详情_AD2", "xincheng_yidiannews_AD2"));
        allAds.add(new AdItem("充电屏保广告", "xincheng_recharge"));

    }

    private void bindListeners() {
        searchTv.setOnClickListener(v -> {
            filterAds();
        });

        refreshConfigureTv.setOnClickListener(v -> {
            // The toast is shown right after the call, with no callback passed to report the
            // refresh's outcome.
            AdManager.getInstance().refreshConfig(ADCollectTestActivity.this,"",null);
            ToastUtil.showToast(ADCollectTestActivity.this, "刷新了请求");
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString();
                // Only an emptied field refilters here, restoring the full list; a non-empty
                // keyword is stored but waits for the search button.
                if (TextUtils.isEmpty(s)) filterAds();
            }
        });

    }

    private void filterAds() {
        filteredAds.clear();
        // Case-sensitive substring match on name or position: "AD1" keeps the rows named
        // 资讯-信息流广告AD1 and 即刻_一点资讯详情_AD1 and the row with position xincheng_weathervideo_AD1, but
        // not xincheng_info_ad1.
        if (!TextUtils.isEmpty(searchKeyword)) {
            for (int i = 0; i < allAds.size(); i++) {
                AdItem item = allAds.get(i);
                // Rows with an empty name or position are dropped while searching, yet still shown
                // when the keyword is empty.
                if (TextUtils.isEmpty(item.adName)) continue;
                if (TextUtils.isEmpty(item.adPosition)) continue;
                if (item.adName.contains(searchKeyword)
                        || item.adPosition.contains(searchKeyword)) {
                    filteredAds.add(item);
                }
            }
        } else {
            filteredAds.addAll(allAds);
        }
        adapter.replaceData(filteredAds);
    }

    //列表项的点击
    private final NAdapter.ItemClickListener itemClickListener = new NAdapter.ItemClickListener<AdItem>() {
        @Override
        public void onItemClick(View view, AdItem data, int position) {
            //跳转到该广告的详情页
            Intent intent = new Intent(ADCollectTestActivity.this, ADDetailTestActivity.class);
            // The detail page reads this back with getSerializableExtra under the same key.
            intent.putExtra(ADDetailTestActivity.AD_DATA_KEY, data);
            startActivity(intent);
        }
    };
}
