// Stand-in for the Umeng share SDK: an image to share (by URL or drawable resource id).
package com.umeng.socialize.media;

import android.content.Context;

/** An image given by URL or by resource id, with an optional thumbnail. */
public class UMImage {
    private final String url;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The URL, or null for a resource image. */
    public String getUrl() {
        return url;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
