package com.velrerel.call.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ApiClient;
import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/** Test fixture: waiting on the main looper, clicking list rows, reading the stub server's blacklist. */
final class BlackListTestSupport {

    private BlackListTestSupport() {
    }

    /**
     * ButterKnife ignores a click until the main looper has run once after the last one; a test
     * that ended right after a click leaves that guard shut for the next test.
     */
    static void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }


    /** Lays the list out and clicks the view with childId in the row at position. */
    static void clickRow(RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    static List<String> serverBlackList() throws Exception {
        ResponseDate<List<BlackListBean>> answer = ApiClient.getInstance().getBlackList().execute().body();
        List<BlackListBean> list = new Gson().fromJson(SecurityUtil.decryptResultDatae(answer.getData()),
                new TypeToken<List<BlackListBean>>() {
                }.getType());
        List<String> phones = new ArrayList<>();
        for (BlackListBean bean : list) {
            phones.add(bean.getPhone());
        }
        return phones;
    }
}
