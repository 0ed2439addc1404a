/*
 * Displays one honour image per row, loading the row's URL into the image view through ImageUtils
 * with an extra argument of 5 on each bind.
 */
package com.norrerix.harp.features.teacher.holder;

import android.view.View;
import android.widget.ImageView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.teacher.bean.TeaHonorImg;

/**
 * 老师主页的图片Holder
 */
public class TeaHonorImgHolder extends AbsTeacherHolder<TeaHonorImg> {

    private ImageView mHonorImg;

    public TeaHonorImgHolder(View itemView) {
        super(itemView);
        mHonorImg = itemView.findViewById(R.id.teacher_iv_honor);
    }

    @Override
    public void bindItem(TeaHonorImg teaHonorImg) {
        ImageUtils.display(mHonorImg, teaHonorImg.getHonorImgUrl(), 5);
    }
}
