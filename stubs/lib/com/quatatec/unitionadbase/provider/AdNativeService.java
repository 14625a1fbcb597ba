// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.provider.AdNativeService): the
// router service (ARouter provider) that makes the style view of native ads and binds an ad to it.
package com.quatatec.unitionadbase.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.widget.AdBaseView;

public interface AdNativeService extends IProvider {

    AdBaseView initView(Context context);

    void setYlhRootView(ViewGroup viewGroup);

    void bindView(AdInfoModel adInfoModel, AdCallbackListener listener);
}
