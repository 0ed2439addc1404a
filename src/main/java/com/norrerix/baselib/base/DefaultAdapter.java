package com.norrerix.baselib.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的Adapter基类
 */

public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    /**
     * May be null when the adapter was created with a null list; setDataList and addAll create it.
     */
    protected List<T> mDataList;
    private OnRecyclerViewItemClickListener<T> mOnItemClickListener;

    public DefaultAdapter(List<T> list) {
        this.mDataList = list;
    }

    /**
     * 创建Holder
     *
     * @param v        条目的根布局
     * @param viewType 条目类型
     */
    public abstract BaseHolder<T> getHolder(View v, int viewType);

    /**
     * 条目的布局id
     */
    public abstract int getLayoutId(int viewType);

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against the parent, so the item keeps its root layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final BaseHolder<T> holder = getHolder(view, viewType);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it is the current adapter position.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, viewType, mDataList.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        holder.setData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * The items are copied, so the caller may keep and change its own list.
     */
    public void setDataList(List<T> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mDataList != list) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }
}
