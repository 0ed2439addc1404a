/*
 * Shows a row's image URLs in a banner carousel with circle indicators and no auto play,
 * configured once per holder in the constructor.
 */
package com.norrerix.harp.features.teacher.holder;

import android.view.View;

import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.welcome.BannerImageLoader;
import com.norrerix.harp.features.teacher.bean.TeaBanner;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.List;

/**
 * 老师主页的轮播图Holder
 */
public class TeaBannerHolder extends AbsTeacherHolder<TeaBanner> {

    private final Banner mBanner;

    public TeaBannerHolder(View itemView) {
        super(itemView);
        mBanner = itemView.findViewById(R.id.teacher_banner);
        mBanner.setImageLoader(new BannerImageLoader());

        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.isAutoPlay(false);
    }

    @Override
    public void bindItem(TeaBanner teaBanner) {
        List<String> imgUrls = teaBanner.getImgUrls();
        // With no URLs the banner keeps the images from an earlier bind of this holder; start runs
        // either way to render them.
        if (ObjectUtils.isNotEmpty(imgUrls)) {
            mBanner.setImages(imgUrls);
        }
        mBanner.start();
    }
}
