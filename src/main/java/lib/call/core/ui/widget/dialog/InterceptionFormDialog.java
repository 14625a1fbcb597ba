package lib.call.core.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatatec.ailaidian.R;
import com.velrerel.call.adapter.InterceptionSelectDialogAdapter;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.ItemMeBean;

import app.call.core.util.ToastUtil;
import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks an unknown number with a category. The mark is kept as pending and sent to the server
 * the next time MainActivity starts (markNumber); a later mark of the same number replaces it.
 */
public class InterceptionFormDialog extends BaseDialog {

    /** Categories in InterceptionActivity's order, and the server's mark code of each. */
    private static final String[] TITLES = {"诈骗电话", "骚扰电话", "房产中介", "广告保险"};
    private static final String[] MARK_TYPES = {"2", "1", "4", "3"};

    private final String phone;
    private int selected;

    public InterceptionFormDialog(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intercept);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(String.format("标记号码 %s", phone));
        List<ItemMeBean> items = new ArrayList<>();
        for (String title : TITLES) {
            ItemMeBean item = new ItemMeBean();
            item.setId(items.size());
            item.setTitle(title);
            items.add(item);
        }
        final InterceptionSelectDialogAdapter adapter = new InterceptionSelectDialogAdapter(items, 0);
        adapter.setDefSelect(selected);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                selected = position;
                adapter.setDefSelect(position);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View ensure = findViewById(R.id.tv_ensure);
        ensure.setVisibility(View.VISIBLE);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePendingMark();
                ToastUtil.showToast(getContext(), "标记成功");
                dismiss();
            }
        });
    }

    private void savePendingMark() {
        List<BlackListBean> pending = AppConfig.getPendingBlackList();
        if (pending == null) {
            pending = new ArrayList<>();
        }
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (phone.equals(pending.get(i).getPhone())) {
                pending.remove(i);
            }
        }
        BlackListBean bean = new BlackListBean();
        bean.setPhone(phone);
        bean.setName(phone);
        bean.setMarkType(MARK_TYPES[selected]);
        pending.add(bean);
        AppConfig.setPendingBlackList(pending);
    }
}
