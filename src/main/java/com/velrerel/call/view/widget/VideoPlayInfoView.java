/*
 * Inflates layout_video_play_info into this RelativeLayout while it is constructed, and keeps only
 * the close button, in a public field, for callers to wire up.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.call.core.util.ViewUtils;

public class VideoPlayInfoView extends RelativeLayout {

    public Context context;

    public Button closeButton;

    public VideoPlayInfoView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path inflates the
        // layout.
        this(context,null);
    }

    public VideoPlayInfoView(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public VideoPlayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initLayout(){
        // Attaching to this makes the layout's root a child of this view, so the lookups below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.layout_video_play_info, this, true);
        initViews();
    }

    private void initViews(){
        closeButton = ViewUtils.findView(this,R.id.btn_close);
        ImageView iv = ViewUtils.findView(this,R.id.mute_switch);
        TextView videoTtile = ViewUtils.findView(this,R.id.video_title);
        TextView videoAuthor = ViewUtils.findView(this,R.id.video_author);
        Button setCallshow = ViewUtils.findView(this,R.id.set_callshow_btn);

    }


}
