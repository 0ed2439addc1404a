// Stand-in for the youth banner library: how a Banner puts a picture into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Subclasses load one picture (path: whatever was given to Banner.setImages) into imageView. */
public abstract class ImageLoader {
    public ImageLoader() {
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
