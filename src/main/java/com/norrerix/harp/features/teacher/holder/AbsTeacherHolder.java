/*
 * Base holder for the teacher list; each subclass finds its views in the constructor and fills
 * them from one typed row in bindItem.
 */
package com.norrerix.harp.features.teacher.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbsTeacherHolder<T> extends RecyclerView.ViewHolder{

    public AbsTeacherHolder(View itemView) {
        super(itemView);
    }

    /**
     * TeacherAdapter calls this through the raw type, so the factory must pair each row class with
     * the holder for that class.
     */
    public abstract void bindItem(T item);
}
