/*
 * Defines the system permissions the app asks for, each with a numeric code, a display text and a
 * kind value taken from KindType. A static lookup built from every constant lets callers turn a
 * stored code back into its constant through valueOf(int).
 */
package com.velrerel.accessibility;

import android.util.SparseArray;

/**
 * <p>
 * 系统权限类型
 * <p>
 *
 */

public enum PermissionType {
    //悬浮窗权限
    TYPE_OVERLAY(1, "展示来电秀", KindType.TYPE_OVERLAY.getValue()),

    //通知栏监听权限
    TYPE_NOTIFICATION_LISTENER(2,"确定来电秀展示时机", KindType.TYPE_NOTIFICATION.getValue()),

    //自启动权限
    TYPE_SELF_STARTUP(3,"保持来电秀正常启动", KindType.TYPE_STARTUP.getValue()),

    //显示通知权限
    TYPE_ALLOW_NOTIFICATION(10,"显示通知栏通话状态", KindType.TYPE_NOTIFICATION.getValue()),

    //修改手机来电铃声
    TYPE_MANAGE_WRITE_SETTINGS(31,"修改手机来电铃声", KindType.TYPE_WRITE_SETTINGS.getValue()),

    //锁屏时展示来电秀
    TYPE_LOCK_SCREEN_SHOW(32,"保障锁屏下来电秀显示", KindType.TYPE_SCREEN_SHOW.getValue()),

    //后台时展示
    TYPE_BACKGROUND_SHOW(100,"保障应用在后台时来电秀显示", KindType.TYPE_SCREEN_SHOW.getValue()),
    //电话挂断权限
    TYPE_PHONE_CALL(1011,"挂断电话权限", KindType.TYPE_PHONE_CALL.getValue()),
    ;

    /**
     * Keyed by each constant's value; the static block below fills it once, after all constants
     * exist.
     */
    public static SparseArray<PermissionType> sArray = new SparseArray<>();
    static {
        for (PermissionType code : values()) {
            // If two constants ever shared a value, the later one would replace the earlier here.
            sArray.put(code.getValue(),code);
        }
    }

    public int value;

    public String name;
    public int type;

    /**
     * The first argument becomes value (the lookup code), while the third, module, is stored in
     * type.
     */
    PermissionType(int type, String name, int module){
        this.value = type;
        this.name = name;
        this.type = module;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PermissionType{" +
                "value=" + value +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Returns null for a code with no constant, for example 4.
     */
    public static PermissionType valueOf(int key){
        return sArray.get(key);
    }
}
