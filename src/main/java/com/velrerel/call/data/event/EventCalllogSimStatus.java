package com.velrerel.call.data.event;

/**
 * @description 拨号话单页拨号卡变更
 */
public class EventCalllogSimStatus {
}
