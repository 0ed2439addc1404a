/*
 * Base ViewHolder for RecyclerView items; a subclass fills its item view from one data item and
 * that item's position in setData.
 */
package com.norrerix.baselib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的ViewHolder基类
 */

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     *
     * @param data     当前条目的数据
     * @param position 当前条目的位置
     */
    public abstract void setData(T data, int position);
}
