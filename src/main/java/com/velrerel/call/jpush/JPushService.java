/*
 * Empty subclass of the JPush SDK's JCommonService; all behaviour is inherited.
 */
package com.velrerel.call.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
