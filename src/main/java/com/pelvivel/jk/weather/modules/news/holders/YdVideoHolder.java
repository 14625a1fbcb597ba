/*
 * Binds one video entry of the info stream to a RecyclerView row. The constructor binds the
 * annotated views and sizes the video container once from the screen width. setData runs on each
 * bind and fills in the title, source, formatted date, duration and thumbnail. It then attaches
 * new item and delete click listeners that receive this holder, the bean and, for delete, the
 * position. The adapter is stored on the holder so those listeners can reach it through the
 * holder.
 */
package com.pelvivel.jk.weather.modules.news.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.agile.frame.utils.DeviceUtils;
import com.agile.frame.utils.ThirdViewUtil;
import com.pelvivel.jk.weather.R;
import com.pelvivel.jk.weather.modules.news.adapters.YdInfoStreamAdapter;
import com.pelvivel.jk.weather.news.bean.ResultBean;

import unnamed.Ek;
import unnamed.Jl;
import unnamed.Mt;
import unnamed.OM;
import unnamed.PM;
import unnamed.Zs;
import unnamed.bk;
import unnamed.sk;
import unnamed.wg;

public class YdVideoHolder extends RecyclerView.ViewHolder{

    public static final String TAG = "dkk";
    @BindView(R.id.info_video_btom_author)
    public TextView videoAuthor;
    @BindView(R.id.info_video_title)
    public TextView videoTitle;
    @BindView(R.id.info_video_image)
    public ImageView videoImage;
    @BindView(R.id.info_video_rlyt)
    public RelativeLayout videoRlyt;
    @BindView(R.id.tv_times)
    public TextView tvTimes;
    @BindView(R.id.tv_gtime)
    public TextView tvGtime;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    public Jl requestOptions;
    public YdInfoStreamAdapter adapter;

    public YdVideoHolder(Context context, @NonNull View itemView, YdInfoStreamAdapter adapter) {
        super(itemView);
        // Views must be bound before videoRlyt is used below, otherwise the field is still null.
        ThirdViewUtil.bindTarget(this, itemView);
        this.adapter=adapter;
        // Worked example: a 1080px screen at density 3 loses 48px, giving a 1032px wide container
        // that is 1032*9/16+1 = 581px high.
        int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        // 宽度为屏宽减16dp，高度按16:9计算
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - (int) DeviceUtils.dpToPixel(context, 16f)), (screenWidth - (int) DeviceUtils.dpToPixel(context, 16f)) * 9 / 16 + 1);
        videoRlyt.setLayoutParams(layoutParams);
    }

    public void setData(ResultBean resultsBean, final int position) {
        // A null bean returns before anything is reset, so the row keeps the text, image and
        // listeners from its previous bind.
        if (resultsBean==null){
            return;
        }
        // The options are rebuilt on every bind, and one default drawable serves as placeholder,
        // fallback and error image.
        requestOptions = new Jl()
                .transforms(new bk(), new sk(Zs.b(itemView.getContext(), 3f)))
                .placeholder(R.mipmap.img_infostream_ad_default_big_pic)
                .fallback(R.mipmap.img_infostream_ad_default_big_pic)
                .error(R.mipmap.img_infostream_ad_default_big_pic);

        videoTitle.setText(resultsBean.getTitle());
        videoAuthor.setText(resultsBean.getSource());
        tvGtime.setText(Mt.b(Mt.a(resultsBean.getDate(),"yyyy-MM-dd HH:mm:ss")));
        String url = resultsBean.getImage();
        // Swaps the 896x504 size token in the url for 448x252, halving both numbers; urls without
        // the token pass unchanged.
        if (url!=null && !url.isEmpty() && url.contains("896x504")) {
            url = url.replace("896x504", "448x252");
        }
        if (url!=null && !url.isEmpty()) {
            wg.f(itemView.getContext()).load(url).transition(new Ek().g()).apply(requestOptions).thumbnail(0.1f).into(videoImage);
        } else {
            // A null or empty url is still loaded, as null and with the same options, instead of
            // being skipped, so the fallback set above applies.
            wg.f(itemView.getContext()).load((String) null).apply(requestOptions).into(videoImage);
        }
        setOneImageLayoutParams178(videoImage, (int) DeviceUtils.dpToPixel(itemView.getContext(), 16f));
        // Duration is split as seconds: 125 gives second 5 and mins 2, shown as 02:05; 100 minutes
        // or more print three minute digits.
        int duration=resultsBean.getDuration();
        int second=duration%60;
        int mins=(duration-second)/60;

        String min = mins + "";
        String sec = second + "";
        if (mins < 10) {
            min = "0" + mins;
        }
        if (second < 10) {
            sec = "0" + second;
        }
        tvTimes.setText(min+":"+sec);

        // Listeners are replaced on each bind so they carry this row's bean and position rather
        // than a recycled one.
        itemView.setOnClickListener(new OM(this, resultsBean));
        ivDelete.setOnClickListener(new PM(this, resultsBean,position));
    }

    /**
     * The current layout params are cast to MarginLayoutParams, so the view must already carry
     * that type. Width is the screen width minus padding and height is width*386/680; for example,
     * 1032 gives 585.
     */
    public void setOneImageLayoutParams178(View videoImage, int padding) {
        if (videoImage == null) {
            return;
        }
        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) videoImage.getLayoutParams();
        mLayoutParams.width = (int) (DeviceUtils.getScreenWidth(itemView.getContext()) - padding);
        mLayoutParams.height = (mLayoutParams.width * 386) / 680;
        videoImage.setLayoutParams(mLayoutParams);
    }
}
