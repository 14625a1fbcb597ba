/*
 * Carries a key, a status code and a platform type, and implements Parcelable so it can be put
 * into an Intent or Bundle. writeToParcel and the Parcel constructor both walk the fields in the
 * order key, status, type, and the two must stay matched. For example, ("k", 2, 1) is written as
 * "k", 2, 1 and read back the same way. The status codes 0 to 4 and type 0 or 1 follow the class
 * comment.
 */
package com.velrerel.call.data.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description arg1=0 未统计搜索;arg1=1 文件下载统计;arg1=2 授权统计;arg1=3 设置成功统计;arg1=4 设置失败统计;
 */
public class EventPermissionFix implements Parcelable {
    //*   提交的key 统计时必须：modify.size=fix.size
    public String key = "";
    //*   arg1
    public int status;
    //*   arg2 0安卓(默认)1miui
    public int type;

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        parcel.writeInt(status);
        parcel.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel. newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<EventPermissionFix> CREATOR = new Creator<EventPermissionFix>() {
        @Override
        public EventPermissionFix createFromParcel(Parcel parcel) {
            return new EventPermissionFix(parcel);
        }

        @Override
        public EventPermissionFix[] newArray(int size) {
            return new EventPermissionFix[size];
        }
    };

    public EventPermissionFix(String key, int status, int type) {
        this.key = key;
        this.status = status;
        this.type = type;
    }

    /**
     * type stays 0, the default Android value.
     */
    public EventPermissionFix(String key, int status) {
        this.key = key;
        this.status = status;
    }

    /**
     * Argument order here is type then status, the reverse of how the key forms place status; key
     * stays the empty string.
     */
    public EventPermissionFix(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public EventPermissionFix(Parcel in) {
        key = in.readString();
        status = in.readInt();
        type = in.readInt();
    }


    public EventPermissionFix() {
    }
}
