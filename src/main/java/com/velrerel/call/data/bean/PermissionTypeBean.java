/*
 * Serializable record of an int type, a boolean flag and a list of AutoPermissionBean entries,
 * with plain accessors that store and return values unchanged.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;
import java.util.List;

public class PermissionTypeBean implements Serializable {
    public int permissionType;
    /**
     * Null until set. The list is held by reference, so changes made through getList() show up in
     * this record.
     */
    public List<AutoPermissionBean> list;
    public boolean isFix;

    public List<AutoPermissionBean> getList() {
        return list;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public boolean isFix() {
        return isFix;
    }

    public void setFix(boolean fix) {
        isFix = fix;
    }

    public void setList(List<AutoPermissionBean> list) {
        this.list = list;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }
}
