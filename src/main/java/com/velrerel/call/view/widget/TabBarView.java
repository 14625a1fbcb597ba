/*
 * A bottom tab bar: it inflates view_tab_bar, then once inflation finishes fills ll_container with
 * equal-width tabs and marks home selected. The tabs are either the built-in home, dyd and me set,
 * or a set built from the JSON held by AppConfig. Each tab is stored in a field by its tag and
 * shares onClick, which clears every tab's selection, selects the clicked one, records its index
 * constant in selectedIndex and reports it to the listener. setCurrentSelected drives the same
 * path through performClick.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.Logger;
import app.call.core.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabBarView extends LinearLayout implements View.OnClickListener{
    public static final int indexHome=0;
    public static final int indexDyd=1;
    public static final int indexMe=2;
    public static final int indexScore=3;
    public MyTabItem homeTab;
    public MyTabItem meTab;
    public MyTabItem dydTab;
    public MyTabItem scoreTab;
    public LinearLayout container;
    /**
     * Holds one of the index constants, which are ids rather than container positions: with JSON
     * [dyd, score], me sits at position 3 but reports 2.
     */
    public int selectedIndex=0;
    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        this.initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_bar,this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructor has inflated view_tab_bar into this view, so ll_container can
        // be found here.
        initTabs();
    }

    private void initTabs(){
        container = (LinearLayout) ViewUtils.findView(this, R.id.ll_container);
        // TextUtils.isEmpty is true for null too, so an absent or empty config falls back to the
        // built-in three tabs.
        if(!TextUtils.isEmpty(AppConfig.getTabConfig())){
            //解析json  动态加载  相应tab
            initTabsFromJson(AppConfig.getTabConfig());
        }else{
            addTab("home","首页",indexHome);
            addTab("dyd","电一下",indexDyd);
            addTab("me","我的",indexMe);
        }
        // Only marks home; selectedIndex already starts at home and the listener is not told.
        selectDefaultTab();
    }
    /**
     * 选中默认tab
     */
    private void selectDefaultTab() {
        setHomeTabSelected(true);
    }
    private void setHomeTabSelected(boolean isSelected) {
        if (homeTab != null) {
            homeTab.setSelected(isSelected);
            homeTab.setSelectView(isSelected);
        }
    }
    private void setMeTabSelected(boolean isSelected) {
        if (meTab != null) {
            meTab.setSelected(isSelected);
            meTab.setSelectView(isSelected);
        }
    }
    private void setDydTabSelected(boolean isSelected) {
        if (dydTab != null) {
            dydTab.setSelected(isSelected);
            dydTab.setSelectView(isSelected);
        }
    }

    private void setScoreTabSelected(boolean isSelected) {
        if (scoreTab != null) {
            scoreTab.setSelected(isSelected);
            scoreTab.setSelectView(isSelected);
        }
    }

    /**
     * 将tab添加到容器中
     * @param tag tab标识
     * @param title tab标题
     * @param index 下标
     */
    private void addTab(String tag,String title,int index){
        MyTabItem tab=new MyTabItem(getContext());
        // Zero width with weight 1 gives every tab an equal share of the container width.
        LinearLayout.LayoutParams params=new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
        container.addView(tab,index,params);
        tab.bind(title,tag);
        tab.setOnClickListener(this);
        // A tag other than the four is still added and clickable but stored in no field, so
        // clicking it clears every selection and reports the previous selectedIndex.
        if(TextUtils.equals(tag,"dyd")){
            dydTab=tab;
        }else if(TextUtils.equals(tag,"home")){
            homeTab=tab;
        }else if(TextUtils.equals(tag,"me")){
            meTab=tab;
        }else if(TextUtils.equals(tag,"score")){
            scoreTab=tab;
        }

    }
    /**
     * Home goes first, then only the entries with id dyd or score in order, then me. For
     * example, [dyd, score] gives home 0, dyd 1, score 2, me 3. A missing id or name throws and is
     * caught, and tabs added before the failure stay.
     */
    private void initTabsFromJson(String tabsJson){
        // A string that is not a JSON array fails before home is added, so the bar is left with no
        // tabs.
        try {
            //[{"is_default":true,"name":"电一下","id":"dyd","select_icon":"...","icon":"..."},{"is_default":true,"name":"赚积分","id":"score","select_icon":"...","icon":"..."}]
            JSONArray jsonArray=new JSONArray(tabsJson);
            Logger.debug("HomeTab JSONArray:"+jsonArray.toString());
            addTab("home","首页",indexHome);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                String id=jsonObject.getString("id");
                String title=jsonObject.getString("name");
                if(TextUtils.equals(id,"dyd")){
                    // Passing the child count appends at the end.
                    addTab(id,title,container.getChildCount());
                }else if(TextUtils.equals(id,"score")){
                    addTab(id,title,container.getChildCount());
                }

            }
            // me always goes after the tabs added so far.
            addTab("me","我的",container.getChildCount());

        }catch (Exception e){
            // Only printed; initTabs goes on to selectDefaultTab, which marks home only if home
            // was added before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab is cleared first, so only the clicked one ends up selected.
        setHomeTabSelected(false);
        setMeTabSelected(false);
        setDydTabSelected(false);
        setScoreTabSelected(false);
        if (v == homeTab) {
            selectedIndex=indexHome;
            setHomeTabSelected(true);
        }
        if (v == meTab) {
            selectedIndex=indexMe;
            setMeTabSelected(true);
        }
        if (v == dydTab) {
            selectedIndex=indexDyd;
            setDydTabSelected(true);
        }
        if (v == scoreTab) {
            selectedIndex=indexScore;
            setScoreTabSelected(true);
        }
        // Fires on every click, including a click on the tab already selected.
        if(tabSelectedListener!=null){
            tabSelectedListener.onTabBarSelected(selectedIndex);
        }
    }
    public interface OnTabSelectedListener{
        void onTabBarSelected(int index);
    }
    /**
     * Goes through performClick, so selection and the listener callback follow the same path as a
     * touch. An absent or disabled tab, or an unknown index, changes nothing.
     */
    public void setCurrentSelected(int index){
        switch (index){
            case indexHome:
                if(homeTab!=null&&homeTab.isEnabled()){
                    homeTab.performClick();
                }
                break;
            case indexDyd:
                if(dydTab!=null&&dydTab.isEnabled()){
                    dydTab.performClick();
                }
                break;
            case indexMe:
                if(meTab!=null&&meTab.isEnabled()){
                    meTab.performClick();
                }
                break;
            case indexScore:
                if(scoreTab!=null&&scoreTab.isEnabled()){
                    scoreTab.performClick();
                }
                break;
        }

    }

    public OnTabSelectedListener tabSelectedListener;

    /**
     * Setting the listener does not report the current tab; only later clicks reach it.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener){
        this.tabSelectedListener=listener;
        //默认是首页
    }
    /**
     * Returns the empty string when the tab is absent or disabled, or when the index matches no
     * constant.
     */
    public String getTabTitle(int index){
        String name="";
        switch (index){
            case indexHome:
                if(homeTab!=null&&homeTab.isEnabled()){
                    name= homeTab.getTitle();
                }
                break;
            case indexDyd:
                if(dydTab!=null&&dydTab.isEnabled()){
                    name=dydTab.getTitle();
                }
                break;
            case indexMe:
                if(meTab!=null&&meTab.isEnabled()){
                    name=meTab.getTitle();
                }
                break;
            case indexScore:
                if(scoreTab!=null&&scoreTab.isEnabled()){
                    name=scoreTab.getTitle();
                }
                break;
        }
        return name;
    }
}
