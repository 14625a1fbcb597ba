package com.velrerel.call.data.event;

/**
 * @description 告诉联系人页面清除显示状态
 * 同时 通话记录详情页面需要刷新一次
 */
public class EventClearContactsVideo {
}
