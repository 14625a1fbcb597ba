package com.velrerel.call.data.event;

/**
 * @description 下载拒绝接听文件 并 拒绝来电
 */
public class EventDownloadedToFix {
}
