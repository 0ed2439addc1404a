/*
 * Binds a row's headline and description into two text views found once in the constructor; since
 * holders are recycled, both are set on each bind.
 */
package com.norrerix.harp.features.teacher.holder;

import android.view.View;
import android.widget.TextView;

import com.norrerix.harp.R;
import com.norrerix.harp.features.teacher.bean.TeaCommon;

/**
 * 老师主页通用Holder
 */
public class TeaCommonHolder extends AbsTeacherHolder<TeaCommon> {

    private TextView mTvHeadline;
    private TextView mTvDesc;

    public TeaCommonHolder(View itemView) {
        super(itemView);
        mTvHeadline = itemView.findViewById(R.id.teacher_tv_headline);
        mTvDesc = itemView.findViewById(R.id.teacher_tv_desc);
    }

    @Override
    public void bindItem(TeaCommon teaCommon) {
        mTvHeadline.setText(teaCommon.getHeadline());
        mTvDesc.setText(teaCommon.getDescription());
    }
}
