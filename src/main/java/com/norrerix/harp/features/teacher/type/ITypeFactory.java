/*
 * Maps a Visitable item to an int view type, and builds the AbsTeacherHolder that matches such a
 * type.
 */
package com.norrerix.harp.features.teacher.type;

import android.view.View;

import com.norrerix.harp.features.teacher.bean.Visitable;
import com.norrerix.harp.features.teacher.holder.AbsTeacherHolder;

/**
 * 类功能：工厂接口
 */

public interface ITypeFactory {
    int type(Visitable visitable);

    AbsTeacherHolder createViewHolder(View view, int type);
}
