/*
 * Screen built on BaseActivity that reuses the video-play layout. BindView fills in its share pop
 * view, vertical view pager and call-show view by id through VideoListActivity_ViewBinding.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;

import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.SetCallshowView;
import com.velrerel.call.view.widget.SharePopView;
import com.velrerel.call.view.widget.VerticalViewPager;
import com.quatatec.ailaidian.R;

public class VideoListActivity extends BaseActivity {

    /**
     * Each bound id must exist in the layout returned by bindLayout, or the binding constructor
     * throws.
     */
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;
    @BindView(R.id.view_pager)
    public VerticalViewPager mViewPager;
    @BindView(R.id.set_callshow_view)
    public SetCallshowView mSetCallView;

    public Animation mShareShowAction;
    public Animation mShareHiddenAction;


    @Override
    public void initView(View view) {
        initViewPager();


    }


    private void initViewPager() {

    }

    @Override
    public int bindLayout() {
        // Shares this layout with the video-play screen, so both screens depend on the same three
        // view ids.
        return R.layout.activity_video_play;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

}
