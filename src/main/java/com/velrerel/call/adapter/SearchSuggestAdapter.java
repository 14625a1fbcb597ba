/*
 * Binds each SearchSuggestBean to one row by writing its text into the suggest_content view, so
 * any layout passed in must contain that id.
 */
package com.velrerel.call.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.SearchSuggestBean;
import com.quatatec.ailaidian.R;

import java.util.List;

public class SearchSuggestAdapter extends BaseQuickAdapter<SearchSuggestBean, BaseViewHolder> {

    public SearchSuggestAdapter(int layoutResId, @Nullable List<SearchSuggestBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final SearchSuggestBean item) {
        TextView content = helper.getView(R.id.suggest_content);
        // Only the text is shown; no other field of the bean is used.
        content.setText(item.getText());
    }
}
