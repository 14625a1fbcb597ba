package com.quatatec.zuilaidian.app.injector.component;

import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.ui.main.activity.MyFavoriteVideoActivity;
import com.quatatec.zuilaidian.ui.main.presenter.FavoritePresenter;

/**
 * Gives each zuilaidian screen what it needs (its presenter). Screens without a presenter get
 * nothing.
 */
public class ActivityComponent {

    public void inject(MyFavoriteVideoActivity activity) {
        activity.setPresenter(new FavoritePresenter());
    }

    public void inject(BaseActivity<?> activity) {
    }
}
