// Stand-in for the maker's MVP framework com.agile.frame (utils.ThirdViewUtil): binds a holder's
// ButterKnife fields to the views of its item view.
package com.agile.frame.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ThirdViewUtil {

    public static Unbinder bindTarget(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
