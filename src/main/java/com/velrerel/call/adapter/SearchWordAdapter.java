/*
 * Shows a list of plain strings, writing each one into the tv_content view of the layout passed to
 * the constructor.
 */
package com.velrerel.call.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;

import java.util.List;

public class SearchWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchWordAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView content = helper.getView(R.id.tv_content);
            // The string is shown exactly as given, with no trimming or formatting.
            content.setText(item);
    }
}
