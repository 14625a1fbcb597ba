package app.shared.core.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatatec.ailaidian.R;
import com.velrerel.call.adapter.InterceptionSelectDialogAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.view.activity.AddBlackListActvity;

import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocking choices. Type 1: where to add a blacklist number from (contacts and call log go to the
 * listener, which asks for the permission; a typed number opens the add page at once). Type 0:
 * whether calls from blacklisted numbers are hung up.
 */
public class InterceptDialog extends BaseDialog {

    public interface OnSelectListener {
        void onContactsSelected();

        void onCallLogSelected();
    }

    private static final String[] ADD_TITLES = {"从通讯录添加", "从通话记录添加", "手动输入号码"};
    private static final String[] MODE_TITLES = {"拦截黑名单来电", "不拦截"};

    private final int type;
    private final OnSelectListener listener;

    public InterceptDialog(Context context, int type) {
        this(context, type, null);
    }

    public InterceptDialog(Context context, int type, OnSelectListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intercept);
        TextView tvTitle = findViewById(R.id.tv_title);
        RecyclerView rvList = findViewById(R.id.rv_list);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvTitle.setText(type == 1 ? "添加黑名单" : "拦截设置");
        List<ItemMeBean> items = new ArrayList<>();
        for (String title : type == 1 ? ADD_TITLES : MODE_TITLES) {
            ItemMeBean item = new ItemMeBean();
            item.setId(items.size());
            item.setTitle(title);
            items.add(item);
        }
        final InterceptionSelectDialogAdapter adapter = new InterceptionSelectDialogAdapter(items, type);
        if (type != 1) {
            adapter.setDefSelect(AppConfig.isCallInterceptEnabled() ? 0 : 1);
        }
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                if (type != 1) {
                    AppConfig.setCallInterceptEnabled(position == 0);
                    adapter.setDefSelect(position);
                    dismiss();
                } else if (position == 2) {
                    AddBlackListActvity.startActivity(getContext(), AddBlackListActvity.TYPE_ADD_PHONE);
                    dismiss();
                } else if (listener != null) {
                    if (position == 0) {
                        listener.onContactsSelected();
                    } else {
                        listener.onCallLogSelected();
                    }
                }
            }
        });
    }
}
