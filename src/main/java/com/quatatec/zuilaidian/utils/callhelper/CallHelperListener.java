package com.quatatec.zuilaidian.utils.callhelper;

import com.quatatec.zuilaidian.ui.main.bean.ConstactsBean;

import java.util.List;

/**
 * Result of loading the contacts, on the main thread.
 */
public interface CallHelperListener {

    void onError(String message);

    void onSuccess(List<ConstactsBean> constactsBeans);
}
