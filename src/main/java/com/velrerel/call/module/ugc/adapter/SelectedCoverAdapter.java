/*
 * Shows bitmaps as selectable covers, with single selection tracked by position in
 * mSelectedPositions. The first bind marks position 0 as selected. Tapping an unselected cell
 * notifies the optional listener, clears every selection with a full refresh, then marks and
 * styles the tapped cell. mBitmaps is the list given to setNewData, so addBitmaps and changeData
 * append to it and then rebind everything.
 */
package com.velrerel.call.module.ugc.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatatec.ailaidian.R;

import app.call.core.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectedCoverAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    public List<Bitmap> mBitmaps = new ArrayList<>();
    public SparseArray sparseArray = new SparseArray();
    public OnCheckClickListener onCheckClickListener;
    /**
     * Makes the default selection of position 0 happen only once per adapter.
     */
    public boolean isFirst = false;
    public int seletedPos = -1;
    public SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    public boolean mIsVisibleCheckBox = false;

    public int formType;

    private boolean isItemChecked(int position) {
        // Positions never stored read as false.
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * 动态增加
     */
    public void addBitmaps(Bitmap bitmap) {
        mBitmaps.add(bitmap);
        // The same mBitmaps list is passed each time, so the adapter's data and mBitmaps stay one
        // object.
        setNewData(mBitmaps);
    }

    /**
     * 设置最新数据
     */
    public void changeData(List<Bitmap> bitmaps) {
        // Appends rather than replaces: existing covers stay, and the new ones follow them.
        mBitmaps.addAll(bitmaps);
        setNewData(mBitmaps);
    }

    public void clearSelected() {
        // Returns early so that no full refresh happens when nothing is selected.
        if (mSelectedPositions == null || mSelectedPositions.size() <= 0) {
            return;
        }

        mSelectedPositions.clear();
        notifyDataSetChanged();
    }

    public SelectedCoverAdapter(@Nullable List<Bitmap> data,int formType) {
        super(R.layout.item_selected_cover, data);
        // The base adapter keeps the passed list until the first setNewData. After that call it
        // shows mBitmaps, which starts as a copy of that list.
        mBitmaps.addAll(data);
        this.formType = formType;
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, Bitmap item) {

        ImageView imageView = helper.getView(R.id.thumb);
        RelativeLayout layout = helper.getView(R.id.rl_cover);
        RelativeLayout layoutContainer = helper.getView(R.id.rl_container);
        ImageLoader.loadImage(mContext, item, imageView);

        // Position 0 is marked as selected on the first bind, whichever row is bound first.
        if (!isFirst) {
            setItemChecked(0, true);
            isFirst = true;
        }

        // The row's look follows the stored state: unselected rows hide the overlay and use the
        // plain border, while selected ones show the overlay on top and use the selected border.
        if (!isItemChecked(helper.getLayoutPosition())) {
            setItemChecked(helper.getLayoutPosition(), false);
            imageView.setSelected(false);
            imageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_cover));
            layout.setVisibility(View.GONE);
        } else {
            setItemChecked(helper.getLayoutPosition(), true);
            imageView.setSelected(true);
            layout.setVisibility(View.VISIBLE);
            layout.bringToFront();
            imageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_cover_seleted));
        }

        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckClickListener != null) {
                    // The listener fires on every tap, including a tap on the cell that is already
                    // selected. Only an unselected cell changes the selection.
                    onCheckClickListener.onCheckClick(v,helper.getLayoutPosition());
                }
                if (!isItemChecked(helper.getLayoutPosition())) {
                    // clearSelected requests a full rebind, which runs after this handler returns.
                    // For example, with 0 selected and 2 tapped, 2 is stored as true before that
                    // rebind, so only 2 appears selected afterwards.
                    clearSelected();
                    setItemChecked(helper.getLayoutPosition(), true);
                    imageView.setSelected(true);
                    layout.setVisibility(View.VISIBLE);
                    layout.bringToFront();
                    imageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_cover_seleted));

                }
            }
        });

    }

    /**
     * Receives the tapped container view and its adapter position at the moment of the tap.
     */
    public interface OnCheckClickListener {
        void onCheckClick(View view, int position);
    }
}
