/*
 * Shows one banner image, stretched to fill its view: an Integer path is set as a drawable
 * resource, a String path goes to ImageUtils.displayBanner, and any other type leaves the view
 * unchanged.
 */
package com.norrerix.harp.features.launch.welcome;

import android.content.Context;
import android.widget.ImageView;

import com.norrerix.baselib.utils.ImageUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
        } else if (path instanceof String) {
            ImageUtils.displayBanner(imageView, (String) path);
        }
    }
}
