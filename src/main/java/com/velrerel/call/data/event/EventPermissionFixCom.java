package com.velrerel.call.data.event;

/**
 * @description 模拟推送测试
 */
public class EventPermissionFixCom {
}
