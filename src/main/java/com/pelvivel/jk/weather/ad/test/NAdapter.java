package com.pelvivel.jk.weather.ad.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: rows are bound by onBindViewHolder(holder, item, position),
 * a tap on a row goes to the ItemClickListener with its item.
 */
public abstract class NAdapter<T> extends RecyclerView.Adapter<NAdapter.NViewHolder> {

    public interface ItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public static class NViewHolder extends RecyclerView.ViewHolder {
        public NViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final Context context;
    private final int layoutId;
    private final ItemClickListener<T> itemClickListener;
    private final List<T> data = new ArrayList<>();

    public NAdapter(Context context, int layoutId, ItemClickListener<T> itemClickListener) {
        this.context = context;
        this.layoutId = layoutId;
        this.itemClickListener = itemClickListener;
    }

    public abstract void onBindViewHolder(NViewHolder holder, T data, int position);

    /** Shows these items in place of the current ones. */
    public void replaceData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NViewHolder holder, int position) {
        T item = data.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
        onBindViewHolder(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
