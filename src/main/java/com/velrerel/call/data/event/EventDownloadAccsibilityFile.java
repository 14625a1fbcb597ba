package com.velrerel.call.data.event;

/**
 * @description 下载无根权限文件下载进度
 */
public class EventDownloadAccsibilityFile {
}
