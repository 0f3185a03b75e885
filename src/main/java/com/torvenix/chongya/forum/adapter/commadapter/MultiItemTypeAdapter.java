/*
 * Base adapter for RecyclerView lists in which every row is inflated from the one layout the
 * subclass names and filled by its convert. Tap and long-press handlers are set once, when a
 * holder is created. They look up the holder's current position and the listener at tap time, so
 * they stay right after rows move, and a listener set after the rows exist still hears them.
 */
package com.torvenix.chongya.forum.adapter.commadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a list of items: the subclass names the row layout and fills a row; taps
 * and long presses on a row go to the OnItemClickListener with the row's position.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<MultiItemTypeAdapter.ViewHolder> {

    protected final Context mContext;
    protected final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getItemLayoutId();

    /**
     * Called on every bind, including rebinds of a recycled holder, so it has to set every view it
     * touches.
     */
    protected abstract void convert(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // With no listener a long press returns false, so the view does not consume it.
        itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public <V extends View> V getView(int viewId) {
            return itemView.findViewById(viewId);
        }
    }
}
