/*
 * Binds a row's headline and its label strings, which are laid out as tags in a HotFlowLayout.
 */
package com.norrerix.harp.features.teacher.holder;

import android.view.View;
import android.widget.TextView;

import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.teacher.bean.TeaLabel;
import com.norrerix.harp.view.HotFlowLayout;

/**
 * 老师主页标签Holder
 */
public class TeaLabelHolder extends AbsTeacherHolder<TeaLabel> {

    private final TextView mTvHeadline;
    private final HotFlowLayout mLabelList;

    public TeaLabelHolder(View itemView) {
        super(itemView);
        mTvHeadline = itemView.findViewById(R.id.teacher_tv_headline);
        mLabelList = itemView.findViewById(R.id.teacher_hfl_label);
    }

    @Override
    public void bindItem(TeaLabel teaLabel) {
        mTvHeadline.setText(teaLabel.getHeadline());
        String[] labels = teaLabel.getLabels();
        // A null or empty array skips setTitles, so a recycled holder keeps the labels of the row
        // it showed before.
        if (ObjectUtils.isNotEmpty(labels)) {
            mLabelList.setTitles(labels);
        }
    }
}
