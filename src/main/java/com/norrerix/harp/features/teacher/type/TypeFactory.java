/*
 * Gives each of five item bean classes a layout resource id as its view type, and turns that same
 * id back into the holder class that binds it. type and createViewHolder must agree, since an id
 * returned by one is the only key the other switches on; adding a bean means adding a branch to
 * both.
 */
package com.norrerix.harp.features.teacher.type;

import android.view.View;

import com.norrerix.harp.R;
import com.norrerix.harp.features.teacher.bean.TeaBanner;
import com.norrerix.harp.features.teacher.bean.TeaCommon;
import com.norrerix.harp.features.teacher.bean.TeaHonorImg;
import com.norrerix.harp.features.teacher.bean.TeaInfo;
import com.norrerix.harp.features.teacher.bean.TeaLabel;
import com.norrerix.harp.features.teacher.bean.Visitable;
import com.norrerix.harp.features.teacher.holder.AbsTeacherHolder;
import com.norrerix.harp.features.teacher.holder.TeaBannerHolder;
import com.norrerix.harp.features.teacher.holder.TeaCommonHolder;
import com.norrerix.harp.features.teacher.holder.TeaHonorImgHolder;
import com.norrerix.harp.features.teacher.holder.TeaInfoHolder;
import com.norrerix.harp.features.teacher.holder.TeaLabelHolder;

public class TypeFactory implements ITypeFactory {

    @Override public int type(Visitable visitable) {

        // The instanceof checks run in order, so an object that matches more than one class gets
        // the first matching branch's layout.
        if (visitable instanceof TeaBanner) {
            return R.layout.item_teacher_banner;
        } else if (visitable instanceof TeaInfo) {
            return R.layout.item_teacher_info;
        } else if (visitable instanceof TeaLabel) {
            return R.layout.item_teacher_label;
        } else if (visitable instanceof TeaCommon) {
            return R.layout.item_teacher_common;
        } else if (visitable instanceof TeaHonorImg) {
            return R.layout.item_teacher_honor_img;
        }
        // Any other Visitable, and null, gets 0, which matches none of the layout cases below.
        return 0;
    }

    @Override public AbsTeacherHolder createViewHolder(View itemView, int viewType) {
        AbsTeacherHolder holder = null;
        switch (viewType) {
            case R.layout.item_teacher_banner:
                holder = new TeaBannerHolder(itemView);
                break;
            case R.layout.item_teacher_info:
                holder = new TeaInfoHolder(itemView);
                break;
            case R.layout.item_teacher_label:
                holder = new TeaLabelHolder(itemView);
                break;
            case R.layout.item_teacher_common:
                holder = new TeaCommonHolder(itemView);
                break;
            case R.layout.item_teacher_honor_img:
                holder = new TeaHonorImgHolder(itemView);
                break;
        }
        // Null when viewType is not one of the five layout ids, such as the 0 that type returns
        // for an unknown item.
        return holder;
    }

}
