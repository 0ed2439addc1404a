/*
 * Adapts a list of Visitable rows for the RecyclerView, letting an ITypeFactory choose each row's
 * view type and build its holder. The view type doubles as a layout resource id: getItemViewType
 * asks the factory for it, onCreateViewHolder inflates it directly and hands the view and type
 * back to the factory for a holder, and onBindViewHolder passes the row to that holder's bindItem.
 */
package com.norrerix.harp.features.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.features.teacher.bean.Visitable;
import com.norrerix.harp.features.teacher.holder.AbsTeacherHolder;
import com.norrerix.harp.features.teacher.type.ITypeFactory;

import java.util.List;

/**
 * 老师界面的适配器
 */
public class TeacherAdapter extends RecyclerView.Adapter<AbsTeacherHolder> {

    private List<Visitable> list;
    private ITypeFactory typeFactory;

    public TeacherAdapter(ITypeFactory typeFactory, List<Visitable> list) {
        this.typeFactory = typeFactory;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        return typeFactory.type(list.get(position));
    }

    @Override
    public AbsTeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(AbsTeacherHolder holder, int position) {
        holder.bindItem(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return ObjectUtils.isEmpty(list) ? 0 : list.size();
    }
}
