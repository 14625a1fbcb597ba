/*
 * Record of one picture entry with an id, title, image URL, start and end dates, a status, a
 * delete marker and a creation time.
 */
package com.velrerel.call.data.bean;

public class LashScreenBean {

    public String id;
    public String title;
    /**
     * Start, end and creation times are primitive longs, zero when unset; the class fixes no unit
     * and does not check that startDate comes before endDate.
     */
    public long startDate;
    public long endDate;
    public String pictureUrl;
    /**
     * status and isDelete are raw int codes; no constants or ranges are defined here.
     */
    public int status;
    /**
     * Despite its is- prefix this is an int, read through getIsDelete rather than a boolean
     * getter.
     */
    public int isDelete;
    public long createTime;


    public long getCreateTime() {
        return createTime;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
