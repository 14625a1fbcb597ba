// Stand-in for the maker's service interfaces (com.quatatec.service.robot.GreetServerDelegate):
// the router service (ARouter provider) of the home greeting view, one view per area code.
package com.quatatec.service.robot;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.quatatec.service.robot.listen.TipsOnclickCallBack;

public interface GreetServerDelegate extends IProvider {

    ViewGroup getGreetingView(Context context, String areaCode, TipsOnclickCallBack callback);

    ViewGroup getGreetView(String areaCode);

    void preloading(Context context, String areaCode);

    void startGreetPolling(Context context, String areaCode);

    void stopGreetPolling(Context context, String areaCode);
}
