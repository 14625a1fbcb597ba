package com.velrerel.call.view.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefuseStrategyDialog extends RelativeLayout {
    public static final int TYPE_DELAY = 1;
    public static final int TYPE_MESSAGE = 2;
    public RecyclerView recyclerView;
    public Context context;
    public Callback callback;

    public List<String> message_data = Arrays.asList("会议中，晚点给您回电话。",
            "我正在开车，晚点给您回电话。",
            "我有点事，稍后联系。",
            "很抱歉，现在不方便接听。",
            "自定义短信。");

    public List<String> notice_data = Arrays.asList("半小时后",
            "1小时后",
            "2小时后");

    public RefuseStrategyDialog(Context context) {
        this(context, null);
    }

    public RefuseStrategyDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefuseStrategyDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_refuse_strategy, this);
        recyclerView = inflate.findViewById(R.id.rv_strategy);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener((v -> {
            callback.cancel();
        }));
    }

    public void setStrategy(int type, Callback callback) {
        this.callback = callback;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        List<String> notice_data = new ArrayList<>();
        switch (type) {
            case TYPE_DELAY:
                notice_data = getNotice_data();
                break;
            case TYPE_MESSAGE:
                notice_data = message_data;
                break;
            default:
                break;
        }
        StrategyAdapter strategyAdapter = new StrategyAdapter(notice_data);
        recyclerView.setAdapter(strategyAdapter);

    }

    public List<String> getNotice_data() {
        return notice_data;
    }

    public class StrategyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public List<String> list;

        public StrategyAdapter(@Nullable List<String> data) {
            super(R.layout.rv_item_strategy, data);
            list = data;
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            TextView tvContent = helper.getView(R.id.tv_content);
            View view = helper.getView(R.id.view);
            helper.setText(R.id.tv_content, item);
            tvContent.setOnClickListener(v -> {
                callback.onStrategySelected(item);
            });
            if (helper.getLayoutPosition() == list.size() - 1) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
            }

        }
    }

    public interface Callback {
        void onStrategySelected(String strategy);

        void cancel();
    }

}
