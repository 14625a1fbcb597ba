package com.velrerel.call.data.bean;

import java.io.Serializable;

/**
 * One permission row of the repair screens: its type value, name, icon, hint and status.
 */
public class AutoPermissionBean implements Serializable {

    public int type;
    public String name;
    public int iconRes;
    public String desc;
    public int status;
    public boolean hasFixed;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public boolean isHasFixed() {
        return hasFixed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHasFixed(boolean hasFixed) {
        this.hasFixed = hasFixed;
    }
}
