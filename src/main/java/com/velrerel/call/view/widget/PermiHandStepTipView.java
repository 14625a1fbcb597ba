/*
 * Shows permission steps as a horizontally scrolling list. The constructor inflates the layout and
 * sets up a RecyclerView with an empty PermiStepAdapter, and callers supply the steps later
 * through setData.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrerel.call.adapter.PermiStepAdapter;
import com.velrerel.call.data.bean.PermiStepBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import java.util.List;

public class PermiHandStepTipView extends RelativeLayout {
    public PermiStepAdapter stepAdapter;
    public RecyclerView recyclerView;
    public Context context;

    public PermiHandStepTipView(Context context) {
        this(context, null);
    }

    public PermiHandStepTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermiHandStepTipView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_permi_hand_step_tip, this);
        bindViews();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter holds no data until setData is called.
        stepAdapter = new PermiStepAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        // Horizontal orientation lays the steps out side by side instead of stacking them.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(stepAdapter);
    }

    /**
     * Replaces the adapter's whole contents, so each call discards the previous steps rather than
     * appending to them.
     */
    public void setData(List<PermiStepBean> data) {
        stepAdapter.setNewData(data);
    }
}
