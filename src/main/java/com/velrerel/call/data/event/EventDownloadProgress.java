/*
 * Reports a download's progress together with separate success and error flags. Each constructor
 * fills a different subset. The first sets isError and leaves tip null. The second sets tip and
 * leaves isError false.
 */
package com.velrerel.call.data.event;

/**
 * @description 下载进度
 */
public class EventDownloadProgress  {
    //下载进度
    public long progress;
    //是否下载成功
    public boolean isSuccess;
    //是否下载失败
    public boolean isError;

    //获取文件名字
    public String tip;

    public long getProgress() {
        return progress;
    }

    public String getTip() {
        return tip;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public EventDownloadProgress(long progress, boolean isSuccess, boolean isError) {
        this.progress = progress;
        this.isSuccess = isSuccess;
        this.isError = isError;
    }

    /**
     * Use this form when the file name must travel with the event. Only setError can then turn
     * isError true.
     */
    public EventDownloadProgress(long progress, boolean isSuccess, String tip) {
        this.progress = progress;
        this.isSuccess = isSuccess;
        this.tip = tip;
    }
}
