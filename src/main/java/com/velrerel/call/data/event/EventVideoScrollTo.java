/*
 * Points a video list at a position, given the source channel, with either a page number or a
 * video id alongside.
 */
package com.velrerel.call.data.event;

public class EventVideoScrollTo {

    //来源频道
    public int fromType;

    //对应播放列表的位置
    public int position;

    //播放视频页面，上下滑动，最后判断最终的页面位置 不仅仅用于分页加载更多数据
    public int pageNo;

    public int getFromType() {
        return fromType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPosition() {
        return position;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * mVid stays null with this form.
     */
    public EventVideoScrollTo(int position, int fromType, int pageNo) {
        this.position = position;
        this.fromType = fromType;
        this.pageNo = pageNo;
    }

    public String mVid;

    public String getmVid() {
        return mVid;
    }

    public void setmVid(String mVid) {
        this.mVid = mVid;
    }

    /**
     * pageNo stays 0 here. The argument order also differs from the other constructor: id, then
     * position, then fromType.
     */
    public EventVideoScrollTo(String mVid, int position, int fromType) {
        this.mVid = mVid;
        this.position = position;
        this.fromType = fromType;
    }


}
