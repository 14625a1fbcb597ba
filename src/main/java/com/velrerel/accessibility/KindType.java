package com.velrerel.accessibility;

/**
 * Groups of PermissionType shown as one row in the fix lists. TYPE_DEFAULT_CALL is the
 * default-dialer entry; its value stays apart from every PermissionType value because the repair
 * list mixes the two.
 */
public enum KindType {
    TYPE_OVERLAY(1, "悬浮窗权限"),
    TYPE_NOTIFICATION(2, "通知栏权限"),
    TYPE_STARTUP(3, "自启动权限"),
    TYPE_WRITE_SETTINGS(4, "修改系统设置权限"),
    TYPE_SCREEN_SHOW(5, "锁屏及后台显示权限"),
    TYPE_PHONE_CALL(6, "电话权限"),
    TYPE_DEFAULT_CALL(99999, "默认电话应用"),
    ;

    public int value;
    public String name;

    KindType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Looks up by value; an unknown value returns null.
     */
    public static KindType valueOf(int value) {
        for (KindType kind : values()) {
            if (kind.value == value) {
                return kind;
            }
        }
        return null;
    }
}
