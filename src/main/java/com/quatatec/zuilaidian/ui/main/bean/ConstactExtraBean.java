package com.quatatec.zuilaidian.ui.main.bean;

import java.util.List;

/**
 * Posted on the event bus when contacts were picked for a video: the video, the picked contacts
 * and the screen that asked.
 */
public class ConstactExtraBean {

    public VideoListBean.DataBean.RowsBean videoBean;
    public List<ConstactsBean> contactsList;
    public String from;
}
